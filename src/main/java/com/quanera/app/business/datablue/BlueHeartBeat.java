/*
 * Declares nothing new; only the inherited result is carried.
 */
package com.quanera.app.business.datablue;

public class BlueHeartBeat extends BlueBase {
}
