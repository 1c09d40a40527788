/*
 * Adds an int count next to the inherited result field.
 */
package com.quanera.app.business.datablue;

public class BlueOneCheckCount extends BlueBase {
    public int count;
}
