package com.raizlabs.android.dbflow.annotation;

/**
 * Stand-in for DBFlow's @Database: marks the class naming a database. The stand-in reads the name
 * and version from the project's database definition (QuaneRaDBQuaneRaDB_Database), not from here.
 */
public @interface Database {
    String name();

    int version();
}
