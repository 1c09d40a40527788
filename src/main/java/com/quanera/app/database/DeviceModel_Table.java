/*
 * Holds the column property objects for the `DeviceModel` table and resolves a column name to one
 * of them. DeviceModel_Adapter uses it for cursor keys, for the key condition, for the column list
 * and for name lookup.
 */
package com.quanera.app.database;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class DeviceModel_Table {
  public static final Property<String> userId = new Property<String>(DeviceModel.class, "userId");

  public static final Property<String> devId = new Property<String>(DeviceModel.class, "devId");

  public static final Property<String> type = new Property<String>(DeviceModel.class, "type");

  public static final Property<String> sn = new Property<String>(DeviceModel.class, "sn");

  public static final Property<String> name = new Property<String>(DeviceModel.class, "name");

  public static final Property<String> mac = new Property<String>(DeviceModel.class, "mac");

  /**
   * Typed as Boolean although the adapter stores it as the integer 1 or 0.
   */
  public static final Property<Boolean> lastestCon = new Property<Boolean>(DeviceModel.class, "lastestCon");

  public static final IProperty[] getAllColumnProperties() {
    // The order userId, devId, type, sn, name, mac, lastestCon is the same as the adapter's
    // parameter positions 1 to 7.
    return new IProperty[]{userId,devId,type,sn,name,mac,lastestCon};}

  public static BaseProperty getProperty(String columnName) {
    // The name is backtick-quoted before matching, so plain and quoted forms both resolve; any
    // name not among the seven columns throws IllegalArgumentException.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`userId`": {
        return userId;
      }
      case "`devId`": {
        return devId;
      }
      case "`type`": {
        return type;
      }
      case "`sn`": {
        return sn;
      }
      case "`name`": {
        return name;
      }
      case "`mac`": {
        return mac;
      }
      case "`lastestCon`": {
        return lastestCon;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {};
}
