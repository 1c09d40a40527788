/*
 * Generic response wrapper that pairs an error flag with a typed results payload.
 */
package com.quanera.app.business.datamaster;

public class BaseModelTest<T> {
    public boolean error;
    public T results;
}
