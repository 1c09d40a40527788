/*
 * Holds one OutPm25 value in outdoor_pm25 and nothing else.
 */
package com.quanera.app.business.dataapi;

import com.quanera.app.business.datamaster.OutPm25;

import java.io.Serializable;

public class APIGetOutdoor implements Serializable
{
    public OutPm25 outdoor_pm25;
}
