/*
 * Adds an int count beside the inherited result field.
 */
package com.quanera.app.business.datablue;

public class BlueHistoryCount extends BlueBase {
    public int count;
}
