package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for DBFlow's DatabaseDefinition, the base of the project's generated database class:
 * models = the model classes, modelAdapters = each model class's adapter, modelTableNames = simple
 * name to class. The four boolean flags are all false in the project (no foreign keys, not in
 * memory, no backup, no consistency checks), which is what the stand-in does.
 */
public abstract class DatabaseDefinition {

    protected final List<Class<?>> models = new ArrayList<>();

    protected final Map<Class<?>, ModelAdapter<?>> modelAdapters = new HashMap<>();

    protected final Map<String, Class<?>> modelTableNames = new HashMap<>();

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    public abstract boolean isForeignKeysSupported();

    public abstract boolean isInMemory();

    public abstract boolean backupEnabled();

    public abstract boolean areConsistencyChecksEnabled();
}
