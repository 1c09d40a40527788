/*
 * Offers only count, unlike DBFlow's Method, which also builds sum, avg, min and max.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * Stand-in for DBFlow's Method; count(properties...) is COUNT over them, COUNT(*) when there are none.
 */
public class Method implements IProperty {

    private final IProperty[] properties;

    private Method(IProperty[] properties) {
        this.properties = properties;
    }

    public static Method count(IProperty... properties) {
        return new Method(properties);
    }

    @Override
    public String getQuery() {
        StringBuilder query = new StringBuilder("COUNT(");
        for (int i = 0; i < properties.length; i++) {
            query.append(i == 0 ? "" : ",").append(properties[i].getQuery());
        }
        return query.append(properties.length == 0 ? "*)" : ")").toString();
    }
}
