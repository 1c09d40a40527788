/*
 * Declares no fields and relies only on the inherited result.
 */
package com.quanera.app.business.datablue;

public class BlueInit extends BlueBase {
}
