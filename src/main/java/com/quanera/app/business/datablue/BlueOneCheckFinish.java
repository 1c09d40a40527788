/*
 * Empty subclass; the inherited result is its only data.
 */
package com.quanera.app.business.datablue;

public class BlueOneCheckFinish extends BlueBase {
}
