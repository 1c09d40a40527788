/*
 * Holds a single BluePM25 reading in device_realtime_data, unlike the history replies, which carry
 * lists.
 */
package com.quanera.app.business.dataapi;

import com.quanera.app.business.datablue.BluePM25;

import java.io.Serializable;

public class APIGetRealTimeData implements Serializable {
    private static final long serialVersionUID = 1L;
    public BluePM25 device_realtime_data;
}
