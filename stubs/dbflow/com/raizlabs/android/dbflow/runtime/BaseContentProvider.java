package com.raizlabs.android.dbflow.runtime;

/**
 * Stand-in for DBFlow's BaseContentProvider. The project only names its nested PropertyConverter
 * type (each *_Table holds an instance that nothing reads).
 */
public abstract class BaseContentProvider {

    public interface PropertyConverter {
    }
}
