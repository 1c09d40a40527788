/*
 * Serializable point holding a time label, a value and a height.
 */
package com.quanera.app.business.dataslave;

import java.io.Serializable;

public class Pm25LineData implements Serializable {
    public String time;
    public int value;
    public int height;
    /**
     * Transient, so Java serialization skips it and a deserialized point reads false.
     */
    public transient boolean checked = false;
}
