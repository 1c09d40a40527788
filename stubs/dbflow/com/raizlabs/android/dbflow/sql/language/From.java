package com.raizlabs.android.dbflow.sql.language;

/**
 * Stand-in for DBFlow's From: a query on the table of one model class; where(conditions...) adds the
 * WHERE clause, its conditions joined by AND.
 */
public class From<TModel> {

    final Select select;

    final Class<TModel> table;

    From(Select select, Class<TModel> table) {
        this.select = select;
        this.table = table;
    }

    public Where<TModel> where(SQLCondition... conditions) {
        ConditionGroup group = ConditionGroup.clause();
        for (SQLCondition condition : conditions) {
            group.and(condition);
        }
        return new Where<>(this, group);
    }
}
