/*
 * Plain record of one row in the `DeviceModel` table, keyed by userId and devId and read and
 * written by DeviceModel_Adapter.
 */
package com.quanera.app.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class DeviceModel extends BaseModel {
    public String userId;

    public String devId;

    public String type;

    public String sn;

    public String name;

    public String mac;

    public boolean lastestCon;
}
