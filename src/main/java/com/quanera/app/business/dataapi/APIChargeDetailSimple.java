/*
 * Serializable holder for a charging snapshot: an int state id plus accumulated money, charged
 * quantity, current and voltage as floats.
 */
package com.quanera.app.business.dataapi;

import java.io.Serializable;

public class APIChargeDetailSimple implements Serializable {
    private static final long serialVersionUID = 1L;
    public int state_id;//charge state
    public float money ;//当前累计费用
    public float qty ;//当前已充电总量
    public float current ; //当前充电电流
    public float voltage ; //当前充电电压
}
