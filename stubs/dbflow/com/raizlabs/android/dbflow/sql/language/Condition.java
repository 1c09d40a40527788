package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.util.List;

/**
 * Stand-in for DBFlow's Condition: column = value, made by a property's eq(value). Only the column
 * name is written, unqualified by table. A null value is bound as NULL and so matches no row.
 */
public class Condition implements SQLCondition {

    private final String column;

    private final Object value;

    public Condition(String column, Object value) {
        this.column = column;
        this.value = value;
    }

    @Override
    public void appendTo(StringBuilder sql, List<Object> args) {
        sql.append(QueryBuilder.quoteIfNeeded(column)).append("=?");
        args.add(value);
    }
}
