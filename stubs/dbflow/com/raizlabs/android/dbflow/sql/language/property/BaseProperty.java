package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

/**
 * Stand-in for DBFlow's BaseProperty, the column of a table; getCursorKey() is its unquoted name (the key of
 * the adapters' ContentValues). Queries name the column alone, so the table is not kept.
 */
public abstract class BaseProperty implements IProperty {

    private final String columnName;

    BaseProperty(Class<?> table, String columnName) {
        this.columnName = columnName;
    }

    public String getCursorKey() {
        return columnName;
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(columnName);
    }
}
