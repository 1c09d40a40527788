/*
 * Binds HealthAssessAdapter's ViewHolder1, the downward bar holder, to its row. inject finds the
 * required views health_down_root, down_line and tv_top and stores them in rootLayout, lineView
 * and textView. reset sets all three back to null.
 */
package com.quanera.app.ui.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.quanera.app.R;

public class HealthAssessAdapter$ViewHolder1$$ViewInjector<T extends HealthAssessAdapter.ViewHolder1>
    implements ButterKnife.Injector<T> {
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.health_down_root, "field 'downRoot'");
    target.rootLayout = finder.castView(view, R.id.health_down_root, "field 'downRoot'");
    view = finder.findRequiredView(source, R.id.down_line, "field 'lineIv'");
    // lineView is declared as a plain View, so it is stored without a cast.
    target.lineView = view;
    view = finder.findRequiredView(source, R.id.tv_top, "field 'mTvTop'");
    target.textView = finder.castView(view, R.id.tv_top, "field 'mTvTop'");
  }

  public void reset(T target) {
    target.rootLayout = null;
    target.lineView = null;
    target.textView = null;
  }
}
