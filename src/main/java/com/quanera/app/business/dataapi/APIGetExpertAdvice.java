/*
 * Nests an ExpertAdvice object that pairs one grade AssessmentItem with a list of advice items, so
 * the data sits two levels deep.
 */
package com.quanera.app.business.dataapi;

import com.quanera.app.business.datamaster.AssessmentItem;

import java.io.Serializable;
import java.util.ArrayList;

public class APIGetExpertAdvice implements Serializable
{
    public ExpertAdvice expert_advice;

    /**
     * The class is static, so it can be built without an outer instance, and it is Serializable
     * because the outer field must serialize too.
     */
    public static class ExpertAdvice implements Serializable
    {
        public AssessmentItem grade;
        public ArrayList<AssessmentItem> advice;
    }
}
