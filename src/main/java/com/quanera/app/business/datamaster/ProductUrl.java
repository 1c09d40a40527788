/*
 * Serializable product entry: a name and a picture URL.
 */
package com.quanera.app.business.datamaster;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ProductUrl implements Serializable {
    public String name;
    public String picUrl;
}
