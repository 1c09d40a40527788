/*
 * Serializable country, province and city names.
 */
package com.quanera.app.business.datamaster;

import java.io.Serializable;

@SuppressWarnings("serial")
public class SimpleLocInfo implements Serializable{
    public String Country;
    public String Province;
    public String City;
}
