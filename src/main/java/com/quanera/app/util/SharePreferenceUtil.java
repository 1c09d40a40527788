/*
 * Reads and writes strings, ints and booleans in one private preferences file through a lazily
 * created single instance. Each call fetches the file from the context it is given, and each write
 * is applied without waiting for the disk.
 */
package com.quanera.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All keys live in one preferences file. A missing string comes back as "", because the values
 * go straight into request parameters.
 */
public class SharePreferenceUtil {

    private static final String FILE_NAME = "quanera_config";

    private static SharePreferenceUtil instance;

    private SharePreferenceUtil() {
    }

    /**
     * Synchronized so two threads asking at once get the same instance.
     */
    public static synchronized SharePreferenceUtil getInstance() {
        if (instance == null) {
            instance = new SharePreferenceUtil();
        }
        return instance;
    }

    private SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getStringValue(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public void setStringValue(Context context, String key, String value) {
        // apply() changes the in-memory value at once, so a read right after sees it, then writes
        // the file later and reports no result.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public int getIntValue(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public void setIntValue(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public boolean getBooleanValue(Context context, String key) {
        // A missing key reads as false.
        return getBooleanValue(context, key, false);
    }

    public boolean getBooleanValue(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public void setBooleanValue(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }
}
