/*
 * Attaches the settings screen's views to UpgradeHomeActivity through ButterKnife. inject looks
 * each view up by id with the finder, casts it into the matching activity field, and hooks
 * debouncing click listeners that call the activity's methods. reset nulls the stored views again.
 * findRequiredView fails the injection when an id is absent, so every id listed here must exist in
 * the inflated layout.
 */
package com.quanera.app.ui.activity.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quanera.app.R;

public class UpgradeHomeActivity$$ViewInjector<T extends UpgradeHomeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.middle_text, "field 'middleText'");
    target.titleText = finder.castView(view, R.id.middle_text, "field 'middleText'");
    view = finder.findRequiredView(source, R.id.receive_btn, "field 'mReceivedBtn' and method 'onReceivedBtn'");
    target.bookingSwitch = finder.castView(view, R.id.receive_btn, "field 'mReceivedBtn'");
    // The receive button is both stored as bookingSwitch and wired to toggleBooking. The
    // debouncing listener keeps rapid repeat taps from all being delivered.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View __view) {
        target.toggleBooking();
      }
    });
    view = finder.findRequiredView(source, R.id.call_number, "field 'mCallPhone'");
    target.callPhoneText = finder.castView(view, R.id.call_number, "field 'mCallPhone'");
    view = finder.findRequiredView(source, R.id.version_value, "field 'mVersionTv'");
    target.versionText = finder.castView(view, R.id.version_value, "field 'mVersionTv'");
    // These three views get only listeners and no field, which is why reset has nothing of theirs
    // to clear.
    view = finder.findRequiredView(source, R.id.left_btn, "method 'onClickLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View __view) {
        target.finishActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.upgrade_iv, "method 'onUpgradeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View __view) {
        target.onUpgradeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.logout_btn, "method 'onLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View __view) {
        target.logout();
      }
    });
  }

  /**
   * Only the four view fields are cleared; the click listeners stay on the views themselves.
   */
  @Override public void reset(T target) {
    target.titleText = null;
    target.bookingSwitch = null;
    target.callPhoneText = null;
    target.versionText = null;
  }
}
