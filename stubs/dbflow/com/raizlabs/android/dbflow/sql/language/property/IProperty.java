package com.raizlabs.android.dbflow.sql.language.property;

/**
 * Stand-in for DBFlow's IProperty, a column or expression of a query; getQuery() is its SQL.
 */
public interface IProperty {

    String getQuery();
}
