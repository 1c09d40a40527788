/*
 * Maps HistoryItemModel objects to and from the `HistoryItemModel` SQLite table for the DBFlow
 * ModelAdapter machinery, covering table creation, saves, loads and existence checks. Apart from
 * the auto-increment integer id, each of the thirteen columns is TEXT and is bound and read as a
 * Java String. The column order userId through update_time is shared by both insert queries, both
 * bind methods and HistoryItemModel_Table, so a column added or moved must change in all of them
 * together. Plain inserts leave id out so the database assigns it, and updateAutoIncrement stores
 * the generated value back on the model.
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

public final class HistoryItemModel_Adapter extends ModelAdapter<HistoryItemModel> {
  public HistoryItemModel_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<HistoryItemModel> getModelClass() {
    return HistoryItemModel.class;
  }

  @Override
  public final String getTableName() {
    return "`HistoryItemModel`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return HistoryItemModel_Table.getAllColumnProperties();
  }

  /**
   * Puts one entry for each of the thirteen non-id columns. A null field goes through putNull, so
   * the key is still present with an SQL NULL instead of being left out. No id is written here,
   * which leaves the autoincrement value to the database.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, HistoryItemModel model) {
    if (model.userId != null) {
      values.put(HistoryItemModel_Table.userId.getCursorKey(), model.userId);
    } else {
      values.putNull(HistoryItemModel_Table.userId.getCursorKey());
    }

    if (model.devId != null) {
      values.put(HistoryItemModel_Table.devId.getCursorKey(), model.devId);
    } else {
      values.putNull(HistoryItemModel_Table.devId.getCursorKey());
    }

    if (model.devSn != null) {
      values.put(HistoryItemModel_Table.devSn.getCursorKey(), model.devSn);
    } else {
      values.putNull(HistoryItemModel_Table.devSn.getCursorKey());
    }

    if (model.temperature != null) {
      values.put(HistoryItemModel_Table.temperature.getCursorKey(), model.temperature);
    } else {
      values.putNull(HistoryItemModel_Table.temperature.getCursorKey());
    }

    if (model.humidity != null) {
      values.put(HistoryItemModel_Table.humidity.getCursorKey(), model.humidity);
    } else {
      values.putNull(HistoryItemModel_Table.humidity.getCursorKey());
    }

    if (model.pm1 != null) {
      values.put(HistoryItemModel_Table.pm1.getCursorKey(), model.pm1);
    } else {
      values.putNull(HistoryItemModel_Table.pm1.getCursorKey());
    }

    if (model.pm10 != null) {
      values.put(HistoryItemModel_Table.pm10.getCursorKey(), model.pm10);
    } else {
      values.putNull(HistoryItemModel_Table.pm10.getCursorKey());
    }

    if (model.pm25 != null) {
      values.put(HistoryItemModel_Table.pm25.getCursorKey(), model.pm25);
    } else {
      values.putNull(HistoryItemModel_Table.pm25.getCursorKey());
    }

    if (model.formaldehyde != null) {
      values.put(HistoryItemModel_Table.formaldehyde.getCursorKey(), model.formaldehyde);
    } else {
      values.putNull(HistoryItemModel_Table.formaldehyde.getCursorKey());
    }

    if (model.noise != null) {
      values.put(HistoryItemModel_Table.noise.getCursorKey(), model.noise);
    } else {
      values.putNull(HistoryItemModel_Table.noise.getCursorKey());
    }

    if (model.CO2 != null) {
      values.put(HistoryItemModel_Table.CO2.getCursorKey(), model.CO2);
    } else {
      values.putNull(HistoryItemModel_Table.CO2.getCursorKey());
    }

    if (model.O3 != null) {
      values.put(HistoryItemModel_Table.O3.getCursorKey(), model.O3);
    } else {
      values.putNull(HistoryItemModel_Table.O3.getCursorKey());
    }

    if (model.update_time != null) {
      values.put(HistoryItemModel_Table.update_time.getCursorKey(), model.update_time);
    } else {
      values.putNull(HistoryItemModel_Table.update_time.getCursorKey());
    }

  }

  /**
   * Binds the thirteen non-id fields to positions start+1 through start+13, in the same order as
   * the column lists. With start 0 they fill exactly the 13 placeholders of
   * getInsertStatementQuery. A null field binds as SQL NULL and every non-null value binds as
   * text.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, HistoryItemModel model,
      int start) {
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

    if (model.devSn != null) {
      statement.bindString(start + 3, model.devSn);
    } else {
      statement.bindNull(start + 3);
    }

    if (model.temperature != null) {
      statement.bindString(start + 4, model.temperature);
    } else {
      statement.bindNull(start + 4);
    }

    if (model.humidity != null) {
      statement.bindString(start + 5, model.humidity);
    } else {
      statement.bindNull(start + 5);
    }

    if (model.pm1 != null) {
      statement.bindString(start + 6, model.pm1);
    } else {
      statement.bindNull(start + 6);
    }

    if (model.pm10 != null) {
      statement.bindString(start + 7, model.pm10);
    } else {
      statement.bindNull(start + 7);
    }

    if (model.pm25 != null) {
      statement.bindString(start + 8, model.pm25);
    } else {
      statement.bindNull(start + 8);
    }

    if (model.formaldehyde != null) {
      statement.bindString(start + 9, model.formaldehyde);
    } else {
      statement.bindNull(start + 9);
    }

    if (model.noise != null) {
      statement.bindString(start + 10, model.noise);
    } else {
      statement.bindNull(start + 10);
    }

    if (model.CO2 != null) {
      statement.bindString(start + 11, model.CO2);
    } else {
      statement.bindNull(start + 11);
    }

    if (model.O3 != null) {
      statement.bindString(start + 12, model.O3);
    } else {
      statement.bindNull(start + 12);
    }

    if (model.update_time != null) {
      statement.bindString(start + 13, model.update_time);
    } else {
      statement.bindNull(start + 13);
    }

  }

  /**
   * The compiled query lists id first, so id takes position 1 and the other fields are shifted by
   * a start of 1: userId lands at 2 and update_time at 14, the last of its 14 placeholders.
   * Passing start 0 here would bind userId over id at position 1 and leave position 14 unbound.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, HistoryItemModel model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  /**
   * Unlike bindToInsertValues, this includes id, so the values describe the full row together with
   * its key.
   */
  @Override
  public final void bindToContentValues(ContentValues values, HistoryItemModel model) {
    values.put(HistoryItemModel_Table.id.getCursorKey(), model.id);
    bindToInsertValues(values, model);
  }

  /**
   * An id of 0 or less means the row has no autoincrement key, and loadFromCursor also resets a
   * missing id to 0. In that case the short-circuit returns false without running the COUNT query.
   * Otherwise it counts the rows that match the id clause.
   */
  @Override
  public final boolean exists(HistoryItemModel model, DatabaseWrapper wrapper) {
    return model.id > 0 && new Select(Method.count(new IProperty[0])).from(HistoryItemModel.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final HistoryItemModel newInstance() {
    return new HistoryItemModel();
  }

  /**
   * Fills every field from the current cursor row by column name rather than by position, so a
   * cursor with fewer columns still loads. A column that is absent (index -1) or holds SQL NULL
   * resets the field to null, or id to 0, so no value from an earlier load survives on a reused
   * model.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, HistoryItemModel model) {
    if (-1 != cursor.getColumnIndex("id") && !cursor.isNull(cursor.getColumnIndex("id"))) {
      model.id = cursor.getLong(cursor.getColumnIndex("id"));
    } else {
      model.id = 0;
    }

    if (-1 != cursor.getColumnIndex("userId") && !cursor.isNull(cursor.getColumnIndex("userId"))) {
      model.userId = cursor.getString(cursor.getColumnIndex("userId"));
    } else {
      model.userId = null;
    }

    if (-1 != cursor.getColumnIndex("devId") && !cursor.isNull(cursor.getColumnIndex("devId"))) {
      model.devId = cursor.getString(cursor.getColumnIndex("devId"));
    } else {
      model.devId = null;
    }

    if (-1 != cursor.getColumnIndex("devSn") && !cursor.isNull(cursor.getColumnIndex("devSn"))) {
      model.devSn = cursor.getString(cursor.getColumnIndex("devSn"));
    } else {
      model.devSn = null;
    }

    if (-1 != cursor.getColumnIndex("temperature") && !cursor.isNull(cursor.getColumnIndex("temperature"))) {
      model.temperature = cursor.getString(cursor.getColumnIndex("temperature"));
    } else {
      model.temperature = null;
    }

    if (-1 != cursor.getColumnIndex("humidity") && !cursor.isNull(cursor.getColumnIndex("humidity"))) {
      model.humidity = cursor.getString(cursor.getColumnIndex("humidity"));
    } else {
      model.humidity = null;
    }

    if (-1 != cursor.getColumnIndex("pm1") && !cursor.isNull(cursor.getColumnIndex("pm1"))) {
      model.pm1 = cursor.getString(cursor.getColumnIndex("pm1"));
    } else {
      model.pm1 = null;
    }

    if (-1 != cursor.getColumnIndex("pm10") && !cursor.isNull(cursor.getColumnIndex("pm10"))) {
      model.pm10 = cursor.getString(cursor.getColumnIndex("pm10"));
    } else {
      model.pm10 = null;
    }

    if (-1 != cursor.getColumnIndex("pm25") && !cursor.isNull(cursor.getColumnIndex("pm25"))) {
      model.pm25 = cursor.getString(cursor.getColumnIndex("pm25"));
    } else {
      model.pm25 = null;
    }

    if (-1 != cursor.getColumnIndex("formaldehyde") && !cursor.isNull(cursor.getColumnIndex("formaldehyde"))) {
      model.formaldehyde = cursor.getString(cursor.getColumnIndex("formaldehyde"));
    } else {
      model.formaldehyde = null;
    }

    if (-1 != cursor.getColumnIndex("noise") && !cursor.isNull(cursor.getColumnIndex("noise"))) {
      model.noise = cursor.getString(cursor.getColumnIndex("noise"));
    } else {
      model.noise = null;
    }

    if (-1 != cursor.getColumnIndex("CO2") && !cursor.isNull(cursor.getColumnIndex("CO2"))) {
      model.CO2 = cursor.getString(cursor.getColumnIndex("CO2"));
    } else {
      model.CO2 = null;
    }

    if (-1 != cursor.getColumnIndex("O3") && !cursor.isNull(cursor.getColumnIndex("O3"))) {
      model.O3 = cursor.getString(cursor.getColumnIndex("O3"));
    } else {
      model.O3 = null;
    }

    if (-1 != cursor.getColumnIndex("update_time") && !cursor.isNull(cursor.getColumnIndex("update_time"))) {
      model.update_time = cursor.getString(cursor.getColumnIndex("update_time"));
    } else {
      model.update_time = null;
    }
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    return HistoryItemModel_Table.getProperty(columnName);
  }

  @Override
  public final Number getAutoIncrementingId(HistoryItemModel model) {
    return model.id;
  }

  /**
   * Names the column read by getAutoIncrementingId; it must match the AUTOINCREMENT column
   * declared in getCreationQuery.
   */
  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  /**
   * Narrows the generated key to a long with longValue before storing it, so later exists and
   * getPrimaryConditionClause calls address the row that was just inserted.
   */
  @Override
  public final void updateAutoIncrement(HistoryItemModel model, Number id) {
    model.id = id.longValue();
  }

  /**
   * IF NOT EXISTS turns the statement into a no-op when the table is already there. Adding a
   * column to this string therefore does not alter a table that was created earlier.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `HistoryItemModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`userId` TEXT,`devId` TEXT,`devSn` TEXT,`temperature` TEXT,`humidity` TEXT,`pm1` TEXT,`pm10` TEXT,`pm25` TEXT,`formaldehyde` TEXT,`noise` TEXT,`CO2` TEXT,`O3` TEXT,`update_time` TEXT);";
  }

  /**
   * Identifies a row by id alone, and exists relies on this clause. Since SQLite AUTOINCREMENT
   * keys start at 1, an id of 0 matches no assigned row.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(HistoryItemModel model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(HistoryItemModel_Table.id.eq(model.id));
    return clause;
  }

  /**
   * Lists the thirteen non-id columns with thirteen placeholders; id is omitted so SQLite assigns
   * the next AUTOINCREMENT key.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `HistoryItemModel`(`userId`,`devId`,`devSn`,`temperature`,`humidity`,`pm1`,`pm10`,`pm25`,`formaldehyde`,`noise`,`CO2`,`O3`,`update_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * The same insert with id added first, fourteen placeholders in total, matching the positions
   * bound by bindToStatement.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `HistoryItemModel`(`id`,`userId`,`devId`,`devSn`,`temperature`,`humidity`,`pm1`,`pm10`,`pm25`,`formaldehyde`,`noise`,`CO2`,`O3`,`update_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }
}
