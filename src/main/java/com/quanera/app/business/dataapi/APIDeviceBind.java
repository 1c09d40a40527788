/*
 * Wraps one BeadDevice in user_device; serialVersionUID is fixed at 1 so the serialized form stays
 * stable across recompiles.
 */
package com.quanera.app.business.dataapi;

import com.quanera.app.business.datamaster.BeadDevice;

import java.io.Serializable;

public class APIDeviceBind implements Serializable {
    private static final long serialVersionUID = 1L;
    public BeadDevice user_device ;
}
