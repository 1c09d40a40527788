/*
 * Holds a list of BrandModel entries in purifier_brand_list, kept in the order they were received.
 */
package com.quanera.app.business.dataapi;

import com.quanera.app.business.datamaster.BrandModel;

import java.io.Serializable;
import java.util.ArrayList;

public class APIGetBrandList implements Serializable
{
    public ArrayList<BrandModel> purifier_brand_list;
}
