/*
 * Holds a list of BeadDevice entries in user_devicelist; the list stays null until it is assigned
 * or parsed.
 */
package com.quanera.app.business.dataapi;

import com.quanera.app.business.datamaster.BeadDevice;

import java.io.Serializable;
import java.util.ArrayList;

public class APIDeviceList implements Serializable {
    private static final long serialVersionUID = 1L;
    public ArrayList<BeadDevice> user_devicelist ;
}
