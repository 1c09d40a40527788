/*
 * Holds one static property object for each column of the `OneCheckModel` table. These build typed
 * query conditions such as id.eq(...) and resolve column names. getAllColumnProperties lists them
 * in the same order as the creation query, and getProperty maps a column name string back to its
 * property.
 */
package com.quanera.app.database;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class OneCheckModel_Table {
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {};

  /**
   * id is the only LongProperty. Every other column is a Property<String>, matching its TEXT
   * storage.
   */
  public static final LongProperty id = new LongProperty(OneCheckModel.class, "id");

  public static final Property<String> userId = new Property<String>(OneCheckModel.class, "userId");

  public static final Property<String> devId = new Property<String>(OneCheckModel.class, "devId");

  public static final Property<String> devSn = new Property<String>(OneCheckModel.class, "devSn");

  public static final Property<String> temperature = new Property<String>(OneCheckModel.class, "temperature");

  public static final Property<String> humidity = new Property<String>(OneCheckModel.class, "humidity");

  public static final Property<String> pm1 = new Property<String>(OneCheckModel.class, "pm1");

  public static final Property<String> pm10 = new Property<String>(OneCheckModel.class, "pm10");

  public static final Property<String> pm25 = new Property<String>(OneCheckModel.class, "pm25");

  public static final Property<String> formaldehyde = new Property<String>(OneCheckModel.class, "formaldehyde");

  public static final Property<String> noise = new Property<String>(OneCheckModel.class, "noise");

  public static final Property<String> CO2 = new Property<String>(OneCheckModel.class, "CO2");

  public static final Property<String> O3 = new Property<String>(OneCheckModel.class, "O3");

  public static final Property<String> update_time = new Property<String>(OneCheckModel.class, "update_time");

  public static final IProperty[] getAllColumnProperties() {
    // A new array is built on every call, so a caller may change it without affecting later calls.
    // The order, from id through update_time, matches the table's column order and the compiled
    // insert query.
    return new IProperty[]{id,userId,devId,devSn,temperature,humidity,pm1,pm10,pm25,formaldehyde,noise,CO2,O3,update_time};
  }

  public static BaseProperty getProperty(String columnName) {
    // The name gets backticks if it is not already quoted, so both pm25 and `pm25` reach the case
    // "`pm25`". Matching is case-sensitive: PM25, or a column from another table, falls to the
    // default and throws IllegalArgumentException.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`id`": {
        return id;
      }
      case "`userId`": {
        return userId;
      }
      case "`devId`": {
        return devId;
      }
      case "`devSn`": {
        return devSn;
      }
      case "`temperature`": {
        return temperature;
      }
      case "`humidity`": {
        return humidity;
      }
      case "`pm1`": {
        return pm1;
      }
      case "`pm10`": {
        return pm10;
      }
      case "`pm25`": {
        return pm25;
      }
      case "`formaldehyde`": {
        return formaldehyde;
      }
      case "`noise`": {
        return noise;
      }
      case "`CO2`": {
        return CO2;
      }
      case "`O3`": {
        return O3;
      }
      case "`update_time`": {
        return update_time;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
