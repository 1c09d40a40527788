package com.wx.wheelview.util;

import java.util.Collection;

/**
 * Stand-in for the WheelView library's (com.wx.wheelview) WheelUtils, which no registry serves.
 * Only what the project's BaseWheelAdapter calls.
 */
public class WheelUtils {

	/**
	 * True when the collection is null or empty.
	 */
	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}
}
