/*
 * Binds the DataHistory fragment's view fields to views in its inflated layout and routes two
 * switcher clicks to the fragment's week and month display methods. inject must run after the
 * layout exists and before any bound field is used; reset undoes only the field assignments.
 */
package com.quanera.app.ui.activity.deviceData;

import android.view.View;

import butterknife.ButterKnife;

import com.quanera.app.R;

public class DataHistory$$ViewInjector<T extends com.quanera.app.ui.activity.deviceData.DataHistory> implements ButterKnife.Injector<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout lacking any of these ids fails here
   * with the quoted description in the error instead of leaving a null field; castView then checks
   * the found view against the field's declared type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.pb_waiting_con, "field 'mWaitingCon'"), R.id.pb_waiting_con, "field 'mWaitingCon'");
    target.waitingContainer = (android.widget.LinearLayout) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.no_data_tip, "field 'mHistoryTvTip'"), R.id.no_data_tip, "field 'mHistoryTvTip'");
    target.historyTipText = (android.widget.TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.sync_container, "field 'mSyncContainer'"), R.id.sync_container, "field 'mSyncContainer'");
    target.syncContainer = (android.widget.LinearLayout) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.sync_tv, "field 'mSyncTv'"), R.id.sync_tv, "field 'mSyncTv'");
    target.syncText = (android.widget.TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.history_top_key, "field 'mHistoryTopKeyTv'"), R.id.history_top_key, "field 'mHistoryTopKeyTv'");
    target.historyKeyText = (android.widget.TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.history_top_iv, "field 'mHistoryTopIv'"), R.id.history_top_iv, "field 'mHistoryTopIv'");
    target.historyIcon = (android.widget.ImageView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.chart1, "field 'mChart'"), R.id.chart1, "field 'mChart'");
    // The chart field expects a LineChart at this id, so a different chart view in the layout
    // fails the cast here.
    target.chart = (com.github.mikephil.charting.charts.LineChart) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.health_assess_desc, "field 'mHealthDescTv'"), R.id.health_assess_desc, "field 'mHealthDescTv'");
    target.healthDescText = (android.widget.TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.left_tv_top1, "field 'mLeftTop1Tv'"), R.id.left_tv_top1, "field 'mLeftTop1Tv'");
    target.leftTop1Text = (android.widget.TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.left_tv_top2, "field 'mLeftTop2Tv'"), R.id.left_tv_top2, "field 'mLeftTop2Tv'");
    target.leftTop2Text = (android.widget.TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.left_tv_zero, "field 'mLeftZeroTv'"), R.id.left_tv_zero, "field 'mLeftZeroTv'");
    target.leftZeroText = (android.widget.TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.left_tv_bot1, "field 'mLeftBot1Tv'"), R.id.left_tv_bot1, "field 'mLeftBot1Tv'");
    target.leftBot1Text = (android.widget.TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.left_tv_bot2, "field 'mLeftBot2Tv'"), R.id.left_tv_bot2, "field 'mLeftBot2Tv'");
    target.leftBot2Text = (android.widget.TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.recycler_health_view, "field 'mRecyclerView'"), R.id.recycler_health_view, "field 'mRecyclerView'");
    target.healthRecycler = (android.support.v7.widget.RecyclerView) view;
    // The two switcher radios are not stored in fields; only click listeners are attached, the
    // first calling showWeek and the second showMonth.
    view = finder.findRequiredView(source, R.id.switcher_radio1, "method 'onClickRadio1'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showWeek();
        }
      });
    view = finder.findRequiredView(source, R.id.switcher_radio2, "method 'onClickRadio2'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showMonth();
        }
      });
  }

  /**
   * Nulls every field assigned in inject so the fragment stops holding these view references; the
   * click listeners stay attached to the radios.
   */
  @Override public void reset(T target) {
    target.waitingContainer = null;
    target.historyTipText = null;
    target.syncContainer = null;
    target.syncText = null;
    target.historyKeyText = null;
    target.historyIcon = null;
    target.chart = null;
    target.healthDescText = null;
    target.leftTop1Text = null;
    target.leftTop2Text = null;
    target.leftZeroText = null;
    target.leftBot1Text = null;
    target.leftBot2Text = null;
    target.healthRecycler = null;
  }
}
