/*
 * Binds the views of a device settings screen onto an activity's fields and routes taps to its
 * handler methods, then clears those fields again. inject looks up each view id in the given
 * source, casts it to the field's type, and for clickable ids attaches a debouncing listener that
 * calls one no-argument method on the target. reset nulls every field that inject set. inject must
 * run before the target touches any bound field, and after reset those fields are null again.
 */
package com.quanera.app.ui.activity.deviceData;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quanera.app.R;

/**
 * Generic over the activity type so that subclasses of the activity can reuse the same bindings.
 * Both methods write package-visible fields directly, so the language requires that those fields
 * are not private.
 */
public class DataSettingsActivity$$ViewInjector<T extends DataSettingsActivity> implements ButterKnife.Injector<T> {
  /**
   * source is the object the views are looked up in; for an activity that is the activity itself.
   * Each string argument only appears in the exception raised when a required id is absent or the
   * view has the wrong type, so a layout missing any of these ids fails here at injection rather
   * than later on first use.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mTitle = finder.castView(finder.findRequiredView(source, R.id.middle_text, "field 'mTitle'"), R.id.middle_text, "field 'mTitle'");
    target.mWaitingCon = finder.castView(finder.findRequiredView(source, R.id.pb_waiting_con, "field 'mWaitingCon'"), R.id.pb_waiting_con, "field 'mWaitingCon'");
    // One local is reused for every view that needs both a field and a listener, or only a
    // listener.
    View view;
    // This view is both stored and clickable; the listener goes on the uncast View, which is the
    // same object the field now holds.
    view = finder.findRequiredView(source, R.id.warning_switch_btn, "field 'mSwitchBtn' and method 'onClickSwitch'");
    target.mSwitchBtn = finder.castView(view, R.id.warning_switch_btn, "field 'mSwitchBtn'");
    // DebouncingOnClickListener collapses rapid repeat taps into one call, so a quick double tap
    // flips the alarm flag once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickSwitch();
      }
    });
    target.mWarningCon = finder.castView(finder.findRequiredView(source, R.id.warning_content, "field 'mWarningCon'"), R.id.warning_content, "field 'mWarningCon'");
    view = finder.findRequiredView(source, R.id.warning_switch2_btn, "field 'mSwitchBtn2' and method 'onClickSwitchBtn2'");
    target.mSwitchBtn2 = finder.castView(view, R.id.warning_switch2_btn, "field 'mSwitchBtn2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickSwitchBtn2();
      }
    });
    target.mPm25KeyTv = finder.castView(finder.findRequiredView(source, R.id.pm25_key_tv, "field 'mPm25KeyTv'"), R.id.pm25_key_tv, "field 'mPm25KeyTv'");
    target.mPm25ValueTv = finder.castView(finder.findRequiredView(source, R.id.pm25_value_tv, "field 'mPm25ValueTv'"), R.id.pm25_value_tv, "field 'mPm25ValueTv'");
    target.mHumiKeyTv = finder.castView(finder.findRequiredView(source, R.id.humidity_key_tv, "field 'mHumiKeyTv'"), R.id.humidity_key_tv, "field 'mHumiKeyTv'");
    target.mHumiValueTv = finder.castView(finder.findRequiredView(source, R.id.humidity_value_tv, "field 'mHumiValueTv'"), R.id.humidity_value_tv, "field 'mHumiValueTv'");
    target.mTempKeyTv = finder.castView(finder.findRequiredView(source, R.id.temp_key_tv, "field 'mTempKeyTv'"), R.id.temp_key_tv, "field 'mTempKeyTv'");
    target.mTempValueTv = finder.castView(finder.findRequiredView(source, R.id.temp_value_tv, "field 'mTempValueTv'"), R.id.temp_value_tv, "field 'mTempValueTv'");
    target.mNoiseKeyTv = finder.castView(finder.findRequiredView(source, R.id.noise_key_tv, "field 'mNoiseKeyTv'"), R.id.noise_key_tv, "field 'mNoiseKeyTv'");
    target.mNoiseValueTv = finder.castView(finder.findRequiredView(source, R.id.noise_value_tv, "field 'mNoiseValueTv'"), R.id.noise_value_tv, "field 'mNoiseValueTv'");
    target.mIntervalTv = finder.castView(finder.findRequiredView(source, R.id.interval_value_tv, "field 'mIntervalTv'"), R.id.interval_value_tv, "field 'mIntervalTv'");
    view = finder.findRequiredView(source, R.id.hardware_btn, "field 'mHardwareTipTv' and method 'onClickHardware'");
    target.mHardwareTipTv = finder.castView(view, R.id.hardware_btn, "field 'mHardwareTipTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickHardware();
      }
    });
    target.progressBar = finder.castView(finder.findRequiredView(source, R.id.hardware_indicator, "field 'progressBar'"), R.id.hardware_indicator, "field 'progressBar'");
    target.mIndicatorTv = finder.castView(finder.findRequiredView(source, R.id.hardware_indicator_text, "field 'mIndicatorTv'"), R.id.hardware_indicator_text, "field 'mIndicatorTv'");
    // From here on, ids are bound to methods only, so these containers and buttons get no field in
    // the target.
    view = finder.findRequiredView(source, R.id.left_btn_con, "method 'onClickLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickLeft();
      }
    });
    view = finder.findRequiredView(source, R.id.warning_switch_con, "method 'onClickSwitchCon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickSwitchCon();
      }
    });
    view = finder.findRequiredView(source, R.id.warning_switch2_con, "method 'onClickSwitchCon2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickSwitchCon2();
      }
    });
    view = finder.findRequiredView(source, R.id.warning_pm25_con, "method 'onClickPM25Con'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickPM25Con();
      }
    });
    view = finder.findRequiredView(source, R.id.warning_humidity_con, "method 'onClickHumiCon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickHumiCon();
      }
    });
    view = finder.findRequiredView(source, R.id.warning_temp_con, "method 'onClickTempCon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickTempCon();
      }
    });
    view = finder.findRequiredView(source, R.id.warning_noise_con, "method 'onClickNoiseCon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickNoiseCon();
      }
    });
    view = finder.findRequiredView(source, R.id.interval_con, "method 'onClickIntervalCon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickIntervalCon();
      }
    });
    // The unbind button is the last binding. In total, inject makes nine click-only bindings and
    // three combined field-and-click bindings.
    view = finder.findRequiredView(source, R.id.unbind_device_btn, "method 'onClickDel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickDel();
      }
    });
  }

  /**
   * Nulls the seventeen view fields that inject assigned, so the target no longer holds the views.
   * The click listeners stay attached to the views themselves and still point at the target.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mWaitingCon = null;
    target.mSwitchBtn = null;
    target.mWarningCon = null;
    target.mSwitchBtn2 = null;
    target.mPm25KeyTv = null;
    target.mPm25ValueTv = null;
    target.mHumiKeyTv = null;
    target.mHumiValueTv = null;
    target.mTempKeyTv = null;
    target.mTempValueTv = null;
    target.mNoiseKeyTv = null;
    target.mNoiseValueTv = null;
    target.mIntervalTv = null;
    target.mHardwareTipTv = null;
    target.progressBar = null;
    target.mIndicatorTv = null;
  }
}
