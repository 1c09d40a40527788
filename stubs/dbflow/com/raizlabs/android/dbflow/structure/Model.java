package com.raizlabs.android.dbflow.structure;

/**
 * Stand-in for DBFlow's Model: the type of every stored object (BaseModel implements it). The
 * project uses it only as the parameter type of some adapters' untyped bind overloads.
 */
public interface Model {
}
