/*
 * Serializable share payload; content is transient and so is left out of serialization.
 */
package com.quanera.app.business.datamaster;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ShareInfo implements Serializable {
    public String type;
    public String url;
    public String title;
    public String icon;
    public transient String content;
}
