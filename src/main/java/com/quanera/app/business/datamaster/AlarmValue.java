/*
 * Integer bounds of one alarm range, paired as a maximum and a minimum.
 */
package com.quanera.app.business.datamaster;

import java.io.Serializable;

/**
 * 告警值
 */
public class AlarmValue implements Serializable {
    public int max_value;           // 最大值
    public int min_value;           // 最小值
}
