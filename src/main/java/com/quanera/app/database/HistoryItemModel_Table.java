/*
 * Holds one static DBFlow property for each column of the HistoryItemModel table. These properties
 * build typed conditions, such as the adapter's id clause, and supply cursor keys for
 * ContentValues. getAllColumnProperties returns them in table column order, and getProperty
 * resolves a column name to its property.
 */
package com.quanera.app.database;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class HistoryItemModel_Table {
  /**
   * The only LongProperty, because id is the INTEGER key; every other column is a String property
   * matching its TEXT type.
   */
  public static final LongProperty id = new LongProperty(HistoryItemModel.class, "id");

  public static final Property<String> userId = new Property<String>(HistoryItemModel.class, "userId");

  public static final Property<String> devId = new Property<String>(HistoryItemModel.class, "devId");

  public static final Property<String> devSn = new Property<String>(HistoryItemModel.class, "devSn");

  public static final Property<String> temperature = new Property<String>(HistoryItemModel.class, "temperature");

  public static final Property<String> humidity = new Property<String>(HistoryItemModel.class, "humidity");

  public static final Property<String> pm1 = new Property<String>(HistoryItemModel.class, "pm1");

  public static final Property<String> pm10 = new Property<String>(HistoryItemModel.class, "pm10");

  public static final Property<String> pm25 = new Property<String>(HistoryItemModel.class, "pm25");

  public static final Property<String> formaldehyde = new Property<String>(HistoryItemModel.class, "formaldehyde");

  public static final Property<String> noise = new Property<String>(HistoryItemModel.class, "noise");

  public static final Property<String> CO2 = new Property<String>(HistoryItemModel.class, "CO2");

  public static final Property<String> O3 = new Property<String>(HistoryItemModel.class, "O3");

  public static final Property<String> update_time = new Property<String>(HistoryItemModel.class, "update_time");

  /**
   * Builds a new array on each call, with id first and the rest in the same order as the adapter's
   * compiled insert query.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{id,userId,devId,devSn,temperature,humidity,pm1,pm10,pm25,formaldehyde,noise,CO2,O3,update_time};
  }

  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {};

  /**
   * Quotes the name with backticks when needed before matching, so both id and `id` return the id
   * property. The match is exact and case-sensitive, so co2 or any unknown name reaches the
   * default branch and throws IllegalArgumentException.
   */
  public static BaseProperty getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`":
        return id;

      case "`userId`":
        return userId;

      case "`devId`":
        return devId;

      case "`devSn`":
        return devSn;

      case "`temperature`":
        return temperature;

      case "`humidity`":
        return humidity;

      case "`pm1`":
        return pm1;

      case "`pm10`":
        return pm10;

      case "`pm25`":
        return pm25;

      case "`formaldehyde`":
        return formaldehyde;

      case "`noise`":
        return noise;

      case "`CO2`":
        return CO2;

      case "`O3`":
        return O3;

      case "`update_time`":
        return update_time;

      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
