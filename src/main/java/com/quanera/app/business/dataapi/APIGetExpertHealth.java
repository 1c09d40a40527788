/*
 * Holds a list of AssessmentItem entries in health_assessment, the same shape the two-week and
 * two-month replies use.
 */
package com.quanera.app.business.dataapi;

import com.quanera.app.business.datamaster.AssessmentItem;

import java.io.Serializable;
import java.util.ArrayList;

public class APIGetExpertHealth implements Serializable
{
    public ArrayList<AssessmentItem> health_assessment;
}
