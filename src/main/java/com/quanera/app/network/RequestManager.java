/*
 * Builds one Volley queue on the application context, so no screen is held, and adds requests to
 * it. getInstance returns null until init has run, and later init calls keep the first queue.
 */
package com.quanera.app.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley queue of the app; GlApplication calls init before any request.
 */
public class RequestManager {

    private static RequestManager instance;

    private final RequestQueue requestQueue;

    private RequestManager(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
    }

    public static synchronized RequestManager getInstance() {
        return instance;
    }

    public void addRequest(Request<?> request) {
        requestQueue.add(request);
    }
}
