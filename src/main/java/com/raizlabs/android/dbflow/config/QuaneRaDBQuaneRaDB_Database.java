package com.raizlabs.android.dbflow.config;

import com.quanera.app.database.QuaneRaDB;
import com.quanera.app.database.DeviceInterval;
import com.quanera.app.database.DeviceInterval_Adapter;
import com.quanera.app.database.DeviceModel;
import com.quanera.app.database.DeviceModel_Adapter;
import com.quanera.app.database.HistoryItemModel;
import com.quanera.app.database.HistoryItemModel_Adapter;
import com.quanera.app.database.OneCheckBrand;
import com.quanera.app.database.OneCheckBrand_Adapter;
import com.quanera.app.database.OneCheckModel;
import com.quanera.app.database.OneCheckModel_Adapter;
import com.quanera.app.database.OneCheckTaskModel;
import com.quanera.app.database.OneCheckTaskModel_Adapter;
import com.quanera.app.database.Pm25Model;
import com.quanera.app.database.Pm25Model_Adapter;

/**
 * This is generated code. Please do not modify
 */
public final class QuaneRaDBQuaneRaDB_Database extends DatabaseDefinition{

  /**
   * Each table class is first bound to this definition in the holder, then registered in b, d and
   * c below. A new table needs one holder line and three registration lines.
   */
  public QuaneRaDBQuaneRaDB_Database(DatabaseHolder holder) {
    super();
    holder.putDatabaseForTable(OneCheckBrand.class, this);
    holder.putDatabaseForTable(OneCheckModel.class, this);
    holder.putDatabaseForTable(DeviceModel.class, this);
    holder.putDatabaseForTable(DeviceInterval.class, this);
    holder.putDatabaseForTable(Pm25Model.class, this);
    holder.putDatabaseForTable(OneCheckTaskModel.class, this);
    holder.putDatabaseForTable(HistoryItemModel.class, this);
    // For each table, b takes the class, d maps the class's simple name to it, and c maps the
    // class to its adapter, which is built from the same holder and this definition.
    b.add(OneCheckBrand.class);
    d.put("OneCheckBrand", OneCheckBrand.class);
    this.c.put(OneCheckBrand.class, new OneCheckBrand_Adapter(holder, this));
    b.add(OneCheckModel.class);
    d.put("OneCheckModel", OneCheckModel.class);
    this.c.put(OneCheckModel.class, new OneCheckModel_Adapter(holder, this));
    b.add(DeviceModel.class);
    d.put("DeviceModel", DeviceModel.class);
    this.c.put(DeviceModel.class, new DeviceModel_Adapter(holder, this));
    b.add(DeviceInterval.class);
    d.put("DeviceInterval", DeviceInterval.class);
    this.c.put(DeviceInterval.class, new DeviceInterval_Adapter(holder, this));
    b.add(Pm25Model.class);
    d.put("Pm25Model", Pm25Model.class);
    this.c.put(Pm25Model.class, new Pm25Model_Adapter(holder, this));
    b.add(OneCheckTaskModel.class);
    d.put("OneCheckTaskModel", OneCheckTaskModel.class);
    this.c.put(OneCheckTaskModel.class, new OneCheckTaskModel_Adapter(holder, this));
    b.add(HistoryItemModel.class);
    d.put("HistoryItemModel", HistoryItemModel.class);
    this.c.put(HistoryItemModel.class, new HistoryItemModel_Adapter(holder, this));

  }
  @Override
  public final Class<?> a() {
    return QuaneRaDB.class;
  }

  @Override
  public final String g() {
    // Matches the simple name of the class returned by a().
    return "QuaneRaDB";
  }

  @Override
  public final int f() {
    // A fixed constant. The four boolean overrides below all return false.
    return 5;
  }

  @Override
  public final boolean c() {
    return false;
  }

  @Override
  public final boolean e() {
    return false;
  }

  @Override
  public final boolean b() {
    return false;
  }

  @Override
  public final boolean d() {
    return false;
  }
}
