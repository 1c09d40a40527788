package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * Stand-in for DBFlow's SQLCondition, what a WHERE clause is made of (a Condition or a
 * ConditionGroup): appendTo writes it to sql with a ? for each value and adds the values to args.
 */
public interface SQLCondition {

    void appendTo(StringBuilder sql, List<Object> args);
}
