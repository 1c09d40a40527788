/*
 * Serializable device record.
 */
package com.quanera.app.business.datamaster;

import com.quanera.app.business.datablue.BluePM25;

import java.io.Serializable;

@SuppressWarnings("serial")
public class BeadDevice implements Serializable {
    /**
     * The identity strings, the MAC/UUID options and the latest realtime PM2.5 reading travel
     * together in it.
     */
    public String user_device_id;
    public String user_device_name;
    public String user_device_type;
    public String user_device_sn;
    public UserDeviceOption user_device_option;
    public BluePM25 device_realtime_data;   // 集成蓝牙的pm25数据


}
