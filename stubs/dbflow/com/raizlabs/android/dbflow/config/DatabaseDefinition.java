package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for DBFlow's DatabaseDefinition, under the one-letter names the project's generated
 * subclass uses: b = the model classes, c = each model class's adapter, d = simple name to class;
 * a() = the class annotated @Database, g() = database name, f() = database version. The four
 * boolean flags b() to e() are all false in the project (no foreign keys, not in memory, no backup,
 * no consistency checks), which is what the stand-in does.
 */
public abstract class DatabaseDefinition {

    protected final List<Class<?>> b = new ArrayList<>();

    protected final Map<Class<?>, ModelAdapter<?>> c = new HashMap<>();

    protected final Map<String, Class<?>> d = new HashMap<>();

    public abstract Class<?> a();

    public abstract String g();

    public abstract int f();

    public abstract boolean b();

    public abstract boolean c();

    public abstract boolean d();

    public abstract boolean e();
}
