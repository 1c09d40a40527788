/*
 * Maps DeviceInterval objects to and from rows of the `DeviceInterval` table for DBFlow. Values go
 * out as ContentValues or as positional statement parameters, and come back in from a Cursor. The
 * adapter also supplies the table's SQL text and a primary-key condition on devId, which exists()
 * uses. The column order devId, interval must match across the INSERT text, the binding methods
 * and DeviceInterval_Table.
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

public final class DeviceInterval_Adapter extends ModelAdapter<DeviceInterval> {
  
  
  /**
   * The holder argument is unused; only the database definition reaches the superclass.
   */
  public DeviceInterval_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override

  public final void bindToInsertValues(ContentValues values, DeviceInterval model) {
    // A null devId is stored as an explicit NULL, so the key is present in the values either way;
    // interval is a primitive and is always written.
    if (model.devId != null) {
      values.put(DeviceInterval_Table.devId.getCursorKey(), model.devId);
    } else {
      values.putNull(DeviceInterval_Table.devId.getCursorKey());
    }
    values.put(DeviceInterval_Table.interval.getCursorKey(), model.interval);
  }

  @Override

  public final void bindToStatement(DatabaseStatement statement, DeviceInterval model) {
    // Offset 0 binds devId to parameter 1 and interval to parameter 2, in the order of the INSERT
    // column list.
    bindToInsertStatement(statement, model, 0);
  }

  @Override

  public final void bindToInsertStatement(DatabaseStatement statement, DeviceInterval model,
      int start) {
    // start shifts both placeholders, for example start 3 binds devId at 4 and interval at 5.
    if (model.devId != null) {
      statement.bindString(start + 1, model.devId);
    } else {
      statement.bindNull(start + 1);
    }
    statement.bindLong(start + 2, model.interval);
  }

  @Override

  public final void bindToContentValues(ContentValues values, DeviceInterval model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final Class<DeviceInterval> getModelClass() {
    return DeviceInterval.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return DeviceInterval_Table.getAllColumnProperties();
  }

  @Override

  public final void loadFromCursor(Cursor cursor, DeviceInterval model) {
    // A column missing from the projection (index -1) or holding NULL leaves devId null and
    // interval 0, so a partial query still fills the model without throwing.
    int index_devId = cursor.getColumnIndex("devId");
    if (index_devId != -1 && !cursor.isNull(index_devId)) {
      model.devId = cursor.getString(index_devId);
    } else {
      model.devId = null;
    }
    int index_interval = cursor.getColumnIndex("interval");
    if (index_interval != -1 && !cursor.isNull(index_interval)) {
      model.interval = cursor.getInt(index_interval);
    } else {
      model.interval = 0;
    }
  }

  @Override

  public final boolean exists(DeviceInterval model, DatabaseWrapper wrapper) {
    // Runs a COUNT over rows matching the devId clause; any count above zero means the row exists.
    return new Select(Method.count(new IProperty[0])).from(DeviceInterval.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override

  public final BaseProperty getProperty(String columnName) {
    return DeviceInterval_Table.getProperty(columnName);
  }

  @Override

  public final DeviceInterval newInstance() {
    return new DeviceInterval();
  }

  @Override

  public final ConditionGroup getPrimaryConditionClause(DeviceInterval model) {
    ConditionGroup clause = ConditionGroup.clause();
    // devId is the only key column, matching PRIMARY KEY(`devId`) in the creation query.
    clause.and(DeviceInterval_Table.devId.eq(model.devId));
    return clause;
  }

  @Override
  public final String getTableName() {
    return "`DeviceInterval`";
  }

  @Override

  public final String getCompiledStatementQuery() {
    return "INSERT INTO `DeviceInterval`(`devId`,`interval`) VALUES (?,?)";
  }

  @Override

  public final String getCreationQuery() {
    // IF NOT EXISTS makes a repeated creation call a no-op.
    return "CREATE TABLE IF NOT EXISTS `DeviceInterval`(`devId` TEXT,`interval` INTEGER, PRIMARY KEY(`devId`));";
  }

  @Override

  public final String getInsertStatementQuery() {
    return "INSERT INTO `DeviceInterval`(`devId`,`interval`) VALUES (?,?)";
  }
}
