/*
 * Maps OneCheckTaskModel objects to and from the `OneCheckTaskModel` table, which has no id column
 * and is keyed by the pair userId and devId. Writes bind four nullable text fields and the int
 * startedTime in one fixed column order. Both insert queries, the ContentValues methods and
 * bindToInsertStatement share that order. Reads go through loadFromCursor. exists and
 * getPrimaryConditionClause identify a row by the same key pair.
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

public final class OneCheckTaskModel_Adapter extends ModelAdapter<OneCheckTaskModel> {
  public OneCheckTaskModel_Adapter(DatabaseHolder databaseHolder,
      DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<OneCheckTaskModel> getModelClass() {
    return OneCheckTaskModel.class;
  }

  @Override
  public final String getTableName() {
    return "`OneCheckTaskModel`";
  }

  @Override
  public final OneCheckTaskModel newInstance() {
    return new OneCheckTaskModel();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return OneCheckTaskModel_Table.getAllColumnProperties();
  }

  public void bindToInsertValues(ContentValues contentValues, Model model) {
    bindToInsertValues(contentValues, (OneCheckTaskModel) model);
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    return OneCheckTaskModel_Table.getProperty(columnName);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, OneCheckTaskModel model) {
    // There is no generated key to add, so the full row and the insert values are the same five
    // columns.
    bindToInsertValues(contentValues, model);
  }

  public final void bindToInsertValues(ContentValues contentValues, OneCheckTaskModel model) {
    if (model.userId != null) {
      contentValues.put(OneCheckTaskModel_Table.userId.getCursorKey(), model.userId);
    } else {
      contentValues.putNull(OneCheckTaskModel_Table.userId.getCursorKey());
    }
    if (model.devId != null) {
      contentValues.put(OneCheckTaskModel_Table.devId.getCursorKey(), model.devId);
    } else {
      contentValues.putNull(OneCheckTaskModel_Table.devId.getCursorKey());
    }
    if (model.sn != null) {
      contentValues.put(OneCheckTaskModel_Table.sn.getCursorKey(), model.sn);
    } else {
      contentValues.putNull(OneCheckTaskModel_Table.sn.getCursorKey());
    }
    if (model.one_key_detection_id != null) {
      contentValues.put(OneCheckTaskModel_Table.one_key_detection_id.getCursorKey(), model.one_key_detection_id);
    } else {
      contentValues.putNull(OneCheckTaskModel_Table.one_key_detection_id.getCursorKey());
    }
    // startedTime is a primitive int, so it is always written and is never NULL. A field that was
    // never set is stored as 0.
    contentValues.put(OneCheckTaskModel_Table.startedTime.getCursorKey(), model.startedTime);
  }

  public void bindToStatement(DatabaseStatement statement, Model model) {
    bindToStatement(statement, (OneCheckTaskModel) model);
  }

  public final void bindToStatement(DatabaseStatement statement, OneCheckTaskModel model) {
    // Start is 0 because the compiled query has the same five placeholders as the insert query,
    // with no key column ahead of them.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, OneCheckTaskModel model,
      int start) {
    // userId, devId, sn and one_key_detection_id are bound to start + 1 through start + 4 as
    // strings or SQL NULL, then startedTime to start + 5. With start 0 that is indices 1 to 5,
    // matching the five `?` in both insert queries.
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
    if (model.sn != null) {
      statement.bindString(start + 3, model.sn);
    } else {
      statement.bindNull(start + 3);
    }
    if (model.one_key_detection_id != null) {
      statement.bindString(start + 4, model.one_key_detection_id);
    } else {
      statement.bindNull(start + 4);
    }
    // bindLong widens the int, and the column is declared INTEGER.
    statement.bindLong(start + 5, model.startedTime);
  }

  @Override
  public final void loadFromCursor(Cursor cursor, OneCheckTaskModel model) {
    // Columns are read by name. A missing column or SQL NULL gives null for the text fields and 0
    // for startedTime, the same value an unset int has, so after loading a stored 0 cannot be told
    // apart from NULL.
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

    int index_sn = cursor.getColumnIndex("sn");
    if (index_sn != -1 && !cursor.isNull(index_sn)) {
      model.sn = cursor.getString(index_sn);
    } else {
      model.sn = null;
    }

    int index_one_key_detection_id = cursor.getColumnIndex("one_key_detection_id");
    if (index_one_key_detection_id != -1 && !cursor.isNull(index_one_key_detection_id)) {
      model.one_key_detection_id = cursor.getString(index_one_key_detection_id);
    } else {
      model.one_key_detection_id = null;
    }

    int index_startedTime = cursor.getColumnIndex("startedTime");
    if (index_startedTime != -1 && !cursor.isNull(index_startedTime)) {
      model.startedTime = cursor.getInt(index_startedTime);
    } else {
      model.startedTime = 0;
    }
  }

  @Override
  public final boolean exists(OneCheckTaskModel model, DatabaseWrapper wrapper) {
    // There is no numeric key to test first, so every call runs a COUNT query. It returns true
    // when at least one row matches both userId and devId.
    return new Select(Method.count(new IProperty[0]))
        .from(OneCheckTaskModel.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(OneCheckTaskModel model) {
    ConditionGroup clause = ConditionGroup.clause();
    // The two conditions are ANDed, so a row matches only when both userId and devId are equal. A
    // match on devId alone is not enough.
    clause.and(OneCheckTaskModel_Table.userId.eq(model.userId));
    clause.and(OneCheckTaskModel_Table.devId.eq(model.devId));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `OneCheckTaskModel`(`userId`,`devId`,`sn`,`one_key_detection_id`,`startedTime`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `OneCheckTaskModel`(`userId`,`devId`,`sn`,`one_key_detection_id`,`startedTime`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // PRIMARY KEY(`userId`,`devId`) makes the pair unique. A second insert with the same pair
    // violates the key, while rows that share only one of the two values are allowed.
    return "CREATE TABLE IF NOT EXISTS `OneCheckTaskModel`(`userId` TEXT,`devId` TEXT,`sn` TEXT,`one_key_detection_id` TEXT,`startedTime` INTEGER, PRIMARY KEY(`userId`,`devId`));";
  }
}
