/*
 * Maps Pm25Model objects to and from the Pm25Model SQLite table for DBFlow, taking every column
 * key and property from Pm25Model_Table. Writes go through bindToInsertValues and
 * bindToInsertStatement, which cover the 13 non-id columns in one fixed order. bindToContentValues
 * and bindToStatement put id first and then reuse those two methods, so the id-free and full-row
 * forms stay in step. Reads go through loadFromCursor, which matches columns by name. Identity
 * rests only on id: exists and getPrimaryConditionClause compare it, and updateAutoIncrement
 * writes the generated key back after an insert.
 */
package com.quanera.app.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class Pm25Model_Adapter extends ModelAdapter<Pm25Model> {
    /**
     * The holder argument is not used; only the database definition reaches the superclass.
     */
    public Pm25Model_Adapter(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        // Delegates to the table class, which returns the 14 properties in the same column order
        // as the creation query.
        return Pm25Model_Table.getAllColumnProperties();
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, Pm25Model parent) {
        if (parent.userId != null) {
            contentValues.put(Pm25Model_Table.userId.getCursorKey(), parent.userId);
        } else {
            contentValues.putNull(Pm25Model_Table.userId.getCursorKey());
        }
        if (parent.devId != null) {
            contentValues.put(Pm25Model_Table.devId.getCursorKey(), parent.devId);
        } else {
            contentValues.putNull(Pm25Model_Table.devId.getCursorKey());
        }
        if (parent.devSn != null) {
            contentValues.put(Pm25Model_Table.devSn.getCursorKey(), parent.devSn);
        } else {
            contentValues.putNull(Pm25Model_Table.devSn.getCursorKey());
        }
        if (parent.temperature != null) {
            contentValues.put(Pm25Model_Table.temperature.getCursorKey(), parent.temperature);
        } else {
            contentValues.putNull(Pm25Model_Table.temperature.getCursorKey());
        }
        if (parent.humidity != null) {
            contentValues.put(Pm25Model_Table.humidity.getCursorKey(), parent.humidity);
        } else {
            contentValues.putNull(Pm25Model_Table.humidity.getCursorKey());
        }
        if (parent.pm1 != null) {
            contentValues.put(Pm25Model_Table.pm1.getCursorKey(), parent.pm1);
        } else {
            contentValues.putNull(Pm25Model_Table.pm1.getCursorKey());
        }
        if (parent.pm10 != null) {
            contentValues.put(Pm25Model_Table.pm10.getCursorKey(), parent.pm10);
        } else {
            contentValues.putNull(Pm25Model_Table.pm10.getCursorKey());
        }
        if (parent.pm25 != null) {
            contentValues.put(Pm25Model_Table.pm25.getCursorKey(), parent.pm25);
        } else {
            contentValues.putNull(Pm25Model_Table.pm25.getCursorKey());
        }
        if (parent.formaldehyde != null) {
            contentValues.put(Pm25Model_Table.formaldehyde.getCursorKey(), parent.formaldehyde);
        } else {
            contentValues.putNull(Pm25Model_Table.formaldehyde.getCursorKey());
        }

        if (parent.noise != null) {
            contentValues.put(Pm25Model_Table.noise.getCursorKey(), parent.noise);
        } else {
            contentValues.putNull(Pm25Model_Table.noise.getCursorKey());
        }

        if (parent.CO2 != null) {
            contentValues.put(Pm25Model_Table.CO2.getCursorKey(), parent.CO2);
        } else {
            contentValues.putNull(Pm25Model_Table.CO2.getCursorKey());
        }

        if (parent.O3 != null) {
            contentValues.put(Pm25Model_Table.O3.getCursorKey(), parent.O3);
        } else {
            contentValues.putNull(Pm25Model_Table.O3.getCursorKey());
        }

        if (parent.update_time != null) {
            contentValues.put(Pm25Model_Table.update_time.getCursorKey(), parent.update_time);
        } else {
            contentValues.putNull(Pm25Model_Table.update_time.getCursorKey());
        }
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, Pm25Model parent, int start) {
        if (parent.userId != null) {
            databaseStatement.bindString(1 + start, parent.userId);
        } else {
            databaseStatement.bindNull(1 + start);
        }
        if (parent.devId != null) {
            databaseStatement.bindString(2 + start, parent.devId);
        } else {
            databaseStatement.bindNull(2 + start);
        }
        if (parent.devSn != null) {
            databaseStatement.bindString(3 + start, parent.devSn);
        } else {
            databaseStatement.bindNull(3 + start);
        }
        if (parent.temperature != null) {
            databaseStatement.bindString(4 + start, parent.temperature);
        } else {
            databaseStatement.bindNull(4 + start);
        }
        if (parent.humidity != null) {
            databaseStatement.bindString(5 + start, parent.humidity);
        } else {
            databaseStatement.bindNull(5 + start);
        }
        if (parent.pm1 != null) {
            databaseStatement.bindString(6 + start, parent.pm1);
        } else {
            databaseStatement.bindNull(6 + start);
        }
        if (parent.pm10 != null) {
            databaseStatement.bindString(7 + start, parent.pm10);
        } else {
            databaseStatement.bindNull(7 + start);
        }
        if (parent.pm25 != null) {
            databaseStatement.bindString(8 + start, parent.pm25);
        } else {
            databaseStatement.bindNull(8 + start);
        }
        if (parent.formaldehyde != null) {
            databaseStatement.bindString(9 + start, parent.formaldehyde);
        } else {
            databaseStatement.bindNull(9 + start);
        }
        if (parent.noise != null) {
            databaseStatement.bindString(10 + start, parent.noise);
        } else {
            databaseStatement.bindNull(10 + start);
        }
        if (parent.CO2 != null) {
            databaseStatement.bindString(11 + start, parent.CO2);
        } else {
            databaseStatement.bindNull(11 + start);
        }
        if (parent.O3 != null) {
            databaseStatement.bindString(12 + start, parent.O3);
        } else {
            databaseStatement.bindNull(12 + start);
        }
        if (parent.update_time != null) {
            databaseStatement.bindString(13 + start, parent.update_time);
        } else {
            databaseStatement.bindNull(13 + start);
        }
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, Pm25Model parent) {
        // Adds id ahead of the other columns so a full-row write carries the existing key. The
        // plain insert path leaves id out.
        contentValues.put(Pm25Model_Table.id.getCursorKey(), Long.valueOf(parent.id));
        bindToInsertValues(contentValues, parent);
    }

    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, Pm25Model parent) {
        // Binds id at position 1 and shifts the rest by one, so all 14 placeholders of
        // getCompiledStatementQuery are filled.
        databaseStatement.bindLong(1, parent.id);
        bindToInsertStatement(databaseStatement, parent, 1);
    }

    @Override
    public final boolean exists(Pm25Model parent, DatabaseWrapper wrapper) {
        // A model whose id is 0 or negative, such as a fresh instance, counts as not stored and
        // triggers no query. Otherwise the model exists only if a count of rows matching its id is
        // above zero.
        if (parent.id > 0 && new Select(Method.count(new IProperty[0])).from(Pm25Model.class).where(getPrimaryConditionClause(parent)).count(wrapper) > 0) {
            return true;
        }
        return false;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(Pm25Model parent) {
        // Matches on id alone, the sole primary key column.
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(Pm25Model_Table.id.eq(parent.id));
        return clause;
    }

    @Override
    public final Class<Pm25Model> getModelClass() {
        return Pm25Model.class;
    }

    @Override
    public final String getTableName() {
        // Returned backtick-quoted, the same form used in the SQL strings below.
        return "`Pm25Model`";
    }

    @Override
    public final BaseProperty getProperty(String propName) {
        return Pm25Model_Table.getProperty(propName);
    }

    @Override
    public final Number getAutoIncrementingId(Pm25Model model) {
        // Exposes the id field, boxed as a Long, as the row's generated key.
        return Long.valueOf(model.id);
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        // Names the column whose generated value updateAutoIncrement stores into the model's id.
        return "id";
    }

    @Override
    public final Pm25Model newInstance() {
        // Yields id 0 and the field defaults. loadFromCursor then assigns every field, so none of
        // those defaults survive a load.
        return new Pm25Model();
    }

    @Override
    public final void loadFromCursor(Cursor cursor, Pm25Model pm25Model) {
        // Columns are found by name, so the cursor may hold them in any order or only a subset. A
        // column that is absent (index -1) or NULL resets its field: id to 0 and each string to
        // null. For example, a cursor holding only pm25 leaves id at 0 and pm1 at null, even
        // though a new model starts pm1 as "0". The later columns reuse the column name as the
        // index variable, but the logic is the same.
        int index = cursor.getColumnIndex("id");
        if (index != -1 && !cursor.isNull(index)) {
            pm25Model.id = cursor.getLong(index);
        } else {
            pm25Model.id = 0;
        }

        int index_userId = cursor.getColumnIndex("userId");
        if (index_userId != -1 && !cursor.isNull(index_userId)) {
            pm25Model.userId = cursor.getString(index_userId);
        } else {
            pm25Model.userId = null;
        }

        int index_devId = cursor.getColumnIndex("devId");
        if (index_devId != -1 && !cursor.isNull(index_devId)) {
            pm25Model.devId = cursor.getString(index_devId);
        } else {
            pm25Model.devId = null;
        }
        int index_devSn = cursor.getColumnIndex("devSn");
        if (index_devSn != -1 && !cursor.isNull(index_devSn)) {
            pm25Model.devSn = cursor.getString(index_devSn);
        } else {
            pm25Model.devSn = null;
        }

        int index_temperature = cursor.getColumnIndex("temperature");
        if (index_temperature != -1 && !cursor.isNull(index_temperature)) {
            pm25Model.temperature = cursor.getString(index_temperature);
        } else {
            pm25Model.temperature = null;
        }

        int index_humidity = cursor.getColumnIndex("humidity");
        if (index_humidity != -1 && !cursor.isNull(index_humidity)) {
            pm25Model.humidity = cursor.getString(index_humidity);
        } else {
            pm25Model.humidity = null;
        }

        int index_pm1 = cursor.getColumnIndex("pm1");
        if (index_pm1 != -1 && !cursor.isNull(index_pm1)) {
            pm25Model.pm1 = cursor.getString(index_pm1);
        } else {
            pm25Model.pm1 = null;
        }

        int index_pm10 = cursor.getColumnIndex("pm10");
        if (index_pm10 != -1 && !cursor.isNull(index_pm10)) {
            pm25Model.pm10 = cursor.getString(index_pm10);
        } else {
            pm25Model.pm10 = null;
        }

        int index_pm25 = cursor.getColumnIndex("pm25");
        if (index_pm25 != -1 && !cursor.isNull(index_pm25)) {
            pm25Model.pm25 = cursor.getString(index_pm25);
        } else {
            pm25Model.pm25 = null;
        }

        int formaldehyde = cursor.getColumnIndex("formaldehyde");
        if (formaldehyde != -1 && !cursor.isNull(formaldehyde)) {
            pm25Model.formaldehyde = cursor.getString(formaldehyde);
        } else {
            pm25Model.formaldehyde = null;
        }

        int noise = cursor.getColumnIndex("noise");
        if (noise != -1 && !cursor.isNull(noise)) {
            pm25Model.noise = cursor.getString(noise);
        } else {
            pm25Model.noise = null;
        }

        int CO2 = cursor.getColumnIndex("CO2");
        if (CO2 != -1 && !cursor.isNull(CO2)) {
            pm25Model.CO2 = cursor.getString(CO2);
        } else {
            pm25Model.CO2 = null;
        }

        int O3 = cursor.getColumnIndex("O3");
        if (O3 != -1 && !cursor.isNull(O3)) {
            pm25Model.O3 = cursor.getString(O3);
        } else {
            pm25Model.O3 = null;
        }

        int update_time = cursor.getColumnIndex("update_time");
        if (update_time != -1 && !cursor.isNull(update_time)) {
            pm25Model.update_time = cursor.getString(update_time);
        } else {
            pm25Model.update_time = null;
        }
    }

    @Override
    public final void updateAutoIncrement(Pm25Model pm25Model, Number number) {
        // Called with the key SQLite generated for an insert. Storing it lets later exists and
        // primary-clause lookups find the new row; Number is narrowed with longValue.
        pm25Model.id = number.longValue();
    }

    @Override
    public final String getCompiledStatementQuery() {
        // The 14-column form includes id and pairs with bindToStatement; its column order must
        // match the bind positions there.
        return "INSERT INTO `Pm25Model`(`id`,`userId`,`devId`,`devSn`,`temperature`,`humidity`,`pm1`,`pm10`,`pm25`,`formaldehyde`,`noise`,`CO2`,`O3`,`update_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // id is the autoincrementing integer key and every other column is TEXT, so readings are
        // stored as strings. IF NOT EXISTS makes this a no-op when the table is already present.
        return "CREATE TABLE IF NOT EXISTS `Pm25Model`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`userId` TEXT,`devId` TEXT,`devSn` TEXT,`temperature` TEXT,`humidity` TEXT,`pm1` TEXT,`pm10` TEXT,`pm25` TEXT,`formaldehyde` TEXT,`noise` TEXT,`CO2` TEXT,`O3` TEXT,`update_time` TEXT);";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves out id so SQLite assigns it; bindToInsertStatement with start 0 fills these 13
        // placeholders.
        return "INSERT INTO `Pm25Model`(`userId`,`devId`,`devSn`,`temperature`,`humidity`,`pm1`,`pm10`,`pm25`,`formaldehyde`,`noise`,`CO2`,`O3`,`update_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
