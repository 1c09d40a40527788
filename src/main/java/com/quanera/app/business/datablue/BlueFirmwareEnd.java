/*
 * Extends BlueBase with a single int status field.
 */
package com.quanera.app.business.datablue;

public class BlueFirmwareEnd extends BlueBase {
    public int status;
}
