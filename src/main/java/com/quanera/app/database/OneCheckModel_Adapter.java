/*
 * Maps OneCheckModel objects to and from the `OneCheckModel` SQLite table for the DBFlow
 * ModelAdapter base class. Writes go through ContentValues (bindToContentValues and
 * bindToInsertValues) or through a prepared statement whose placeholders follow the column order
 * of getInsertStatementQuery or getCompiledStatementQuery. Reads go through loadFromCursor. The
 * thirteen data fields are all stored as TEXT and may be NULL. The long id is the autoincrementing
 * primary key that exists, getPrimaryConditionClause and updateAutoIncrement depend on. Column
 * lookups are delegated to OneCheckModel_Table, so the column order there, in the SQL strings and
 * in the bind methods must stay the same.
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

public final class OneCheckModel_Adapter extends ModelAdapter<OneCheckModel> {
  public OneCheckModel_Adapter(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<OneCheckModel> getModelClass() {
    return OneCheckModel.class;
  }

  @Override
  public final String getTableName() {
    // The name is returned with its backticks so it can go straight into SQL, and it matches the
    // quoted name used in every query string below.
    return "`OneCheckModel`";
  }

  @Override
  public final OneCheckModel newInstance() {
    return new OneCheckModel();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return OneCheckModel_Table.getAllColumnProperties();
  }

  /**
   * This overload serves callers that hold a plain Model. The cast throws ClassCastException if it
   * is given any other model type.
   */
  public void bindToInsertValues(ContentValues contentValues, Model model) {
    bindToInsertValues(contentValues, (OneCheckModel) model);
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    return OneCheckModel_Table.getProperty(columnName);
  }

  /**
   * Puts the id column ahead of the thirteen insert columns so the values describe a complete row.
   * bindToInsertValues on its own leaves id out so SQLite can assign it.
   */
  @Override
  public final void bindToContentValues(ContentValues contentValues, OneCheckModel model) {
    contentValues.put(OneCheckModel_Table.id.getCursorKey(), model.id);
    bindToInsertValues(contentValues, model);
  }

  /**
   * Each nullable text field is written under its column key. A null field becomes an explicit SQL
   * NULL through putNull rather than being left out, so an update built from these values clears
   * that column. The keys come from getCursorKey on the table properties, so they match the column
   * names in the creation query.
   */
  public final void bindToInsertValues(ContentValues contentValues, OneCheckModel model) {
    if (model.userId != null) {
      contentValues.put(OneCheckModel_Table.userId.getCursorKey(), model.userId);
    } else {
      contentValues.putNull(OneCheckModel_Table.userId.getCursorKey());
    }
    if (model.devId != null) {
      contentValues.put(OneCheckModel_Table.devId.getCursorKey(), model.devId);
    } else {
      contentValues.putNull(OneCheckModel_Table.devId.getCursorKey());
    }
    if (model.devSn != null) {
      contentValues.put(OneCheckModel_Table.devSn.getCursorKey(), model.devSn);
    } else {
      contentValues.putNull(OneCheckModel_Table.devSn.getCursorKey());
    }
    if (model.temperature != null) {
      contentValues.put(OneCheckModel_Table.temperature.getCursorKey(), model.temperature);
    } else {
      contentValues.putNull(OneCheckModel_Table.temperature.getCursorKey());
    }
    if (model.humidity != null) {
      contentValues.put(OneCheckModel_Table.humidity.getCursorKey(), model.humidity);
    } else {
      contentValues.putNull(OneCheckModel_Table.humidity.getCursorKey());
    }
    if (model.pm1 != null) {
      contentValues.put(OneCheckModel_Table.pm1.getCursorKey(), model.pm1);
    } else {
      contentValues.putNull(OneCheckModel_Table.pm1.getCursorKey());
    }
    if (model.pm10 != null) {
      contentValues.put(OneCheckModel_Table.pm10.getCursorKey(), model.pm10);
    } else {
      contentValues.putNull(OneCheckModel_Table.pm10.getCursorKey());
    }
    if (model.pm25 != null) {
      contentValues.put(OneCheckModel_Table.pm25.getCursorKey(), model.pm25);
    } else {
      contentValues.putNull(OneCheckModel_Table.pm25.getCursorKey());
    }
    if (model.formaldehyde != null) {
      contentValues.put(OneCheckModel_Table.formaldehyde.getCursorKey(), model.formaldehyde);
    } else {
      contentValues.putNull(OneCheckModel_Table.formaldehyde.getCursorKey());
    }
    if (model.noise != null) {
      contentValues.put(OneCheckModel_Table.noise.getCursorKey(), model.noise);
    } else {
      contentValues.putNull(OneCheckModel_Table.noise.getCursorKey());
    }
    if (model.CO2 != null) {
      contentValues.put(OneCheckModel_Table.CO2.getCursorKey(), model.CO2);
    } else {
      contentValues.putNull(OneCheckModel_Table.CO2.getCursorKey());
    }
    if (model.O3 != null) {
      contentValues.put(OneCheckModel_Table.O3.getCursorKey(), model.O3);
    } else {
      contentValues.putNull(OneCheckModel_Table.O3.getCursorKey());
    }
    if (model.update_time != null) {
      contentValues.put(OneCheckModel_Table.update_time.getCursorKey(), model.update_time);
    } else {
      contentValues.putNull(OneCheckModel_Table.update_time.getCursorKey());
    }
  }

  /**
   * This overload serves callers that hold a plain Model. The cast throws ClassCastException for
   * any other model type.
   */
  public void bindToStatement(DatabaseStatement statement, Model model) {
    bindToStatement(statement, (OneCheckModel) model);
  }

  public final void bindToStatement(DatabaseStatement statement, OneCheckModel model) {
    // Index 1 holds the id, matching the first `?` of getCompiledStatementQuery. Passing start 1
    // moves the other fields to indices 2 through 14. Example: userId goes to start + 1 = 2 and
    // update_time to start + 13 = 14, the last of the fourteen placeholders.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  /**
   * Binds the thirteen data fields to indices start + 1 through start + 13, in the column order of
   * the insert queries. Statement indices start at 1, so with start 0 userId fills the first `?`
   * of getInsertStatementQuery. Every value is bound as a string because every data column is
   * TEXT, and null fields are bound as SQL NULL.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, OneCheckModel model,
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

  @Override
  public final void loadFromCursor(Cursor cursor, OneCheckModel model) {
    // Each column is looked up by name, so the cursor may hold any subset of columns in any order.
    // If a column is missing (index -1) or holds SQL NULL, the field is reset: id to 0 and the
    // text fields to null. This way a reused model object keeps no value from an earlier row.
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getLong(index_id);
    } else {
      model.id = 0;
    }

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

    int index_devSn = cursor.getColumnIndex("devSn");
    if (index_devSn != -1 && !cursor.isNull(index_devSn)) {
      model.devSn = cursor.getString(index_devSn);
    } else {
      model.devSn = null;
    }

    int index_temperature = cursor.getColumnIndex("temperature");
    if (index_temperature != -1 && !cursor.isNull(index_temperature)) {
      model.temperature = cursor.getString(index_temperature);
    } else {
      model.temperature = null;
    }

    int index_humidity = cursor.getColumnIndex("humidity");
    if (index_humidity != -1 && !cursor.isNull(index_humidity)) {
      model.humidity = cursor.getString(index_humidity);
    } else {
      model.humidity = null;
    }

    int index_pm1 = cursor.getColumnIndex("pm1");
    if (index_pm1 != -1 && !cursor.isNull(index_pm1)) {
      model.pm1 = cursor.getString(index_pm1);
    } else {
      model.pm1 = null;
    }

    int index_pm10 = cursor.getColumnIndex("pm10");
    if (index_pm10 != -1 && !cursor.isNull(index_pm10)) {
      model.pm10 = cursor.getString(index_pm10);
    } else {
      model.pm10 = null;
    }

    int index_pm25 = cursor.getColumnIndex("pm25");
    if (index_pm25 != -1 && !cursor.isNull(index_pm25)) {
      model.pm25 = cursor.getString(index_pm25);
    } else {
      model.pm25 = null;
    }

    int index_formaldehyde = cursor.getColumnIndex("formaldehyde");
    if (index_formaldehyde != -1 && !cursor.isNull(index_formaldehyde)) {
      model.formaldehyde = cursor.getString(index_formaldehyde);
    } else {
      model.formaldehyde = null;
    }

    int index_noise = cursor.getColumnIndex("noise");
    if (index_noise != -1 && !cursor.isNull(index_noise)) {
      model.noise = cursor.getString(index_noise);
    } else {
      model.noise = null;
    }

    int index_CO2 = cursor.getColumnIndex("CO2");
    if (index_CO2 != -1 && !cursor.isNull(index_CO2)) {
      model.CO2 = cursor.getString(index_CO2);
    } else {
      model.CO2 = null;
    }

    int index_O3 = cursor.getColumnIndex("O3");
    if (index_O3 != -1 && !cursor.isNull(index_O3)) {
      model.O3 = cursor.getString(index_O3);
    } else {
      model.O3 = null;
    }

    int index_update_time = cursor.getColumnIndex("update_time");
    if (index_update_time != -1 && !cursor.isNull(index_update_time)) {
      model.update_time = cursor.getString(index_update_time);
    } else {
      model.update_time = null;
    }
  }

  @Override
  public final boolean exists(OneCheckModel model, DatabaseWrapper wrapper) {
    // The id > 0 test short-circuits, so a model whose id is still 0 counts as absent without any
    // query. Otherwise the method counts rows matching the id clause, so a positive id whose row
    // was deleted gives false.
    return model.id > 0 && new Select(Method.count(new IProperty[0]))
        .from(OneCheckModel.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(OneCheckModel model) {
    // Matches a row by its id alone; exists uses this clause to find the row.
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(OneCheckModel_Table.id.eq(model.id));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves id out so SQLite assigns it. The thirteen placeholders are filled by
    // bindToInsertStatement with start 0.
    return "INSERT INTO `OneCheckModel`(`userId`,`devId`,`devSn`,`temperature`,`humidity`,`pm1`,`pm10`,`pm25`,`formaldehyde`,`noise`,`CO2`,`O3`,`update_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // id is the first of fourteen placeholders. bindToStatement binds the id at index 1 and the
    // other fields with start 1.
    return "INSERT INTO `OneCheckModel`(`id`,`userId`,`devId`,`devSn`,`temperature`,`humidity`,`pm1`,`pm10`,`pm25`,`formaldehyde`,`noise`,`CO2`,`O3`,`update_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes repeated creation harmless. AUTOINCREMENT on the INTEGER PRIMARY KEY
    // makes SQLite assign ids that are not reused after a delete. Every other column is TEXT,
    // including the sensor readings.
    return "CREATE TABLE IF NOT EXISTS `OneCheckModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`userId` TEXT,`devId` TEXT,`devSn` TEXT,`temperature` TEXT,`humidity` TEXT,`pm1` TEXT,`pm10` TEXT,`pm25` TEXT,`formaldehyde` TEXT,`noise` TEXT,`CO2` TEXT,`O3` TEXT,`update_time` TEXT);";
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final Number getAutoIncrementingId(OneCheckModel model) {
    return model.id;
  }

  @Override
  public final void updateAutoIncrement(OneCheckModel model, Number id) {
    // Writes the row id that SQLite assigned back into the model. longValue converts whatever
    // Number subtype arrives into the long field.
    model.id = id.longValue();
  }
}
