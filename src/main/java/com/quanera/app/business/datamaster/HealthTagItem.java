/*
 * Serializable tag with category, id and name, plus a transient UI selection flag.
 */
package com.quanera.app.business.datamaster;

import java.io.Serializable;

@SuppressWarnings("serial")
public class HealthTagItem implements Serializable {
    public String category;
    public String id;
    public String name;
    /**
     * Transient, so it is never serialized and reads back false after deserialization.
     */
    public transient boolean isChecked=false;
}
