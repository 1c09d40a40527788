/*
 * Holds a list of ReportItem entries in one_key_detection_report_list; the list is null until it
 * is filled.
 */
package com.quanera.app.business.dataapi;

import com.quanera.app.business.datamaster.ReportItem;

import java.io.Serializable;
import java.util.ArrayList;

public class APIGetReportList implements Serializable {
    public ArrayList<ReportItem> one_key_detection_report_list;
}
