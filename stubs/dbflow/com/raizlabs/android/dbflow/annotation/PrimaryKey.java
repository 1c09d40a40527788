package com.raizlabs.android.dbflow.annotation;

/**
 * Stand-in for DBFlow's @PrimaryKey: marks a field that is part of the table's primary key.
 */
public @interface PrimaryKey {
}
