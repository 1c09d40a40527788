package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Stand-in for DBFlow's ModelAdapter: the base of the project's generated *_Adapter classes, which
 * map one model class to its table. BaseModel and the query classes use the table name, the
 * creation and insert queries, the primary-key clause, exists, the binds and the cursor loading.
 * Only three adapters have an autoincrementing id; the others keep the defaults below.
 */
public abstract class ModelAdapter<TModel> {

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        // The project has one database; FlowManager keeps it, so the adapter need not.
    }

    public abstract Class<TModel> getModelClass();

    public abstract String getTableName();

    public abstract IProperty[] getAllColumnProperties();

    public abstract BaseProperty getProperty(String columnName);

    public abstract TModel newInstance();

    public abstract void loadFromCursor(Cursor cursor, TModel model);

    public abstract void bindToInsertValues(ContentValues values, TModel model);

    public abstract void bindToContentValues(ContentValues values, TModel model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, TModel model, int start);

    public abstract void bindToStatement(DatabaseStatement statement, TModel model);

    public abstract boolean exists(TModel model, DatabaseWrapper wrapper);

    public abstract ConditionGroup getPrimaryConditionClause(TModel model);

    public abstract String getCreationQuery();

    public abstract String getInsertStatementQuery();

    public abstract String getCompiledStatementQuery();

    public Number getAutoIncrementingId(TModel model) {
        throw new UnsupportedOperationException(getTableName() + " has no autoincrementing column");
    }

    public String getAutoIncrementingColumnName() {
        throw new UnsupportedOperationException(getTableName() + " has no autoincrementing column");
    }

    /**
     * Receives the row id of an insert; a table without an autoincrementing column keeps nothing.
     */
    public void updateAutoIncrement(TModel model, Number id) {
    }
}
