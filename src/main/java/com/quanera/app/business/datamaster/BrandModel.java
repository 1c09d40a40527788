/*
 * Serializable brand entry with an int id, a name, and its models as id-name pairs.
 */
package com.quanera.app.business.datamaster;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class BrandModel implements Serializable {
    public int id;
    public String name;
    public ArrayList<IdName> model;
}
