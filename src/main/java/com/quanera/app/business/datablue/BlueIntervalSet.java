/*
 * Empty subclass that carries only the result from BlueBase.
 */
package com.quanera.app.business.datablue;

public class BlueIntervalSet extends BlueBase {
}
