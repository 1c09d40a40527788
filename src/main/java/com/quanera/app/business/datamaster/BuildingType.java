/*
 * Serializable building type: a display name and an int type id.
 */
package com.quanera.app.business.datamaster;

import java.io.Serializable;

@SuppressWarnings("serial")
public class BuildingType implements Serializable {
    public String name;
    public int type_id;
}
