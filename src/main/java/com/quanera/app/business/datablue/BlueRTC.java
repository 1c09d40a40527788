/*
 * Carries no fields beyond the result inherited from BlueBase.
 */
package com.quanera.app.business.datablue;

public class BlueRTC extends BlueBase {
}
