package com.raizlabs.android.dbflow.annotation;

/**
 * Stand-in for DBFlow's @Column: marks a field stored in a column.
 */
public @interface Column {
}
