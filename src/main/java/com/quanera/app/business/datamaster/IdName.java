/*
 * Serializable pair of an int id and a display name.
 */
package com.quanera.app.business.datamaster;

import java.io.Serializable;

@SuppressWarnings("serial")
public class IdName implements Serializable {
    public int id;
    public String name;
}
