/*
 * Binds the data screen's views and click handlers onto a DataHomeActivity through ButterKnife's
 * Finder. inject looks up each view by id, casts it into the matching field on the target, and
 * attaches listeners that forward taps to the activity's own methods; reset clears the four view
 * fields again.
 */
package com.quanera.app.ui.activity.deviceData;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quanera.app.R;

public class DataHomeActivity$$ViewInjector<T extends DataHomeActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call fails with its description string when the id is absent from
   * source, so the layout must hold every id looked up here. For the two right title-bar buttons,
   * one lookup both fills a field and receives a listener.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.middle_text, "field 'mMiddleTitle'");
    target.middleTitle = finder.castView(view, R.id.middle_text, "field 'mMiddleTitle'");
    view = finder.findRequiredView(source, R.id.top_share_con, "field 'mRightCon1' and method 'onClickRight1'");
    target.rightCon1 = finder.castView(view, R.id.top_share_con, "field 'mRightCon1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onRightOneClick();
      }
    });
    view = finder.findRequiredView(source, R.id.right_btn_con2, "field 'mRightCon2' and method 'onClickRight2'");
    target.rightCon2 = finder.castView(view, R.id.right_btn_con2, "field 'mRightCon2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.openSettings();
      }
    });
    view = finder.findRequiredView(source, R.id.title_bar_root, "field 'mFilterAttacher'");
    target.filterAttacher = finder.castView(view, R.id.title_bar_root, "field 'mFilterAttacher'");
    view = finder.findRequiredView(source, R.id.left_btn_con, "method 'onClickLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.goBack();
      }
    });
    view = finder.findRequiredView(source, R.id.radio_btn1, "method 'onClickRadioBtn1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.showRealtimeTab();
      }
    });
    view = finder.findRequiredView(source, R.id.radio_btn2, "method 'onClickRadioBtn2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.showHistoryTab();
      }
    });
  }

  /**
   * Only the fields are nulled; listeners attached in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.middleTitle = null;
    target.rightCon1 = null;
    target.rightCon2 = null;
    target.filterAttacher = null;
  }
}
