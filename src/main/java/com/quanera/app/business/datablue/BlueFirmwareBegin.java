/*
 * Adds one int status to the result inherited from BlueBase.
 */
package com.quanera.app.business.datablue;

public class BlueFirmwareBegin extends BlueBase {
    public int status;
}
