/*
 * Serializable parameters for one check: area, purifier, filter use time, renovation.
 */
package com.quanera.app.business.datamaster;

import java.io.Serializable;

@SuppressWarnings("serial")
public class OneCheckParam implements Serializable {
     public int area;
     public Purifier purifier;
     public int filter_use_time;
     public int renovation;
}
