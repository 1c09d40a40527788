/*
 * No fields of its own; only the inherited result is kept.
 */
package com.quanera.app.business.datablue;

public class BlueOneCheckDel extends BlueBase {
}
