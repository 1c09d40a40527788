/*
 * Adds one int interval to the inherited result.
 */
package com.quanera.app.business.datablue;

public class BlueIntervalGet extends BlueBase {
    public int interval;
}
