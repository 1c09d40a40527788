/*
 * Bundles three parts of one reply: TwoMonthData, an AirHealthIndex and a list of AssessmentItem.
 * Each field is null if its key is missing, and the shape mirrors APIGetTwoWeek.
 */
package com.quanera.app.business.dataapi;

import com.quanera.app.business.datamaster.AirHealthIndex;
import com.quanera.app.business.datamaster.AssessmentItem;
import com.quanera.app.business.datamaster.TwoMonthData;

import java.io.Serializable;
import java.util.ArrayList;

public class APIGetTwoMonth implements Serializable {
    public TwoMonthData last_2_months_data;
    public AirHealthIndex air_health_index;
    public ArrayList<AssessmentItem> health_assessment;
}
