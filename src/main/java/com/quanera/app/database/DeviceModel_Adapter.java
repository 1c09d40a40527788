/*
 * Maps DeviceModel objects to and from rows of the `DeviceModel` table for DBFlow. It writes the
 * six string fields and the boolean into ContentValues or positional statement parameters, and
 * reads them back from a Cursor. The boolean is stored as the integer 1 or 0. The primary key is
 * the pair userId and devId; exists() uses it, and the creation query declares it. Parameter
 * positions 1 to 7 must follow the column order of the INSERT text.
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
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class DeviceModel_Adapter extends ModelAdapter<DeviceModel> {
  
  
  /**
   * The holder argument is unused; only the database definition is passed to the superclass.
   */
  public DeviceModel_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override

  public final void bindToInsertValues(ContentValues values, DeviceModel model) {
    // Each string field with a null value is stored as an explicit NULL rather than left out, so
    // all seven keys are always present in the values.
    if (model.userId != null) {
      values.put(DeviceModel_Table.userId.getCursorKey(), model.userId);
    } else {
      values.putNull(DeviceModel_Table.userId.getCursorKey());
    }
    if (model.devId != null) {
      values.put(DeviceModel_Table.devId.getCursorKey(), model.devId);
    } else {
      values.putNull(DeviceModel_Table.devId.getCursorKey());
    }
    if (model.type != null) {
      values.put(DeviceModel_Table.type.getCursorKey(), model.type);
    } else {
      values.putNull(DeviceModel_Table.type.getCursorKey());
    }
    if (model.sn != null) {
      values.put(DeviceModel_Table.sn.getCursorKey(), model.sn);
    } else {
      values.putNull(DeviceModel_Table.sn.getCursorKey());
    }
    if (model.name != null) {
      values.put(DeviceModel_Table.name.getCursorKey(), model.name);
    } else {
      values.putNull(DeviceModel_Table.name.getCursorKey());
    }
    if (model.mac != null) {
      values.put(DeviceModel_Table.mac.getCursorKey(), model.mac);
    } else {
      values.putNull(DeviceModel_Table.mac.getCursorKey());
    }
    // The boolean becomes 1 or 0 because the column is declared INTEGER.
    values.put(DeviceModel_Table.lastestCon.getCursorKey(), model.lastestCon ? 1 : 0);
  }

  @Override

  public final void bindToStatement(DatabaseStatement statement, DeviceModel model) {
    // Offset 0 binds userId at 1 through lastestCon at 7, in the column order of the INSERT text.
    bindToInsertStatement(statement, model, 0);
  }

  @Override

  public final void bindToInsertStatement(DatabaseStatement statement, DeviceModel model,
      int start) {
    // Every position is start plus a fixed slot, for example start 2 puts userId at 3 and
    // lastestCon at 9.
    if (model.userId != null) {
      statement.bindString(start + 1, model.userId);
    } else {
      statement.bindNull(start + 1);
    }
    if (model.devId != null) {
      statement.bindString(start + 2, model.devId);
    } else {
      statement.bindNull(start + 2);
    }
    if (model.type != null) {
      statement.bindString(start + 3, model.type);
    } else {
      statement.bindNull(start + 3);
    }
    if (model.sn != null) {
      statement.bindString(start + 4, model.sn);
    } else {
      statement.bindNull(start + 4);
    }
    if (model.name != null) {
      statement.bindString(start + 5, model.name);
    } else {
      statement.bindNull(start + 5);
    }
    if (model.mac != null) {
      statement.bindString(start + 6, model.mac);
    } else {
      statement.bindNull(start + 6);
    }
    // Bound as a long, 1 for true and 0 for false, mirroring the ContentValues path.
    statement.bindLong(start + 7, model.lastestCon ? 1L : 0L);
  }

  @Override

  public final void bindToContentValues(ContentValues values, DeviceModel model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final Class<DeviceModel> getModelClass() {
    return DeviceModel.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return DeviceModel_Table.getAllColumnProperties();
  }

  @Override

  public final void loadFromCursor(Cursor cursor, DeviceModel model) {
    // Each column is looked up by name; a missing column (-1) or NULL gives null for strings and
    // false for the boolean instead of an error.
    int index_userId = cursor.getColumnIndex("userId");
    if (index_userId != -1 && !cursor.isNull(index_userId)) {
      model.userId = cursor.getString(index_userId);
    } else {
      model.userId = null;
    }
    int index_devId = cursor.getColumnIndex("devId");
    if (index_devId != -1 && !cursor.isNull(index_devId)) {
      model.devId = cursor.getString(index_devId);
    } else {
      model.devId = null;
    }
    int index_type = cursor.getColumnIndex("type");
    if (index_type != -1 && !cursor.isNull(index_type)) {
      model.type = cursor.getString(index_type);
    } else {
      model.type = null;
    }
    int index_sn = cursor.getColumnIndex("sn");
    if (index_sn != -1 && !cursor.isNull(index_sn)) {
      model.sn = cursor.getString(index_sn);
    } else {
      model.sn = null;
    }
    int index_name = cursor.getColumnIndex("name");
    if (index_name != -1 && !cursor.isNull(index_name)) {
      model.name = cursor.getString(index_name);
    } else {
      model.name = null;
    }
    int index_mac = cursor.getColumnIndex("mac");
    if (index_mac != -1 && !cursor.isNull(index_mac)) {
      model.mac = cursor.getString(index_mac);
    } else {
      model.mac = null;
    }
    int index_lastestCon = cursor.getColumnIndex("lastestCon");
    if (index_lastestCon != -1 && !cursor.isNull(index_lastestCon)) {
      // Only a stored 1 reads as true, so a value such as 2 reads back as false.
      model.lastestCon = cursor.getInt(index_lastestCon) == 1;
    } else {
      model.lastestCon = false;
    }
  }

  @Override

  public final boolean exists(DeviceModel model, DatabaseWrapper wrapper) {
    // Counts rows matching both key columns; a count above zero means the row exists.
    return new Select(Method.count(new IProperty[0])).from(DeviceModel.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override

  public final BaseProperty getProperty(String columnName) {
    return DeviceModel_Table.getProperty(columnName);
  }

  @Override

  public final DeviceModel newInstance() {
    return new DeviceModel();
  }

  @Override

  public final ConditionGroup getPrimaryConditionClause(DeviceModel model) {
    ConditionGroup clause = ConditionGroup.clause();
    // Both key columns are ANDed, so the same devId under two different userId values is two
    // separate rows.
    clause.and(DeviceModel_Table.userId.eq(model.userId));
    clause.and(DeviceModel_Table.devId.eq(model.devId));
    return clause;
  }

  @Override
  public final String getTableName() {
    return "`DeviceModel`";
  }

  @Override

  public final String getCompiledStatementQuery() {
    return "INSERT INTO `DeviceModel`(`userId`,`devId`,`type`,`sn`,`name`,`mac`,`lastestCon`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override

  public final String getCreationQuery() {
    // The composite PRIMARY KEY(`userId`,`devId`) matches the two conditions in
    // getPrimaryConditionClause; IF NOT EXISTS makes repeat creation harmless.
    return "CREATE TABLE IF NOT EXISTS `DeviceModel`(`userId` TEXT,`devId` TEXT,`type` TEXT,`sn` TEXT,`name` TEXT,`mac` TEXT,`lastestCon` INTEGER, PRIMARY KEY(`userId`,`devId`));";
  }

  @Override

  public final String getInsertStatementQuery() {
    // Identical to getCompiledStatementQuery, so both insert paths bind the same seven parameters.
    return "INSERT INTO `DeviceModel`(`userId`,`devId`,`type`,`sn`,`name`,`mac`,`lastestCon`) VALUES (?,?,?,?,?,?,?)";
  }
}
