/*
 * Declares one typed DBFlow property for each column of the HistoryDataModel table and resolves
 * column names to those properties. getProperty first quotes the name, maps it to a position, and
 * then returns the property at that position. getAllColumnProperties lists the same properties in
 * table column order, which the adapter's bind positions follow.
 */
package com.quanera.app.database;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class HistoryDataModel_Table {
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {};
  public static final Property<String> data = new Property<String>(HistoryDataModel.class, "data");
  public static final Property<String> devId = new Property<String>(HistoryDataModel.class, "devId");

  public static final Property<String> finishData = new Property<String>(HistoryDataModel.class, "finishData");

  public static final Property<String> mStartedTime = new Property<String>(HistoryDataModel.class, "mStartedTime");

  public static final Property<String> sendFlag = new Property<String>(HistoryDataModel.class, "sendFlag");
  public static final Property<String> sn = new Property<String>(HistoryDataModel.class, "sn");
  public static final Property<String> userId = new Property<String>(HistoryDataModel.class, "userId");

  public static BaseProperty getProperty(String columnName) {
    char columnIndex;
    // Quoting first lets both devId and `devId` reach the same case. Matching is exact and
    // case-sensitive, so a name such as "DevId" falls to the default branch and throws.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`data`":
        columnIndex = 5;
        break;
      case "`devId`":
        columnIndex = 1;
        break;
      case "`finishData`":
        columnIndex = 4;
        break;
      case "`mStartedTime`":
        columnIndex = 3;
        break;
      case "`sendFlag`":
        columnIndex = 6;
        break;
      case "`sn`":
        columnIndex = 2;
        break;
      case "`userId`":
        columnIndex = 0;
        break;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
    // The value of columnIndex is the column's position in getAllColumnProperties: 0 is userId and 6 is
    // sendFlag.
    if (columnIndex == 0) {
      return userId;
    }
    if (columnIndex == 1) {
      return devId;
    }
    if (columnIndex == 2) {
      return sn;
    }
    if (columnIndex == 3) {
      return mStartedTime;
    }
    if (columnIndex == 4) {
      return finishData;
    }
    if (columnIndex == 5) {
      return data;
    }
    if (columnIndex == 6) {
      return sendFlag;
    }
    throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
  }

  public static final IProperty[] getAllColumnProperties() {
    // A new array is built on each call, in the same order as the insert column list: userId
    // first, sendFlag last.
    return new IProperty[]{userId, devId, sn, mStartedTime, finishData, data, sendFlag};
  }
}
