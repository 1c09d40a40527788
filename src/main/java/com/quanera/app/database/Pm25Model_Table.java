/*
 * Declares one DBFlow property per Pm25Model column, and the adapter takes its cursor keys and its
 * id condition from these. getAllColumnProperties lists the 14 columns in table order. getProperty
 * resolves a column name, quoted or not, to its property and throws for names outside this table.
 */
package com.quanera.app.database;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class Pm25Model_Table {
    public static final IProperty[] getAllColumnProperties() {
        // Builds a new array on each call. The order (id first, update_time last) matches the
        // column order of the adapter's creation and compiled insert queries.
        return new IProperty[]{id, userId, devId, devSn, temperature, humidity, pm1, pm10, pm25, formaldehyde, noise, CO2, O3, update_time};
    }

    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {

    };

    /**
     * id is a LongProperty so the adapter's primary clause can compare it with the model's long
     * id; all other columns are String properties.
     */
    public static final LongProperty id =
            new LongProperty(Pm25Model.class, "id");
    public static final Property<String> userId =
            new Property<>(Pm25Model.class, "userId");
    public static final Property<String> devId =
            new Property<>(Pm25Model.class, "devId");
    public static final Property<String> devSn =
            new Property<>(Pm25Model.class, "devSn");
    public static final Property<String> temperature =
            new Property<>(Pm25Model.class, "temperature");
    public static final Property<String> humidity =
            new Property<>(Pm25Model.class, "humidity");
    public static final Property<String> pm1 =
            new Property<>(Pm25Model.class, "pm1");
    public static final Property<String> pm10 =
            new Property<>(Pm25Model.class, "pm10");
    public static final Property<String> pm25 =
            new Property<>(Pm25Model.class, "pm25");
    public static final Property<String> formaldehyde =
            new Property<>(Pm25Model.class, "formaldehyde");
    public static final Property<String> noise =
            new Property<>(Pm25Model.class, "noise");

    public static final Property<String> CO2 =
            new Property<>(Pm25Model.class, "CO2");

    public static final Property<String> O3 =
            new Property<>(Pm25Model.class, "O3");

    public static final Property<String> update_time =
            new Property<>(Pm25Model.class, "update_time");

    public static BaseProperty getProperty(String columnName) {
        // Normalizing to the quoted form means a caller can pass either pm25 or `pm25` and reach
        // the same case. The string switch is case-sensitive, so PM25 does not match.
        String columnName_ = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName_) {
            case "`id`":
                return id;
            case "`userId`":
                return userId;
            case "`devId`":
                return devId;
            case "`devSn`":
                return devSn;
            case "`temperature`":
                return temperature;
            case "`humidity`":
                return humidity;
            case "`pm1`":
                return pm1;
            case "`pm10`":
                return pm10;
            case "`pm25`":
                return pm25;
            case "`formaldehyde`":
                return formaldehyde;
            case "`noise`":
                return noise;
            case "`CO2`":
                return CO2;
            case "`O3`":
                return O3;
            case "`update_time`":
                return update_time;
            default:
                // An unknown name ends in an exception rather than a null property, so callers
                // never have to handle a null result.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
