/*
 * Holds one history record as seven nullable text fields that DBFlow stores and loads as one table
 * row.
 */
package com.quanera.app.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class HistoryDataModel extends BaseModel{
    public String userId;
    public String devId;
    public String sn;
    public String mStartedTime;

    public String finishData;

    public String data;

    public String sendFlag;
}
