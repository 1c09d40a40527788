/*
 * Holds one row of the Pm25Model table as public fields: a long id and text columns. pm1, pm10,
 * formaldehyde, noise, CO2 and O3 start as "0"; the other text fields start as null.
 */
package com.quanera.app.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class Pm25Model extends BaseModel {
    public long id;

    public String userId;

    public String devId;

    public String devSn;

    public String temperature;

    public String humidity;

    public String pm1 = "0";

    public String pm10 = "0";

    public String pm25;

    public String formaldehyde = "0";

    public String noise = "0";

    public String CO2 = "0";

    public String O3 = "0";

    public String update_time;
}
