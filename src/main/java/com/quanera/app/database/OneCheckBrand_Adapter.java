/*
 * Maps OneCheckBrand objects to and from the `OneCheckBrand` table for DBFlow. The table has no
 * generated id: rows are keyed by the pair userId and devId, so inserts bind all five columns and
 * both exists and getPrimaryConditionClause work from that pair. Both insert queries, both bind
 * methods and OneCheckBrand_Table list the columns as userId, devId, brand, model, area. Area
 * comes last there even though the model class declares it before brand.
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

public final class OneCheckBrand_Adapter extends ModelAdapter<OneCheckBrand> {
  public OneCheckBrand_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<OneCheckBrand> getModelClass() {
    return OneCheckBrand.class;
  }

  @Override
  public final String getTableName() {
    return "`OneCheckBrand`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return OneCheckBrand_Table.getAllColumnProperties();
  }

  /**
   * Writes the four String columns, using putNull for null values. Area is a primitive int, so it
   * is always written, and an unset area stores 0.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, OneCheckBrand model) {
    if (model.userId != null) {
      values.put(OneCheckBrand_Table.userId.getCursorKey(), model.userId);
    } else {
      values.putNull(OneCheckBrand_Table.userId.getCursorKey());
    }

    if (model.devId != null) {
      values.put(OneCheckBrand_Table.devId.getCursorKey(), model.devId);
    } else {
      values.putNull(OneCheckBrand_Table.devId.getCursorKey());
    }

    if (model.brand != null) {
      values.put(OneCheckBrand_Table.brand.getCursorKey(), model.brand);
    } else {
      values.putNull(OneCheckBrand_Table.brand.getCursorKey());
    }

    if (model.model != null) {
      values.put(OneCheckBrand_Table.model.getCursorKey(), model.model);
    } else {
      values.putNull(OneCheckBrand_Table.model.getCursorKey());
    }

    values.put(OneCheckBrand_Table.area.getCursorKey(), model.area);
  }

  /**
   * Binds userId, devId, brand and model to start+1 through start+4, then binds area as a long to
   * start+5. The order follows the query columns, not the field declarations, so swapping the
   * steps would put area's number into the brand column.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, OneCheckBrand model,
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

    if (model.brand != null) {
      statement.bindString(start + 3, model.brand);
    } else {
      statement.bindNull(start + 3);
    }

    if (model.model != null) {
      statement.bindString(start + 4, model.model);
    } else {
      statement.bindNull(start + 4);
    }

    statement.bindLong(start + 5, model.area);
  }

  /**
   * Start 0 binds positions 1 to 5. With no id column the insert and compiled queries are
   * identical, so both use the same binding.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, OneCheckBrand model) {
    bindToInsertStatement(statement, model, 0);
  }

  /**
   * Same as the insert values, because the key columns are ordinary fields rather than a generated
   * id.
   */
  @Override
  public final void bindToContentValues(ContentValues values, OneCheckBrand model) {
    bindToInsertValues(values, model);
  }

  /**
   * Has no id guard, so it always runs a COUNT query over the userId and devId clause and returns
   * true when at least one row matches.
   */
  @Override
  public final boolean exists(OneCheckBrand model, DatabaseWrapper wrapper) {
    return new Select(Method.count(new IProperty[0])).from(OneCheckBrand.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final OneCheckBrand newInstance() {
    return new OneCheckBrand();
  }

  /**
   * Reads each column by name. A missing column or SQL NULL resets the String fields to null and
   * area to 0, so a stored 0 and an absent area load the same way.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, OneCheckBrand model) {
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

    if (-1 != cursor.getColumnIndex("brand") && !cursor.isNull(cursor.getColumnIndex("brand"))) {
      model.brand = cursor.getString(cursor.getColumnIndex("brand"));
    } else {
      model.brand = null;
    }

    if (-1 != cursor.getColumnIndex("model") && !cursor.isNull(cursor.getColumnIndex("model"))) {
      model.model = cursor.getString(cursor.getColumnIndex("model"));
    } else {
      model.model = null;
    }

    if (-1 != cursor.getColumnIndex("area") && !cursor.isNull(cursor.getColumnIndex("area"))) {
      model.area = cursor.getInt(cursor.getColumnIndex("area"));
    } else {
      model.area = 0;
    }
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    return OneCheckBrand_Table.getProperty(columnName);
  }

  /**
   * The composite PRIMARY KEY on userId and devId makes a second plain INSERT of the same pair
   * fail with a constraint error. IF NOT EXISTS leaves an existing table unchanged.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `OneCheckBrand`(`userId` TEXT,`devId` TEXT,`brand` TEXT,`model` TEXT,`area` INTEGER, PRIMARY KEY(`userId`,`devId`));";
  }

  /**
   * Joins both key columns with AND, so a row is found only when its userId and devId each equal
   * the model's values.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(OneCheckBrand model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(OneCheckBrand_Table.userId.eq(model.userId));
    clause.and(OneCheckBrand_Table.devId.eq(model.devId));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `OneCheckBrand`(`userId`,`devId`,`brand`,`model`,`area`) VALUES (?,?,?,?,?)";
  }

  /**
   * Identical to getInsertStatementQuery because there is no autoincrement column to add.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `OneCheckBrand`(`userId`,`devId`,`brand`,`model`,`area`) VALUES (?,?,?,?,?)";
  }
}
