/*
 * Serializable forum link with a name, a count held as text, and a URL.
 */
package com.quanera.app.business.datamaster;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Forum implements Serializable {
    public String name;
    public String count;
    public String url;
}
