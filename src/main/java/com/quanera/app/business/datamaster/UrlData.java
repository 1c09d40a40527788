/*
 * Serializable wrapper holding one PictureData.
 */
package com.quanera.app.business.datamaster;

import java.io.Serializable;

@SuppressWarnings("serial")
public class UrlData implements Serializable {
    public PictureData picture;
}
