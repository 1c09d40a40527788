/*
 * Maps HistoryDataModel objects to and from the `HistoryDataModel` SQLite table for DBFlow. Writes
 * go either through ContentValues or through the positional parameters of the insert query. Reads
 * go through loadFromCursor, and column lookups are handed to HistoryDataModel_Table. A row is
 * identified by userId alone, which is the only primary key column, so the existence check and the
 * primary condition both match on it. The column list in the insert SQL, the bind positions 1 to 7
 * and the creation query all use the same column order and must be changed together.
 */
package com.quanera.app.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class HistoryDataModel_Adapter extends ModelAdapter<HistoryDataModel> {
  /**
   * The holder argument is not used; only the database definition is passed to the base adapter.
   */
  public HistoryDataModel_Adapter(DatabaseHolder databaseHolder,
      DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<HistoryDataModel> getModelClass() {
    return HistoryDataModel.class;
  }

  @Override
  public final String getTableName() {
    // The name is returned already quoted with backticks, the same way the table name is quoted in
    // the SQL strings below.
    return "`HistoryDataModel`";
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    return HistoryDataModel_Table.getProperty(columnName);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return HistoryDataModel_Table.getAllColumnProperties();
  }

  @Override
  public final HistoryDataModel newInstance() {
    return new HistoryDataModel();
  }

  /**
   * Keys come from each property's cursor key. A null field is written as an explicit null, so all
   * seven keys are present in the ContentValues whatever the model holds.
   */
  public final void bindToInsertValues(ContentValues contentValues,
      HistoryDataModel historyDataModel) {
    if (historyDataModel.userId != null) {
      contentValues.put(HistoryDataModel_Table.userId.getCursorKey(), historyDataModel.userId);
    } else {
      contentValues.putNull(HistoryDataModel_Table.userId.getCursorKey());
    }
    if (historyDataModel.devId != null) {
      contentValues.put(HistoryDataModel_Table.devId.getCursorKey(), historyDataModel.devId);
    } else {
      contentValues.putNull(HistoryDataModel_Table.devId.getCursorKey());
    }
    if (historyDataModel.sn != null) {
      contentValues.put(HistoryDataModel_Table.sn.getCursorKey(), historyDataModel.sn);
    } else {
      contentValues.putNull(HistoryDataModel_Table.sn.getCursorKey());
    }
    if (historyDataModel.mStartedTime != null) {
      contentValues.put(HistoryDataModel_Table.mStartedTime.getCursorKey(), historyDataModel.mStartedTime);
    } else {
      contentValues.putNull(HistoryDataModel_Table.mStartedTime.getCursorKey());
    }
    if (historyDataModel.finishData != null) {
      contentValues.put(HistoryDataModel_Table.finishData.getCursorKey(), historyDataModel.finishData);
    } else {
      contentValues.putNull(HistoryDataModel_Table.finishData.getCursorKey());
    }
    if (historyDataModel.data != null) {
      contentValues.put(HistoryDataModel_Table.data.getCursorKey(), historyDataModel.data);
    } else {
      contentValues.putNull(HistoryDataModel_Table.data.getCursorKey());
    }
    if (historyDataModel.sendFlag != null) {
      contentValues.put(HistoryDataModel_Table.sendFlag.getCursorKey(), historyDataModel.sendFlag);
    } else {
      contentValues.putNull(HistoryDataModel_Table.sendFlag.getCursorKey());
    }
  }

  /**
   * Binds the seven fields to parameters (1 + i) through (7 + i), in the order of the insert
   * query's column list. With i = 0, userId goes to parameter 1 and sendFlag to parameter 7; with
   * i = 2 they go to 3 and 9. Null fields are bound as SQL NULL.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement,
      HistoryDataModel historyDataModel, int i) {
    if (historyDataModel.userId != null) {
      databaseStatement.bindString(1 + i, historyDataModel.userId);
    } else {
      databaseStatement.bindNull(1 + i);
    }
    if (historyDataModel.devId != null) {
      databaseStatement.bindString(2 + i, historyDataModel.devId);
    } else {
      databaseStatement.bindNull(2 + i);
    }
    if (historyDataModel.sn != null) {
      databaseStatement.bindString(3 + i, historyDataModel.sn);
    } else {
      databaseStatement.bindNull(3 + i);
    }
    if (historyDataModel.mStartedTime != null) {
      databaseStatement.bindString(4 + i, historyDataModel.mStartedTime);
    } else {
      databaseStatement.bindNull(4 + i);
    }
    if (historyDataModel.finishData != null) {
      databaseStatement.bindString(5 + i, historyDataModel.finishData);
    } else {
      databaseStatement.bindNull(5 + i);
    }
    if (historyDataModel.data != null) {
      databaseStatement.bindString(6 + i, historyDataModel.data);
    } else {
      databaseStatement.bindNull(6 + i);
    }
    if (historyDataModel.sendFlag != null) {
      databaseStatement.bindString(7 + i, historyDataModel.sendFlag);
    } else {
      databaseStatement.bindNull(7 + i);
    }
  }

  /**
   * Columns are looked up by their bare names. A column that is absent from the cursor (index -1)
   * and a column holding SQL NULL both set the field to null. A cursor that selects only some
   * columns therefore clears the other fields instead of keeping their earlier values.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, HistoryDataModel historyDataModel) {
    int userIdIndex = cursor.getColumnIndex("userId");
    if (userIdIndex != -1) {
      if (!cursor.isNull(userIdIndex)) {

        historyDataModel.userId = cursor.getString(userIdIndex);
      } else {

        historyDataModel.userId = null;
      }
    } else {

      historyDataModel.userId = null;
    }
    int devIdIndex = cursor.getColumnIndex("devId");
    if (devIdIndex != -1) {
      if (!cursor.isNull(devIdIndex)) {

        historyDataModel.devId = cursor.getString(devIdIndex);
      } else {

        historyDataModel.devId = null;
      }
    } else {

      historyDataModel.devId = null;
    }
    int snIndex = cursor.getColumnIndex("sn");
    if (snIndex != -1) {
      if (!cursor.isNull(snIndex)) {

        historyDataModel.sn = cursor.getString(snIndex);
      } else {

        historyDataModel.sn = null;
      }
    } else {

      historyDataModel.sn = null;
    }
    int startedTimeIndex = cursor.getColumnIndex("mStartedTime");
    if (startedTimeIndex != -1) {
      if (!cursor.isNull(startedTimeIndex)) {

        historyDataModel.mStartedTime = cursor.getString(startedTimeIndex);
      } else {

        historyDataModel.mStartedTime = null;
      }
    } else {

      historyDataModel.mStartedTime = null;
    }
    int finishDataIndex = cursor.getColumnIndex("finishData");
    if (finishDataIndex != -1) {
      if (!cursor.isNull(finishDataIndex)) {

        historyDataModel.finishData = cursor.getString(finishDataIndex);
      } else {

        historyDataModel.finishData = null;
      }
    } else {

      historyDataModel.finishData = null;
    }
    int dataIndex = cursor.getColumnIndex("data");
    if (dataIndex != -1) {
      if (!cursor.isNull(dataIndex)) {

        historyDataModel.data = cursor.getString(dataIndex);
      } else {

        historyDataModel.data = null;
      }
    } else {

      historyDataModel.data = null;
    }
    int sendFlagIndex = cursor.getColumnIndex("sendFlag");
    if (sendFlagIndex != -1) {
      if (!cursor.isNull(sendFlagIndex)) {

        historyDataModel.sendFlag = cursor.getString(sendFlagIndex);
      } else {

        historyDataModel.sendFlag = null;
      }
    } else {

      historyDataModel.sendFlag = null;
    }
  }

  @Override
  public final boolean exists(HistoryDataModel historyDataModel,
      DatabaseWrapper databaseWrapper) {
    // Counts the rows that match the primary condition and reports true when the count is above
    // zero.
    return new Select(Method.count(new IProperty[0])).from(HistoryDataModel.class).where(getPrimaryConditionClause(historyDataModel)).count(databaseWrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(HistoryDataModel historyDataModel) {
    // Only userId is used, matching PRIMARY KEY(`userId`) in the creation query, so two models
    // with the same userId address the same row.
    ConditionGroup group = ConditionGroup.clause();
    group.and(HistoryDataModel_Table.userId.eq(historyDataModel.userId));
    return group;
  }

  @Override
  public final String getInsertStatementQuery() {
    // The order of the ? placeholders here sets the bind positions used by bindToInsertStatement.
    return "INSERT INTO `HistoryDataModel`(`userId`,`devId`,`sn`,`mStartedTime`,`finishData`,`data`,`sendFlag`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `HistoryDataModel`(`userId`,`devId`,`sn`,`mStartedTime`,`finishData`,`data`,`sendFlag`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Every column is TEXT and userId is the primary key. Because of IF NOT EXISTS, running this
    // against an existing table leaves that table's schema as it is.
    StringBuilder sb = new StringBuilder();
    sb.append("CREATE TABLE IF NOT EXISTS `HistoryDataModel`(");
    sb.append("`userId` TEXT,");
    sb.append("`devId` TEXT,");
    sb.append("`sn` TEXT,");
    sb.append("`mStartedTime` TEXT,");
    sb.append("`finishData` TEXT,");
    sb.append("`data` TEXT,");
    sb.append("`sendFlag` TEXT, PRIMARY KEY(`userId`));");
    return sb.toString();
  }

  public void bindToInsertValues(ContentValues contentValues, Model model) {
    // Casts the generic model; passing any other Model type throws ClassCastException.
    bindToInsertValues(contentValues, (HistoryDataModel) model);
  }

  public void bindToStatement(DatabaseStatement databaseStatement, Model model) {
    bindToStatement(databaseStatement, (HistoryDataModel) model);
  }

  public final void bindToStatement(DatabaseStatement databaseStatement,
      HistoryDataModel historyDataModel) {
    // An offset of 0 makes binding start at parameter 1.
    bindToInsertStatement(databaseStatement, historyDataModel, 0);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues,
      HistoryDataModel historyDataModel) {
    // Content values are built exactly as for an insert, so all seven columns, nulls included, are
    // written.
    bindToInsertValues(contentValues, historyDataModel);
  }
}
