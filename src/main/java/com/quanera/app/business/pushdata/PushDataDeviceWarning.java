package com.quanera.app.business.pushdata;

import java.io.Serializable;

/**
 * 设备异常告警
 *       成员名          成员含义                          类型
 *      device_id       设备ID                           字符串
 *      pm25            pm25值                          字符串
 *      temperature     温度值                           字符串
 *      humidity        湿度值                           字符串
 *      noise           噪音值                           字符串
 */
public class PushDataDeviceWarning implements Serializable {

    public String device_id;
    public String pm25;
    public String temperature;
    public String humidity;
    public String noise;
}
