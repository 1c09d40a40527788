/*
 * Serializable pair of PM2.5 reading lists, one for last month and one for this month.
 */
package com.quanera.app.business.datamaster;

import com.quanera.app.business.datablue.BluePM25;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 两月数据 返回数据
 */
@SuppressWarnings("serial")
public class TwoMonthData implements Serializable {
    /**
     * Declared explicitly, which fixes the serialized form's version id at 1.
     */
    private static final long serialVersionUID = 1L;
    public ArrayList<BluePM25> last_month;
    public ArrayList<BluePM25> this_month;
}
