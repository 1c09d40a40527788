/*
 * Empty subclass that holds only the inherited result value.
 */
package com.quanera.app.business.datablue;

public class BlueRestart extends BlueBase {
}
