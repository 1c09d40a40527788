/*
 * Adds device identity strings (product type, serial, hardware and firmware versions, running
 * status) plus the date, time zone and time of day as separate ints.
 */
package com.quanera.app.business.datablue;

public class BlueInfo extends BlueBase {
    public String productType;
    public String sn;
    public String hardVersion;
    public String firmwareVersion;
    public String runningStatus;
    public int year;
    public int month;
    public int day;
    public int timeZone;
    public int hour;
    public int min;
    public int sec;
}
