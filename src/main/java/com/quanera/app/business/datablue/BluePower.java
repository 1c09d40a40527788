/*
 * Adds two ints, currentP and isCharging, to the inherited result.
 */
package com.quanera.app.business.datablue;

public class BluePower extends BlueBase {
    public int currentP;
    public int isCharging;
}
