package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Stand-in for DBFlow's FlowManager. init builds the project's one database definition
 * (QuaneRaDBQuaneRaDB_Database; the project has no GeneratedDatabaseHolder) and opens the file
 * "<name>.db" at the definition's version on android.database.sqlite, creating every registered
 * adapter's table. getModelAdapter and getDatabase serve BaseModel and the query classes.
 */
public class FlowManager {

    private static DatabaseHolder holder;

    private static SQLiteOpenHelper openHelper;

    public static synchronized void init(FlowConfig flowConfig) {
        if (openHelper != null) {
            openHelper.close();
        }
        holder = new DatabaseHolder();
        final DatabaseDefinition definition = new QuaneRaDBQuaneRaDB_Database(holder);
        openHelper = new SQLiteOpenHelper(flowConfig.context, definition.getDatabaseName() + ".db", null, definition.getDatabaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (ModelAdapter<?> adapter : definition.modelAdapters.values()) {
                    db.execSQL(adapter.getCreationQuery());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // The creation queries are all IF NOT EXISTS: tables added since oldVersion appear.
                onCreate(db);
            }
        };
        if (flowConfig.openDatabasesOnInit) {
            openHelper.getWritableDatabase();
        }
    }

    @SuppressWarnings("unchecked")
    public static <TModel> ModelAdapter<TModel> getModelAdapter(Class<TModel> modelClass) {
        DatabaseDefinition definition = holder.getDatabaseForTable(modelClass);
        if (definition == null) {
            throw new IllegalArgumentException(modelClass.getName() + " is not a table of any database");
        }
        return (ModelAdapter<TModel>) definition.modelAdapters.get(modelClass);
    }

    public static DatabaseWrapper getDatabase() {
        return new DatabaseWrapper(openHelper.getWritableDatabase());
    }
}
