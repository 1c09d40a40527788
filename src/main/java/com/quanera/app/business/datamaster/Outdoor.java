/*
 * Serializable outdoor readings; every value is kept as a string and not parsed here.
 */
package com.quanera.app.business.datamaster;

import java.io.Serializable;

/**
 * 室外PM25
 */
@SuppressWarnings("serial")
public class Outdoor implements Serializable {
    public String pm1;
    public String pm25;
    public String pm10;
    public String temperature;
    public String humidity;
}
