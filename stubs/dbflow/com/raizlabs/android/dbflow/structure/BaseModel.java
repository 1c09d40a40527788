package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DBFlow's BaseModel, the base of every stored class. save() and delete() go through
 * the adapter registered for the object's runtime class (a HistoryItemModel held as a Pm25Model is
 * stored in the HistoryItemModel table).
 */
public class BaseModel implements Model {

    /**
     * Updates the row when the adapter finds it (exists), else inserts it; the row id of an insert
     * goes back to the model, which sets its autoincrementing id from it.
     */
    public void save() {
        ModelAdapter<BaseModel> adapter = adapter();
        DatabaseWrapper wrapper = FlowManager.getDatabase();
        synchronized (adapter) {
            if (adapter.exists(this, wrapper)) {
                ContentValues values = new ContentValues();
                adapter.bindToContentValues(values, this);
                List<Object> args = new ArrayList<>();
                StringBuilder sql = new StringBuilder("UPDATE ").append(adapter.getTableName()).append(" SET ");
                for (String column : values.keySet()) {
                    sql.append(args.isEmpty() ? "" : ",").append(QueryBuilder.quoteIfNeeded(column)).append("=?");
                    args.add(values.get(column));
                }
                sql.append(" WHERE ");
                adapter.getPrimaryConditionClause(this).appendTo(sql, args);
                wrapper.execSQL(sql.toString(), args.toArray());
            } else {
                DatabaseStatement statement = wrapper.compileStatement(adapter.getInsertStatementQuery());
                adapter.bindToInsertStatement(statement, this, 0);
                adapter.updateAutoIncrement(this, statement.executeInsert());
            }
        }
    }

    public void delete() {
        ModelAdapter<BaseModel> adapter = adapter();
        List<Object> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(adapter.getTableName()).append(" WHERE ");
        adapter.getPrimaryConditionClause(this).appendTo(sql, args);
        FlowManager.getDatabase().execSQL(sql.toString(), args.toArray());
    }

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> adapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
    }
}
