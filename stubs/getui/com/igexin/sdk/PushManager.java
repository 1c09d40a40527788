package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Getui push service's client (com.igexin.sdk.PushManager), written from the
 * app's calls. initialize registers this install: it gives it a client id, kept in the app's
 * private storage so that it stays the same across starts. No push messages are received.
 */
public class PushManager {

    private static final String PREFS = "getui_standin";
    private static final String KEY_CLIENT_ID = "clientid";

    private static PushManager instance;

    private String clientId;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public synchronized void initialize(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY_CLIENT_ID, null);
        if (stored == null) {
            stored = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, stored).commit();
        }
        clientId = stored;
    }

    /**
     * null until initialize has run in this process.
     */
    public synchronized String getClientid(Context context) {
        return clientId;
    }
}
