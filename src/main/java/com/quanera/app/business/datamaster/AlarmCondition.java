/*
 * Serializable alarm settings: two integer switches and one min/max range, held in an AlarmValue,
 * for each of PM2.5, temperature, humidity and noise.
 */
package com.quanera.app.business.datamaster;

import java.io.Serializable;

/**
 * 告警信息
 */
public class AlarmCondition implements Serializable {
    /**
     * Held as an int flag, not a boolean.
     */
    public int alarm_flag;                              // 是否告警
    public int intelligent_alarm_flag;                  // 是否智能告警
    public AlarmValue alarm_pm25;                       // pm25 告警值
    public AlarmValue alarm_temperature;                // 温度告警值
    public AlarmValue alarm_humidity;                   // 湿度告警值
    public AlarmValue alarm_noise;                      // 噪音告警值
}
