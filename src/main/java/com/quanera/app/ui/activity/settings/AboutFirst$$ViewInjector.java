/*
 * Binds the version tab's current and latest version labels, description, upgrade button, progress
 * bar and progress text into AboutFirst's fields. Upgrade-button clicks are routed to
 * onUpgradeClick through a debouncing listener. Every lookup is required, so a layout missing any
 * of these ids makes injection fail. reset nulls all six fields again.
 */
package com.quanera.app.ui.activity.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quanera.app.R;

public class AboutFirst$$ViewInjector<T extends AboutFirst> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.current_version_tv, "field 'mCurrentVersionTv'");
    target.currentVersionTv = finder.castView(view, R.id.current_version_tv, "field 'mCurrentVersionTv'");
    view = finder.findRequiredView(source, R.id.lastest_version_tv, "field 'mLatestVersionTv'");
    target.latestVersionTv = finder.castView(view, R.id.lastest_version_tv, "field 'mLatestVersionTv'");
    view = finder.findRequiredView(source, R.id.lastest_desc, "field 'mLatestDescTv'");
    target.latestDescTv = finder.castView(view, R.id.lastest_desc, "field 'mLatestDescTv'");
    // A single lookup both fills the upgradeBtn field and receives the click listener, so the
    // field and the clickable view are the same button.
    view = finder.findRequiredView(source, R.id.upgrade_btn, "field 'mUpgradeBtn' and method 'onClickUpgradeBtn'");
    target.upgradeBtn = finder.castView(view, R.id.upgrade_btn, "field 'mUpgradeBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onUpgradeClick();
        }
      });
    // The progress bar and its text label are the views that AboutFirst.setProgress updates during
    // a download.
    view = finder.findRequiredView(source, R.id.app_indicator, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.app_indicator, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.app_indicator_text, "field 'mIndicatorTv'");
    target.indicatorTv = finder.castView(view, R.id.app_indicator_text, "field 'mIndicatorTv'");
  }

  @Override public void reset(T target) {
    target.currentVersionTv = null;
    target.latestVersionTv = null;
    target.latestDescTv = null;
    target.upgradeBtn = null;
    target.progressBar = null;
    target.indicatorTv = null;
  }
}
