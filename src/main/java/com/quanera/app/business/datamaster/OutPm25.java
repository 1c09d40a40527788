/*
 * Serializable outdoor PM2.5 result paired with a simple location.
 */
package com.quanera.app.business.datamaster;

import java.io.Serializable;

/**
 * 室外PM25
 */
@SuppressWarnings("serial")
public class OutPm25 implements Serializable {
    public Outdoor outdoor;
    public SimpleLocInfo user_location;
}
