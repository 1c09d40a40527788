/*
 * Bundles TwoWeekData, an AirHealthIndex and a list of AssessmentItem in one object. Any key
 * absent from the parsed text leaves its field null, and the shape mirrors APIGetTwoMonth.
 */
package com.quanera.app.business.dataapi;

import com.quanera.app.business.datamaster.AirHealthIndex;
import com.quanera.app.business.datamaster.AssessmentItem;
import com.quanera.app.business.datamaster.TwoWeekData;

import java.io.Serializable;
import java.util.ArrayList;

public class APIGetTwoWeek implements Serializable {
    public TwoWeekData last_2_weeks_data;
    public AirHealthIndex air_health_index;
    public ArrayList<AssessmentItem> health_assessment;
}
