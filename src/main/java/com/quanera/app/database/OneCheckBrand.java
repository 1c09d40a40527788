/*
 * Plain field holder for one OneCheckBrand row; its adapter keys rows by userId plus devId.
 */
package com.quanera.app.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class OneCheckBrand extends BaseModel {

    public String userId;
    public String devId;
    public int area;
    public String brand;
    public String model;
}
