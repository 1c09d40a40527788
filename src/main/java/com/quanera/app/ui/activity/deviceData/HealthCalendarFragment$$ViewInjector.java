/*
 * Connects three views of the health calendar fragment's inflated layout to its package-private
 * fields and makes a tap on the failure layout call reload(). reset() clears those fields again.
 */
package com.quanera.app.ui.activity.deviceData;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quanera.app.R;

public class HealthCalendarFragment$$ViewInjector<T extends HealthCalendarFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing, so a layout without any of these three views
    // fails here and not later on a null field.
    view = finder.castView((View) finder.findRequiredView(source, R.id.webview_id, "field 'mWebView'"), R.id.webview_id, "field 'mWebView'");
    target.webView = (WebView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.loading_container, "field 'mProgressBarFrameLayout'"), R.id.loading_container, "field 'mProgressBarFrameLayout'");
    target.progressBarFrame = (FrameLayout) view;
    // The view stays uncast until after the field is set, so the click listener is attached to the
    // same failure-layout view.
    view = (View) finder.findRequiredView(source, R.id.loading_fail_layout, "field 'mLoadFailLayout' and method 'onClickLoadingFailed'");
    target.loadFailLayout = (RelativeLayout) finder.castView(view, R.id.loading_fail_layout, "field 'mLoadFailLayout'");
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap starts one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.reload();
      }
    });
  }

  /**
   * Once these fields are null, the fragment's loadUrl() skips loading because webView is null.
   */
  @Override public void reset(T target) {
    target.webView = null;
    target.progressBarFrame = null;
    target.loadFailLayout = null;
  }
}
