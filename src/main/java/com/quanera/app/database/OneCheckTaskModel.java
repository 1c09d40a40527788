/*
 * Row object for the `OneCheckTaskModel` table, whose adapter keys each row by userId plus devId.
 */
package com.quanera.app.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class OneCheckTaskModel extends BaseModel {
    public String userId;
    public String devId;
    public String sn;
    public String one_key_detection_id;
    public int startedTime;
}
