/*
 * Declares one static DBFlow property per OneCheckBrand column for building conditions and cursor
 * keys, plus a lookup from column name to property.
 */
package com.quanera.app.database;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class OneCheckBrand_Table {
  public static final Property<String> userId = new Property<String>(OneCheckBrand.class, "userId");

  public static final Property<String> devId = new Property<String>(OneCheckBrand.class, "devId");

  public static final Property<String> brand = new Property<String>(OneCheckBrand.class, "brand");

  public static final Property<String> model = new Property<String>(OneCheckBrand.class, "model");

  /**
   * An IntProperty because area is the table's only INTEGER column; the other four are TEXT.
   */
  public static final IntProperty area = new IntProperty(OneCheckBrand.class, "area");

  /**
   * Returns a new array in the same column order as the adapter's insert queries, with area last.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{userId,devId,brand,model,area};
  }

  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {};

  /**
   * Quotes the name before matching, so brand and `brand` both resolve. Any other name, including
   * one that differs only in case, throws IllegalArgumentException.
   */
  public static BaseProperty getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`userId`":
        return userId;

      case "`devId`":
        return devId;

      case "`brand`":
        return brand;

      case "`model`":
        return model;

      case "`area`":
        return area;

      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
