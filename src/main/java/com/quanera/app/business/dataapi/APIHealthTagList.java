/*
 * Holds a list of HealthTagItem entries in healthy_tag_list, with serialVersionUID fixed at 1.
 */
package com.quanera.app.business.dataapi;

import com.quanera.app.business.datamaster.HealthTagItem;

import java.io.Serializable;
import java.util.ArrayList;

public class APIHealthTagList implements Serializable {
    private static final long serialVersionUID = 1L;
    public ArrayList<HealthTagItem> healthy_tag_list ;
}
