/*
 * Shows a health page in a WebView, built from the server list's healthydaily url, the user token
 * and the latest PM2.5 reading. refresh() builds the url and loads it. When BuProcessor has no
 * server list yet, requestServerList() fetches and stores it, then builds and loads in its
 * callback. During each load, MyWebViewClient switches the progress overlay, the failure layout
 * and the WebView between shown and hidden. The loadFailed flag links those callbacks to
 * loadUrl(). A connectivity receiver, registered in onCreateView and removed in onDestroyView,
 * shows the failure layout when the network drops, and tapping that layout reloads the page.
 */
package com.quanera.app.ui.activity.deviceData;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanera.app.R;
import com.quanera.app.business.BuProcessor;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.dataapi.APIServerList;
import com.quanera.app.business.dataapi.ResponseData;
import com.quanera.app.business.datablue.BluePM25;
import com.quanera.app.ui.activity.commonActivity.WVJBWebViewClient;
import com.quanera.app.ui.activity.mywebview.WebViewActivity;
import com.quanera.app.ui.base.BaseFragment;

import java.util.HashMap;

public class HealthCalendarFragment extends BaseFragment {

    public static final String TAG = WebViewActivity.class.getSimpleName();

    WebView webView;

    FrameLayout progressBarFrame;
    RelativeLayout loadFailLayout;

    private String url;

    /**
     * Read only by buildUrl, so a new reading shows only after the next refresh(). A null value
     * sends every reading as "0".
     */
    private BluePM25 pm25Data;

    public void setPm25Data(BluePM25 pm25Data) {
        this.pm25Data = pm25Data;
    }

    /**
     * onReceivedError sets it, every loadUrl() clears it, and onPageFinished reads it so a failed
     * page stays hidden after the load ends.
     */
    private boolean loadFailed = false;

    /**
     * Passes each broadcast straight to ConnectionChangeReceiver.onReceive, so it behaves exactly
     * like that class.
     */
    private ConnectionChangeReceiver connectionReceiver = new ConnectionChangeReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
        }
    };

    /**
     * webView is null before injection and after the injector's reset, so the load is skipped at
     * those times. Each load starts with the failure layout hidden and the error flag cleared.
     */
    private void loadUrl() {
        if (webView != null) {
            loadFailLayout.setVisibility(View.GONE);
            loadFailed = false;
            webView.loadUrl(url);
        }
    }

    /**
     * Reloads the url from the last successful buildUrl without rebuilding it, so the readings and
     * the token stay as they were.
     */
    void reload() {
        loadUrl();
    }

    /**
     * Example: with pm25Data null and token T, url becomes
     * base?token=T&pm25=0&pm1=0&pm10=0&temperature=0&humidity=0&noise=0&update_time=0.
     */
    private void buildUrl() {
        APIServerList server = BuProcessor.getInstance().getServerList();

        // No url is built in this branch. The request callback builds one and loads it once the
        // list arrives.
        if (server == null) {
            requestServerList();
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(server.server_list.healthydaily.url);
            builder.append("?token=").append(BuProcessor.getInstance().getUserToken());

            String pm1 = "0";
            String pm25 = "0";
            String pm10 = "0";
            String temperature = "0";
            String humidity = "0";
            String noise = "0";
            String update_time = "0";
            if (pm25Data != null) {
                pm1 = pm25Data.pm1;
                pm25 = pm25Data.pm25;
                pm10 = pm25Data.pm10;
                temperature = pm25Data.temperature;
                humidity = pm25Data.humidity;
                noise = pm25Data.noise;
                update_time = pm25Data.update_time;
            }

            // The query puts pm25 first and then pm1, whatever order the fields were read in. The
            // values are appended just as the reading holds them.
            builder.append("&pm25=").append(pm25)
                    .append("&pm1=").append(pm1)
                    .append("&pm10=").append(pm10)
                    .append("&temperature=").append(temperature)
                    .append("&humidity=").append(humidity)
                    .append("&noise=").append(noise)
                    .append("&update_time=").append(update_time);

            url = builder.toString();
        }
    }


    private void requestServerList() {
        HashMap<String, String> params = new HashMap<String, String>();
        GLRequestApi.getInstance().getServerList(new Response.Listener<ResponseData>() {
                    @Override
                    public void onResponse(ResponseData response) {
                        // Only code 0 with a list that parses to non-null continues. Any other
                        // reply ends here, with nothing loaded and no retry.
                        if (response.code == 0) {
                            response.parseData(APIServerList.class);
                            APIServerList serverList = (APIServerList) response.parsedData;
                            if (serverList != null) {
                                BuProcessor.getInstance().setServerList(serverList);
                                // The list is stored first, so this buildUrl finds it and does not
                                // start another request.
                                buildUrl();
                                loadUrl();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors go to handleVolleyError, and the url stays unchanged.
                        handleVolleyError(error);
                    }
                },
                params);
    }

    public static HealthCalendarFragment newInstance() {
        return new HealthCalendarFragment();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.activity_webview, container, false);
        ButterKnife.inject(this, parentView);
        IntentFilter connectionFilter = new IntentFilter();
        connectionFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onDestroyView(), so these two calls must stay paired.
        getActivity().registerReceiver(connectionReceiver, connectionFilter);
        // LOAD_NO_CACHE makes each load ignore cached copies, so the page is always fetched with
        // the current query.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Returning true takes every touch on the progress overlay, so the page below can't be
        // tapped while it is shown.
        progressBarFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });

        loadFailLayout.setVisibility(View.GONE);
        loadFailed = false;

        // init() runs before the client is set on the WebView.
        MyWebViewClient webViewClient = new MyWebViewClient(webView);
        webViewClient.init();
        webView.setWebViewClient(webViewClient);


        return parentView;
    }

    /**
     * loadUrl uses whatever url buildUrl left. When the server list had to be fetched first, that
     * is the url from before this call, and the page for the new one loads once the list has
     * arrived.
     */
    public void refresh() {
        buildUrl();
        loadUrl();
    }

    private class MyWebViewClient extends WVJBWebViewClient {

        public MyWebViewClient(WebView webView) {
            super(webView, new WVJBHandler() {
                @Override
                public void handle(Object data, WVJBResponseCallback callback) {

                }
            });
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            progressBarFrame.setVisibility(View.GONE);

            if (loadFailed) {
                this.webView.setVisibility(View.GONE);
            } else {
                this.webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            progressBarFrame.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            loadFailed = true;
            progressBarFrame.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.VISIBLE);
            this.webView.setVisibility(View.GONE);
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {

            return super.shouldOverrideUrlLoading(webView, url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes and pauses the WebView together with the fragment.
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // This undoes the registration in onCreateView. Each new view registers the receiver
        // again.
        getActivity().unregisterReceiver(connectionReceiver);
    }

    public class ConnectionChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager conMan = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Devices without a given network type report no info for it
            NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
            NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;

            // It counts as connected if either wifi or mobile is CONNECTED. Example: wifi
            // DISCONNECTED and mobile CONNECTED means connected, so nothing changes.
            boolean isConnect = (NetworkInfo.State.CONNECTED == wifi) ||
                    (NetworkInfo.State.CONNECTED == mobile);

            // The failure layout is only ever shown here. A later reconnect does not hide it or
            // reload; it stays until it is tapped.
            if (!isConnect) {
                loadFailLayout.setVisibility(View.VISIBLE);
            }
        }
    }

}
