/*
 * Names the DBFlow database and its schema version; tables attach to it through their @Table
 * annotation.
 */
package com.quanera.app.database;

import com.raizlabs.android.dbflow.annotation.Database;

@Database(name = QuaneRaDB.NAME, version = QuaneRaDB.VERSION)
public class QuaneRaDB {

    public static final String NAME = "QuaneRaDB";

    public static final int VERSION = 5;
}
