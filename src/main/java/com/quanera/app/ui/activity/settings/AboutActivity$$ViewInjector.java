/*
 * Binds the about screen's title text, tab layout and view pager into the activity's fields, and
 * sends clicks on the left title-bar container to onClickLeft. Each lookup is required, so a
 * layout without any of these ids makes injection fail.
 */
package com.quanera.app.ui.activity.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quanera.app.R;

public class AboutActivity$$ViewInjector<T extends AboutActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.middle_text, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.middle_text, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.left_btn_con, "method 'onClickLeft'");
    // The debouncing listener folds rapid repeated taps into a single onClickLeft call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickLeft();
        }
      });
  }

  /**
   * Only the three view fields are cleared; the click listener set on the left container stays
   * attached to that view.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
