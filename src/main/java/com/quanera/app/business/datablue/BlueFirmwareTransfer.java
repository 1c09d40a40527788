/*
 * Carries an int status besides the inherited result value.
 */
package com.quanera.app.business.datablue;

public class BlueFirmwareTransfer extends BlueBase {
    public int status;
}
