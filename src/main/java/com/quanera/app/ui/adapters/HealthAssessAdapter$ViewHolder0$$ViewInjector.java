/*
 * Binds HealthAssessAdapter's ViewHolder0, the upward bar holder, to its row. inject finds the
 * required views health_up_root, up_line and tv_bot and stores them in rootLayout, lineView and
 * textView. reset sets all three back to null.
 */
package com.quanera.app.ui.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.quanera.app.R;

public class HealthAssessAdapter$ViewHolder0$$ViewInjector<T extends HealthAssessAdapter.ViewHolder0>
    implements ButterKnife.Injector<T> {
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.health_up_root, "field 'upRoot'");
    target.rootLayout = finder.castView(view, R.id.health_up_root, "field 'upRoot'");
    view = finder.findRequiredView(source, R.id.up_line, "field 'lineIv'");
    // lineView is declared as a plain View, so it is stored without a cast.
    target.lineView = view;
    view = finder.findRequiredView(source, R.id.tv_bot, "field 'mTvBot'");
    target.textView = finder.castView(view, R.id.tv_bot, "field 'mTvBot'");
  }

  public void reset(T target) {
    target.rootLayout = null;
    target.lineView = null;
    target.textView = null;
  }
}
