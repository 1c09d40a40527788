/*
 * Extends BlueBase with one int, pm25Value, beside the inherited result.
 */
package com.quanera.app.business.datablue;

public class BlueAlarmGet extends BlueBase {
    public int pm25Value;
}
