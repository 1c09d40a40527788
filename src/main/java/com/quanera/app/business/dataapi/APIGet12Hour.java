/*
 * Holds a list of BluePM25 readings in last_12_hours_data; the field is null when the key is
 * absent.
 */
package com.quanera.app.business.dataapi;

import com.quanera.app.business.datablue.BluePM25;

import java.io.Serializable;
import java.util.ArrayList;

public class APIGet12Hour implements Serializable
{
    public ArrayList<BluePM25> last_12_hours_data;
}
