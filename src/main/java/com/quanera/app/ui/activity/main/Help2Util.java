/*
 * Shows a discovery web page inside the main screen. attach binds the WebView and its overlays and
 * calls loadHomePage. loadHomePage uses the server list cached in BuProcessor, first fetching it
 * with requestServerList if none is cached, and builds the page address with the user token. A
 * fresh MyWebViewClient is set for each load; it shows the loading overlay while a page loads and
 * swaps the page for the failure layout on error. Tapping the failure layout reloads. The screen
 * passes back navigation, resume and pause through to the WebView.
 */
package com.quanera.app.ui.activity.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanera.app.R;
import com.quanera.app.business.BuProcessor;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.dataapi.APIServerList;
import com.quanera.app.business.dataapi.ResponseData;
import com.quanera.app.ui.activity.commonActivity.WVJBWebViewClient;

import java.util.HashMap;

public class Help2Util {
    public static final String TAG = Help2Util.class.getSimpleName();
    private static Help2Util instance;

    private WebView webView;
    private FrameLayout loadingContainer;
    private RelativeLayout loadFailLayout;

    private WVJBWebViewClient webViewClient;
    /**
     * Set by onReceivedError and cleared by each loadHomePage; onPageFinished reads it so a page
     * that finishes after an error stays hidden behind the failure layout.
     */
    private boolean loadFailed = false;

    private Activity activity;

    private Context context;

    public static Help2Util getInstance() {
        if (instance == null) {
            synchronized (Help2Util.class) {
                if (instance == null) {
                    instance = new Help2Util();
                }
            }
        }
        return instance;
    }

    /**
     * Enables JavaScript and file access with default caching, then starts the first load; attach
     * calls it before initListeners.
     */
    private void initWebView() {
        webView = (WebView) activity.findViewById(R.id.webview_find_id);
        loadingContainer = (FrameLayout) activity.findViewById(R.id.loading_container);
        loadFailLayout = (RelativeLayout) activity.findViewById(R.id.loading_fail_layout);

        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        loadHomePage();
    }

    private void initListeners() {
        loadFailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHomePage();
            }
        });
        // swallow touches while the loading overlay is shown
        loadingContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * On success it stores the list and calls loadHomePage again, which now finds the list and
     * loads the page. Errors go to MainActivity and no page load follows.
     */
    private void requestServerList() {
        HashMap<String, String> params = new HashMap<>();

        GLRequestApi.getInstance().getServerList(
                new Response.Listener<ResponseData>() {
                    @Override
                    public void onResponse(ResponseData response) {
                        if (response.code == 0) {
                            response.parseData(APIServerList.class);
                            APIServerList data = (APIServerList)response.parsedData;
                            if (data != null) {
                                BuProcessor.getInstance().setServerList(data);
                                loadHomePage();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ((MainActivity)activity).handleVolleyError(error);
                    }
                }, params
        );
    }

    public void attach(Activity activity) {
        this.activity = activity;
        context = activity.getApplicationContext();
        initWebView();
        initListeners();
    }

    /** The destroyed screen's helper goes with it; one a newer screen attached to stays. */
    public void detach(Activity activity) {
        if (this.activity == activity) {
            instance = null;
        }
    }

    /**
     * Shows the failure layout only when not connected; a true value leaves the layout as it is,
     * so this method never hides it.
     */
    public void showLoadFailure(boolean connected) {
        if (!connected) {
            loadFailLayout.setVisibility(View.VISIBLE);
        }
    }

    public void loadHomePage() {
        APIServerList serverList = BuProcessor.getInstance().getServerList();
        if (serverList == null) {
            requestServerList();
        } else {
            StringBuilder url = new StringBuilder();
            url.append(serverList.server_list.newdiscovery.url);

            // The token is added as a query parameter only when one is stored: a base address U
            // with token t gives U?token=t, and with no token it gives U.
            if (!TextUtils.isEmpty(BuProcessor.getInstance().getUserToken())) {
                url.append("?")
                        .append("token=")
                        .append(BuProcessor.getInstance().getUserToken());
            }

            // Clears any earlier failure so this load starts with the failure layout hidden and
            // the flag reset.
            loadFailLayout.setVisibility(View.GONE);
            loadFailed = false;

            // A new client is built for every load, bound to the same WebView.
            webViewClient = new MyWebViewClient(webView);
            webViewClient.init();
            webView.setWebViewClient(webViewClient);
            webView.loadUrl(url.toString());
        }
    }

    public void goBack() {
        webView.goBack();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    /**
     * Forwards the screen's resume to the WebView.
     */
    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    /**
     * Shows the loading overlay when a page starts and hides it when the page finishes or fails,
     * and shows the failure layout on error. The bridge handler it registers does nothing with
     * incoming messages.
     */
    class MyWebViewClient extends WVJBWebViewClient {
        public MyWebViewClient(WebView webView) {
            super(webView, new WVJBHandler() {
                @Override
                public void handle(Object data, WVJBResponseCallback callback) {

                }
            });
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadingContainer.setVisibility(View.GONE);
            if (loadFailed) {
                webView.setVisibility(View.GONE);
            } else {
                webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadingContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Tapping the failure layout shown here calls loadHomePage, which resets this flag and
            // retries.
            loadFailed = true;
            loadingContainer.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
