package com.quanera.app.business.datablue;

/**
 * One reading: from the device (RealTimeItem, stored records) or from the server. The field names
 * are the JSON keys both ways; values are integer text. noise comes from the phone's microphone;
 * the app itself never fills formaldehyde, CO2 and O3.
 */
public class BluePM25 extends BlueBase {
    public String temperature;
    public String humidity;
    public String pm1;
    public String pm10;
    public String pm25;
    public String formaldehyde;
    public String noise;
    public String CO2;
    public String O3;
    public String update_time;
}
