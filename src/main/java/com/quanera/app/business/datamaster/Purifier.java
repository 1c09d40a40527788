/*
 * Serializable purifier choice with brand and model as int ids and a name.
 */
package com.quanera.app.business.datamaster;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Purifier implements Serializable {
    public int brand;
    public int model;
    public String name;
}
