/*
 * Offers only queryList and count, all running on the one open helper; DBFlow's Where also adds
 * ORDER BY, GROUP BY, LIMIT and OFFSET, and has querySingle.
 */
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DBFlow's Where, a complete query: queryList() returns its rows as models (an ArrayList, in
 * the table's natural order), count(wrapper) runs it for a single number (a COUNT query's count).
 */
public class Where<TModel> {

    private final From<TModel> from;

    private final ConditionGroup group;

    Where(From<TModel> from, ConditionGroup group) {
        this.from = from;
        this.group = group;
    }

    public List<TModel> queryList() {
        ModelAdapter<TModel> adapter = FlowManager.getModelAdapter(from.table);
        List<Object> args = new ArrayList<>();
        Cursor cursor = FlowManager.getDatabase().rawQuery(query(adapter, args), args.toArray());
        ArrayList<TModel> models = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                TModel model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    public long count(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        Cursor cursor = wrapper.rawQuery(query(FlowManager.getModelAdapter(from.table), args), args.toArray());
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private String query(ModelAdapter<TModel> adapter, List<Object> args) {
        StringBuilder sql = new StringBuilder("SELECT ");
        IProperty[] columns = from.select.columns;
        for (int i = 0; i < columns.length; i++) {
            sql.append(i == 0 ? "" : ",").append(columns[i].getQuery());
        }
        sql.append(columns.length == 0 ? "*" : "").append(" FROM ").append(adapter.getTableName()).append(" WHERE ");
        group.appendTo(sql, args);
        return sql.toString();
    }
}
