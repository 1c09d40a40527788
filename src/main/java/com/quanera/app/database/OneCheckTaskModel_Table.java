/*
 * Holds one static property for each column of the `OneCheckTaskModel` table, used to build typed
 * query conditions and to look columns up as a list or by name.
 */
package com.quanera.app.database;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class OneCheckTaskModel_Table {
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {};

  public static final Property<String> userId = new Property<String>(OneCheckTaskModel.class, "userId");

  public static final Property<String> devId = new Property<String>(OneCheckTaskModel.class, "devId");

  public static final Property<String> sn = new Property<String>(OneCheckTaskModel.class, "sn");

  public static final Property<String> one_key_detection_id = new Property<String>(OneCheckTaskModel.class, "one_key_detection_id");

  /**
   * startedTime is an IntProperty to match its int field and INTEGER column. The other four are
   * text properties.
   */
  public static final IntProperty startedTime = new IntProperty(OneCheckTaskModel.class, "startedTime");

  public static final IProperty[] getAllColumnProperties() {
    // A new array is built on each call, in the table's column order.
    return new IProperty[]{userId,devId,sn,one_key_detection_id,startedTime};
  }

  public static BaseProperty getProperty(String columnName) {
    // The name is quoted if needed, then matched case-sensitively. Any unknown name, including id,
    // which this table does not have, throws IllegalArgumentException.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`userId`": {
        return userId;
      }
      case "`devId`": {
        return devId;
      }
      case "`sn`": {
        return sn;
      }
      case "`one_key_detection_id`": {
        return one_key_detection_id;
      }
      case "`startedTime`": {
        return startedTime;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
