/*
 * Holds a list of BuildingType entries in building_type_list, in the order they were added.
 */
package com.quanera.app.business.dataapi;

import com.quanera.app.business.datamaster.BuildingType;

import java.io.Serializable;
import java.util.ArrayList;

public class APIGetBuildingType implements Serializable
{
    public ArrayList<BuildingType> building_type_list;
}
