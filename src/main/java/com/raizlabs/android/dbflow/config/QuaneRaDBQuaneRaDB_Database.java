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
   * Each table class is first bound to this definition in the holder, then registered in models,
   * modelTableNames and modelAdapters below. A new table needs one holder line and three
   * registration lines.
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
    // For each table, models takes the class, modelTableNames maps the class's simple name to it,
    // and modelAdapters maps the class to its adapter, which is built from the same holder and
    // this definition.
    models.add(OneCheckBrand.class);
    modelTableNames.put("OneCheckBrand", OneCheckBrand.class);
    this.modelAdapters.put(OneCheckBrand.class, new OneCheckBrand_Adapter(holder, this));
    models.add(OneCheckModel.class);
    modelTableNames.put("OneCheckModel", OneCheckModel.class);
    this.modelAdapters.put(OneCheckModel.class, new OneCheckModel_Adapter(holder, this));
    models.add(DeviceModel.class);
    modelTableNames.put("DeviceModel", DeviceModel.class);
    this.modelAdapters.put(DeviceModel.class, new DeviceModel_Adapter(holder, this));
    models.add(DeviceInterval.class);
    modelTableNames.put("DeviceInterval", DeviceInterval.class);
    this.modelAdapters.put(DeviceInterval.class, new DeviceInterval_Adapter(holder, this));
    models.add(Pm25Model.class);
    modelTableNames.put("Pm25Model", Pm25Model.class);
    this.modelAdapters.put(Pm25Model.class, new Pm25Model_Adapter(holder, this));
    models.add(OneCheckTaskModel.class);
    modelTableNames.put("OneCheckTaskModel", OneCheckTaskModel.class);
    this.modelAdapters.put(OneCheckTaskModel.class, new OneCheckTaskModel_Adapter(holder, this));
    models.add(HistoryItemModel.class);
    modelTableNames.put("HistoryItemModel", HistoryItemModel.class);
    this.modelAdapters.put(HistoryItemModel.class, new HistoryItemModel_Adapter(holder, this));

  }
  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return QuaneRaDB.class;
  }

  @Override
  public final String getDatabaseName() {
    // Matches the simple name of the class returned by getAssociatedDatabaseClassFile().
    return QuaneRaDB.NAME;
  }

  @Override
  public final int getDatabaseVersion() {
    // The four boolean overrides below all return false.
    return QuaneRaDB.VERSION;
  }

  @Override
  public final boolean isInMemory() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }
}
