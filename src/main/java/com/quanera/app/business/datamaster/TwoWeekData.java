/*
 * Serializable pair of PM2.5 reading lists, one for last week and one for this week.
 */
package com.quanera.app.business.datamaster;

import com.quanera.app.business.datablue.BluePM25;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 两周数据 返回数据
 */
@SuppressWarnings("serial")
public class TwoWeekData implements Serializable {
    public ArrayList<BluePM25> last_week;
    public ArrayList<BluePM25> this_week;
}
