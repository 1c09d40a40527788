/*
 * Adds a desc string alongside the inherited result.
 */
package com.quanera.app.business.datablue;

public class BlueOneCheckBegin extends BlueBase {
    public String desc;
}
