package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * Stand-in for DBFlow's SQLite; select() starts a SELECT * query.
 */
public class SQLite {

    public static Select select() {
        return new Select(new IProperty[0]);
    }
}
