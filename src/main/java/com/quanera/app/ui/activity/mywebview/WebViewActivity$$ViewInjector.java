/*
 * Binds a WebViewActivity's title, web view, loading overlay and load-failure layout to views
 * found in its layout, and wires two debounced click handlers. inject looks up each required id
 * and casts the view into the matching target field. It reuses the local view variable, so each
 * listener attaches to the view just found: the failure layout calls reload and the left button
 * container calls closePage. reset nulls only the four view fields; the listeners stay on the
 * views.
 */
package com.quanera.app.ui.activity.mywebview;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quanera.app.R;

public class WebViewActivity$$ViewInjector<T extends WebViewActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.middle_text, "field 'mTitleTv'");
        target.titleView = finder.castView(view, R.id.middle_text, "field 'mTitleTv'");
        view = finder.findRequiredView(source, R.id.webview_id, "field 'mWebView'");
        target.webView = finder.castView(view, R.id.webview_id, "field 'mWebView'");
        view = finder.findRequiredView(source, R.id.loading_container, "field 'mProgressBarFrameLayout'");
        target.loadingContainer = finder.castView(view, R.id.loading_container, "field 'mProgressBarFrameLayout'");
        view = finder.findRequiredView(source, R.id.loading_fail_layout, "field 'mLoadFailLayout' and method 'onClickLoadingFailed'");
        target.loadFailLayout = finder.castView(view, R.id.loading_fail_layout, "field 'mLoadFailLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.reload();
            }
        });
        // The left button container gets no field; it is looked up only to attach the close
        // handler.
        view = finder.findRequiredView(source, R.id.left_btn_con, "method 'onClickLeft'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.closePage();
            }
        });
    }

    @Override public void reset(T target) {
        target.titleView = null;
        target.webView = null;
        target.loadingContainer = null;
        target.loadFailLayout = null;
    }
}
