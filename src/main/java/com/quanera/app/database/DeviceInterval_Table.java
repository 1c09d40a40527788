/*
 * Holds the column property objects for the `DeviceInterval` table and resolves a column name to
 * one of them. DeviceInterval_Adapter delegates its column list and its name lookup here.
 */
package com.quanera.app.database;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class DeviceInterval_Table {
  public static final Property<String> devId = new Property<String>(DeviceInterval.class, "devId");

  public static final IntProperty interval = new IntProperty(DeviceInterval.class, "interval");

  public static final IProperty[] getAllColumnProperties() {
    // The array order devId, interval matches the placeholder order used by the adapter's
    // statements.
    return new IProperty[]{devId,interval};}

  public static BaseProperty getProperty(String columnName) {
    // The name is backtick-quoted before matching, so both devId and `devId` resolve; any other
    // name throws IllegalArgumentException.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`devId`": {
        return devId;
      }
      case "`interval`": {
        return interval;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {};
}
