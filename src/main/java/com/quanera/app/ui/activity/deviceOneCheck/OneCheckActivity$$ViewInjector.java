/*
 * Binds the one-check screen's layout to OneCheckActivity. inject looks up each view by id on the
 * given source, stores it in the matching activity field, and attaches debounced click listeners
 * that forward taps to activity methods. reset clears the same fields again. Some views are bound
 * only to a field, some only to a click handler, and some to both. The activity has to call inject
 * after its content view is set, because every lookup needs the views to already exist.
 */
package com.quanera.app.ui.activity.deviceOneCheck;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quanera.app.R;

/**
 * The type parameter T lets this binder serve OneCheckActivity and its subclasses. inject and
 * reset have to cover the same set of fields so that reset leaves no view references behind.
 */
public class OneCheckActivity$$ViewInjector<T extends OneCheckActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup goes through finder against source. findRequiredView throws when an id is absent,
   * and the error names the description string, so a layout missing any of these ids fails during
   * injection instead of later on a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.middle_text, "field 'mTitle'");
    // castView converts the found View to the field's declared type. Its description string
    // appears only in the error raised when that cast fails.
    target.titleText = finder.castView(view, R.id.middle_text, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.report_list_con, "field 'mTitleReportList' and method 'onClickReportList'");
    target.reportListCon = finder.castView(view, R.id.report_list_con, "field 'mTitleReportList'");
    // The report container is both stored and clickable. The debouncing listener drops rapid
    // repeat taps, so openReport does not start the web page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.openReport();
      }
    });
    view = finder.findRequiredView(source, R.id.title_switch_con, "field 'mTitleSwitchCon' and method 'onClickCarOrHouse'");
    target.switchCon = finder.castView(view, R.id.title_switch_con, "field 'mTitleSwitchCon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.toggleSwitch();
      }
    });
    view = finder.findRequiredView(source, R.id.title_switch_icon, "field 'mTitleSwitchIcon'");
    target.switchIcon = finder.castView(view, R.id.title_switch_icon, "field 'mTitleSwitchIcon'");
    view = finder.findRequiredView(source, R.id.title_settings_con, "field 'mTitleSettingCon' and method 'onClickOneCheckSet'");
    target.settingCon = finder.castView(view, R.id.title_settings_con, "field 'mTitleSettingCon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.toggleSettings();
      }
    });
    view = finder.findRequiredView(source, R.id.type_value, "field 'mBrandValueTv'");
    target.brandValue = finder.castView(view, R.id.type_value, "field 'mBrandValueTv'");
    view = finder.findRequiredView(source, R.id.area_value, "field 'mAreaValueTv'");
    target.areaValue = finder.castView(view, R.id.area_value, "field 'mAreaValueTv'");
    view = finder.findRequiredView(source, R.id.car_type_value, "field 'mCarTypeValueTv'");
    target.carTypeValue = finder.castView(view, R.id.car_type_value, "field 'mCarTypeValueTv'");
    view = finder.findRequiredView(source, R.id.check_time_value, "field 'mCarCheckTimeValueTv'");
    target.checkTimeValue = finder.castView(view, R.id.check_time_value, "field 'mCarCheckTimeValueTv'");
    view = finder.findRequiredView(source, R.id.house_setting_layout, "field 'mHouseSettingLayout'");
    target.houseSettingLayout = finder.castView(view, R.id.house_setting_layout, "field 'mHouseSettingLayout'");
    view = finder.findRequiredView(source, R.id.car_setting_layout, "field 'mCarSettingLayout'");
    target.carSettingLayout = finder.castView(view, R.id.car_setting_layout, "field 'mCarSettingLayout'");
    view = finder.findRequiredView(source, R.id.no_local_dev_tip, "field 'mEmptyLocalDevTipTv'");
    target.emptyLocalDevTip = finder.castView(view, R.id.no_local_dev_tip, "field 'mEmptyLocalDevTipTv'");
    view = finder.findRequiredView(source, R.id.car_pm25_root, "field 'mCarRootView'");
    target.carRootView = finder.castView(view, R.id.car_pm25_root, "field 'mCarRootView'");
    view = finder.findRequiredView(source, R.id.house_pm25_root, "field 'mHouseRootView'");
    target.houseRootView = finder.castView(view, R.id.house_pm25_root, "field 'mHouseRootView'");
    // From here on the views are needed only for their clicks, so no field is assigned. The local
    // variable view is reused for each lookup.
    view = finder.findRequiredView(source, R.id.left_btn_con, "method 'onClickLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.closePage();
      }
    });
    view = finder.findRequiredView(source, R.id.type_con, "method 'onClickDeviceBrand'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.pickBrand();
      }
    });
    view = finder.findRequiredView(source, R.id.area_con, "method 'onClickArea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.pickArea();
      }
    });
    view = finder.findRequiredView(source, R.id.car_type_con, "method 'onClickCarTypeCon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.pickCarType();
      }
    });
    view = finder.findRequiredView(source, R.id.check_time_con, "method 'onClickCheckTimeCon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.pickCheckTime();
      }
    });
    // Each of the two cancel buttons hides only its own settings panel.
    view = finder.findRequiredView(source, R.id.house_cancel, "method 'onClickHouseCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.hideHouseSettings();
      }
    });
    view = finder.findRequiredView(source, R.id.car_cancel, "method 'onClickCarCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.hideCarSettings();
      }
    });
  }

  /**
   * Nulls exactly the fourteen fields that inject assigns. Listeners set in inject stay on their
   * views, and the click-only views need nothing here.
   */
  @Override public void reset(T target) {
    target.titleText = null;
    target.reportListCon = null;
    target.switchCon = null;
    target.switchIcon = null;
    target.settingCon = null;
    target.brandValue = null;
    target.areaValue = null;
    target.carTypeValue = null;
    target.checkTimeValue = null;
    target.houseSettingLayout = null;
    target.carSettingLayout = null;
    target.emptyLocalDevTip = null;
    target.carRootView = null;
    target.houseRootView = null;
  }
}
