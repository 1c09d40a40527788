/*
 * Stores one row per device id holding its interval; devId is the primary key, so saving with an
 * existing id updates that row.
 */
package com.quanera.app.database;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

@Table(database = QuaneRaDB.class)
public class DeviceInterval extends BaseModel {

    @Column
    @PrimaryKey
    public String devId;

    @Column
    public int interval;
}
