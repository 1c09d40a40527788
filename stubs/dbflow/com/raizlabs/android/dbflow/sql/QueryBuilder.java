package com.raizlabs.android.dbflow.sql;

/**
 * Stand-in for DBFlow's QueryBuilder; b(name) quotes a column or table name in back-quotes unless
 * it is quoted already.
 */
public class QueryBuilder {

    public static String b(String name) {
        return name.startsWith("`") ? name : "`" + name + "`";
    }
}
