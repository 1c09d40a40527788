package com.quanera.app.business.datablue;

/**
 * Adds one int status beside the result from BlueBase.
 */
public class BlueOneCheckQuery extends BlueBase {
    public int status;
}
