package com.raizlabs.android.dbflow.annotation;

/**
 * Stand-in for DBFlow's @Table: marks a model class stored in a table of the given database.
 */
public @interface Table {
    Class<?> database();
}
