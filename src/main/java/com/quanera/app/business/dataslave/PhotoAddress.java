/*
 * Serializable record that pairs a building type with a picture address string and accompanying
 * words.
 */
package com.quanera.app.business.dataslave;

import com.quanera.app.business.datamaster.BuildingType;

import java.io.Serializable;

public class PhotoAddress implements Serializable {
    public BuildingType building_type;
    public String picture_address;
    public String words;
}
