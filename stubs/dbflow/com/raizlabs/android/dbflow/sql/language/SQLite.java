package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * Stand-in for DBFlow's SQLite; a() starts a SELECT * query.
 */
public class SQLite {

    public static Select a() {
        return new Select(new IProperty[0]);
    }
}
