/*
 * Serializable holder for a single image URL string.
 */
package com.quanera.app.business.datamaster;

import java.io.Serializable;

@SuppressWarnings("serial")
public class MyStandard implements Serializable {
    public String url;
}
