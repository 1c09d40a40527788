/*
 * Shows one web page whose URL and title come in as intent extras, with a loading overlay, a
 * failure layout and connectivity monitoring. onCreate binds the views, registers a connectivity
 * receiver and checks the extras. It then enables JavaScript and file access with caching off, and
 * calls loadPage. loadPage hides the failure layout, clears loadFailed and installs a fresh
 * MyWebViewClient, whose callbacks switch the visibility of the overlay, the failure layout and
 * the WebView and share loadFailed with it. Back walks the WebView history before finishing.
 */
package com.quanera.app.ui.activity.mywebview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanera.app.R;
import com.quanera.app.ui.activity.commonActivity.WVJBWebViewClient;
import com.quanera.app.ui.base.BaseActivity;

public class WebViewActivity extends BaseActivity {

    public static final String TAG = WebViewActivity.class.getSimpleName();

    TextView titleView;

    /**
     * Both keys are prefixed with the simple class name, so URL_KEY is "WebViewActivityurl_key";
     * callers must put the extras under these exact strings.
     */
    public static final String URL_KEY = TAG + "url_key";

    public static final String TITLE_KEY = TAG + "title_key";

    WebView webView;


    FrameLayout loadingContainer;

    RelativeLayout loadFailLayout;



    private MyWebViewClient webViewClient;

    private String url;
    private String title;
    private boolean loadFailed = false;

    @Override
    public void initViews() {

    }

    void closePage() {
        finish();
    }


    /**
     * Called from the failure layout's click handler; it loads the URL from the intent again, not
     * the WebView's current page.
     */
    void reload(){

        loadPage();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        configBeforeCreate = true;

        setContentView(R.layout.activity_webview);

        // The layout is set and the views injected before the base onCreate, so the bound view
        // fields are already non-null when it runs.
        ButterKnife.inject(this);

        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter();

        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // The receiver is registered before the extras are checked; finishing from onCreate still
        // leads to onDestroy, which unregisters it, so registering and unregistering stay paired
        // on every path.
        registerReceiver(connectionReceiver, filter);

        url = getIntent().getStringExtra(URL_KEY);

        if (TextUtils.isEmpty(url)) {
            showToast("url不能为空");
            finish();
            return;
        }

        title = getIntent().getStringExtra(TITLE_KEY);
        if (TextUtils.isEmpty(title)) {
            showToast("title不能为空");
            finish();
        }

        titleView.setText(title);


        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);

        // swallow touches while the loading overlay is shown
        loadingContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        loadPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(connectionReceiver);
    }

    private ConnectionChangeReceiver connectionReceiver = new ConnectionChangeReceiver();

    private void loadPage() {

        loadFailLayout.setVisibility(View.GONE);

        loadFailed = false;

        // A new client is built for each load and set before loadUrl, so the page callbacks for
        // this load reach it.
        webViewClient = new MyWebViewClient(webView);

        webViewClient.init();

        webView.setWebViewClient(webViewClient);

        webView.loadUrl(url);
    }

    public class ConnectionChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = connectivityManager.getNetworkInfo(
                    ConnectivityManager.TYPE_WIFI);
            // The network counts as usable if either Wi-Fi or mobile reports CONNECTED; for
            // example, no Wi-Fi and mobile CONNECTED leaves the failure layout untouched.
            boolean isValide = wifi != null && NetworkInfo.State.CONNECTED == wifi.getState();
            NetworkInfo gprs = connectivityManager.getNetworkInfo(
                    ConnectivityManager.TYPE_MOBILE);
            isValide = isValide || (gprs != null && NetworkInfo.State.CONNECTED == gprs.getState());

            // Only the loss of both networks acts here: the failure layout is shown, and getting a
            // connection back does not hide it; the user reloads by tapping it.
            if (!isValide) {
                loadFailLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    class MyWebViewClient extends WVJBWebViewClient {

        public MyWebViewClient(WebView webView) {

            // The bridge handler ignores every message from the page and never calls jsCallback.
            super(webView, new WVJBHandler() {
                @Override
                public void handle(Object data, WVJBResponseCallback jsCallback) {

                }
            });

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The overlay is hidden in both cases; the WebView's visibility then follows
            // loadFailed, which onReceivedError set if this load errored.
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
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {

            // The state changes run before the base handler, so the flag is already set for any
            // later onPageFinished.
            loadFailed = true;
            loadingContainer.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);

            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }
}
