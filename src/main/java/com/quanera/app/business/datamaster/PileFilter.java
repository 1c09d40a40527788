/*
 * Process-wide search filter for map sites: one lazily created instance whose public fields hold
 * centre, radius, pattern, booking, zoom and show type. Until init() runs, center is null and the
 * numbers are zero, so callers must call init() before reading them. After that, resetByBtn()
 * changes only showType, and the other fields keep whatever callers last wrote.
 */
package com.quanera.app.business.datamaster;

import com.amap.api.maps2d.model.LatLng;

public class PileFilter {
	/**
	 * Instance constants rather than static, so each is read through the single instance.
	 */
	private final int RADIUS_DEFAULT = 1000;// 距离搜索范围
	private final int PATTERN_DEFAULT = -1;// 直流-1 交流-2
	private final int BOOKING_DEFAULT = -1;
	public final float ZOOM_CITY_DEFAULT = 13f;
	public final float ZOOM_LOCATED_DEFAULT = 14f;

	public LatLng center;
	public float radius;
	public int pattern;
	public int booking;
	public float zoom;
	public int showType;//1全部 不传2我预定的去掉

	private PileFilter() {
	}
	/**
	 * Returns 14f, the same value init() puts into zoom.
	 */
	public float getZOOM_LOCATED_DEFAULT(){
		return ZOOM_LOCATED_DEFAULT;
	}
	private static PileFilter ins;

	/**
	 * The second null check inside the lock means two threads that both see null still create only
	 * one instance.
	 */
	public static PileFilter getInstance() {
		if (ins == null) {
			synchronized (PileFilter.class) {
				if (ins == null) {
					ins = new PileFilter();
				}
			}
		}
		return ins;
	}

	public void init() {
		// Default centre used before any real location is known.
		center = new LatLng(31.238068, 121.501654);
		radius = RADIUS_DEFAULT;
		pattern = PATTERN_DEFAULT;
		booking = BOOKING_DEFAULT;
		zoom = ZOOM_LOCATED_DEFAULT;
		showType = 1;
	}
	public void resetByBtn(){
		this.showType = 1;
	}
}
