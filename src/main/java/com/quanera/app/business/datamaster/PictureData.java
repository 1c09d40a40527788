/*
 * Serializable holder for a single picture URL.
 */
package com.quanera.app.business.datamaster;

import java.io.Serializable;

@SuppressWarnings("serial")
public class PictureData implements Serializable {
    public String url;
}
