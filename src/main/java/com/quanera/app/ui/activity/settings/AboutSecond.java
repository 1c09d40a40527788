package com.quanera.app.ui.activity.settings;

import android.graphics.Bitmap;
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
import com.quanera.app.ui.activity.commonActivity.WVJBWebViewClient;
import com.quanera.app.ui.base.BaseFragment;

import java.util.HashMap;

public class AboutSecond extends BaseFragment  {
    public static final String TAG = AboutSecond.class.getSimpleName();

    private WebView webView;
    private FrameLayout loadingContainer;
    private RelativeLayout loadFailLayout;

    /**
     * Reset on every load attempt; onReceivedError sets it again if the page fails.
     */
    private boolean loadFailed = false;
    private WVJBWebViewClient webViewClient;

    /**
     * Only a code 0 response with parsed data caches the list and loads the page. Other codes do
     * nothing, and errors go to the base handler, which leaves the page unloaded.
     */
    private void requestServerList() {
        HashMap<String, String> params = new HashMap<String, String>();
        GLRequestApi.getInstance().getServerList(new Response.Listener<ResponseData>() {

            @Override
            public void onResponse(ResponseData response) {
                if(response.code == 0) {
                    response.parseData(APIServerList.class);
                    APIServerList data = (APIServerList) response.parsedData;
                    if(null != data) {
                        BuProcessor.getInstance().setServerList(data);
                        // The list was cached on the line above, so this call goes straight to
                        // loading the URL.
                        loadCopyrightPage();
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                handleVolleyError(error);
            }
        }, params);
    }

    public static AboutSecond newInstance() {
        return new AboutSecond();
    }

    /**
     * Tapping the failure layout runs the whole load again, including the server-list fetch if the
     * list is still missing.
     */
    private void bindListeners() {
        loadFailLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadCopyrightPage();
			}
		});

        // swallow touches while the loading overlay is shown
        loadingContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    /**
     * A new client is created for each load. Concatenating with an empty string turns a null url
     * into the text "null" instead of passing null.
     */
    private void loadCopyrightPage () {
        APIServerList data = BuProcessor.getInstance().getServerList();
        if(null == data) {
            requestServerList();
            return;
        }
        String url = data.server_list.copyright.url;
        // The failure layout and flag are cleared before loading so that a retry starts in a fresh
        // state.
        loadFailLayout.setVisibility(View.GONE);
        loadFailed = false;
        webViewClient = new MyWebViewClient(webView);
        webViewClient.enableLogging();
    	webView.setWebViewClient(webViewClient);
    	webView.loadUrl(url + "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_second, container, false);
        webView = (WebView) view.findViewById(R.id.webview_find_id);
        loadingContainer = (FrameLayout) view.findViewById(R.id.loading_container);
        loadFailLayout = (RelativeLayout) view.findViewById(R.id.loading_fail_layout);

        // JavaScript and file access are enabled before any page is loaded.
        webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

		
        ButterKnife.inject(this, view);

        bindListeners();
        // The load runs from onCreateView, so each time the view is created again the page is
        // loaded again.
        loadCopyrightPage();

        return view;
    }
    
    /**
     * The bridge handler's request method is empty, so messages sent from the page get no reply.
     */
    class MyWebViewClient extends WVJBWebViewClient {

        public MyWebViewClient(WebView webView) {
            super(webView, new WVJBHandler() {
				
				@Override
				public void request(Object data,
						WVJBResponseCallback jsCallback) {
				}
			});

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            
            loadingContainer.setVisibility(View.GONE);
            if(loadFailed) {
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
            // The flag is set before the views change, so the later onPageFinished also sees the
            // failure and keeps the WebView hidden.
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
