/*
 * Holds a list of BluePM25 readings in device_history_data, the same element type as the 12-hour
 * reply.
 */
package com.quanera.app.business.dataapi;

import com.quanera.app.business.datablue.BluePM25;

import java.io.Serializable;
import java.util.ArrayList;

public class APIGetHistoryData implements Serializable
{
    public ArrayList<BluePM25> device_history_data;
}
