/*
 * Holds one AlarmCondition object in device_alarm_condition and nothing else.
 */
package com.quanera.app.business.dataapi;

import com.quanera.app.business.datamaster.AlarmCondition;

import java.io.Serializable;

public class APIGetAlarmCondition implements Serializable
{
    public AlarmCondition device_alarm_condition;
}
