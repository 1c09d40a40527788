/*
 * Serializable location record in which coordinates, accuracy and codes are all kept as strings.
 */
package com.quanera.app.business.datamaster;

import java.io.Serializable;

@SuppressWarnings("serial")
public class LocationInfo implements Serializable {
    public String Latitude;
    public String Longitude;
    public String CityCode;
    public String Address;
    public String Country;
    public String Province;
    public String City;
    public String District;
    public String Accuracy;
    public String AdCode;
    /**
     * Update time is also a string, so its format depends on whoever fills it.
     */
    public String location_update_time;
    /**
     * Transient, so a deserialized copy always reports false until the map sets it again.
     */
    public transient boolean located=false;   // 初始化地图时判断，是否定位过

}
