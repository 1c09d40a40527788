package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * Stand-in for DBFlow's Select: the columns of a query (none means *); from(model class) names its
 * table.
 */
public class Select {

    final IProperty[] columns;

    public Select(IProperty... columns) {
        this.columns = columns;
    }

    public <TModel> From<TModel> from(Class<TModel> table) {
        return new From<>(this, table);
    }
}
