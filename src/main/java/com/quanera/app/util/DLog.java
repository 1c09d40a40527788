package com.quanera.app.util;

import android.util.Log;

/**
 * Logs only while debugging is switched on; GlApplication switches it on at start.
 */
public class DLog {

    private static boolean isDebug = false;

    private DLog() {
    }

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    /**
     * A null message is logged as "null": Log.e would throw on it.
     */
    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
