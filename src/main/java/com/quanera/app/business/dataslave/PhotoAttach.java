/*
 * Serializable bundle of readings and context for a photo: an outdoor pm25 value, a device's
 * realtime data, the building and picture description, and the user's location.
 */
package com.quanera.app.business.dataslave;

import com.quanera.app.business.datablue.BluePM25;
import com.quanera.app.business.datamaster.LocationInfo;
import com.quanera.app.business.datamaster.OutPm25;

import java.io.Serializable;

public class PhotoAttach implements Serializable{
    public OutPm25 outdoor_pm25;
    public BluePM25 device_realtime_data;
    public PhotoAddress describe;
    public LocationInfo user_location;
}
