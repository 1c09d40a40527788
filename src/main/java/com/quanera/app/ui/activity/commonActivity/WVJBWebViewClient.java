package com.quanera.app.ui.activity.commonActivity;

import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

/**
 * The WebViewClient of the web screens, with a JavaScript bridge. Pages load as with any
 * WebViewClient. After init(), a page can call window.WVJBInterface.send(data, callbackName): the
 * handler gets data on the UI thread, and what it passes to the callback goes back to the page as
 * callbackName(data), data as a JavaScript string.
 */
public class WVJBWebViewClient extends WebViewClient {
    private static final String TAG = WVJBWebViewClient.class.getSimpleName();
    private static final String INTERFACE_NAME = "WVJBInterface";

    protected WebView webView;
    private final WVJBHandler messageHandler;
    private boolean logging = false;

    public WVJBWebViewClient(WebView webView, WVJBHandler messageHandler) {
        this.webView = webView;
        this.messageHandler = messageHandler;
    }

    /**
     * Enables JavaScript and puts the bridge into the WebView's pages.
     */
    public void init() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Bridge(), INTERFACE_NAME);
    }

    /**
     * Logs each message between the page and the handler.
     */
    public void enableLogging() {
        logging = true;
    }

    private class Bridge {

        @JavascriptInterface
        public void send(final String data, final String callbackName) {
            if (logging) {
                Log.d(TAG, "page -> handler: " + data);
            }
            webView.post(new Runnable() {
                @Override
                public void run() {
                    messageHandler.handle(data, new WVJBResponseCallback() {
                        @Override
                        public void callback(Object response) {
                            respond(callbackName, response);
                        }
                    });
                }
            });
        }
    }

    private void respond(final String callbackName, Object response) {
        final String data = JSONObject.quote(String.valueOf(response));
        if (logging) {
            Log.d(TAG, "handler -> page: " + data);
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + callbackName + "(" + data + ")");
            }
        });
    }

    /**
     * Receives the page's messages. A screen overrides handle, or request, which handle passes
     * each message to.
     */
    public static abstract class WVJBHandler {

        public void handle(Object data, WVJBResponseCallback callback) {
            request(data, callback);
        }

        /** Does nothing unless a screen overrides it. */
        public void request(Object data, WVJBResponseCallback callback) {
        }
    }

    public interface WVJBResponseCallback {
        void callback(Object data);
    }
}
