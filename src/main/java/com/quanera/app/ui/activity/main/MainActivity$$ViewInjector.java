/*
 * Binds MainActivity's header, tab containers and bottom-bar views to its fields by looking each
 * one up by resource id in the inflated layout and casting it to the field's type. The right
 * header container is looked up once and serves both as a field and as the tap target that opens
 * the one-check screen. inject must run after the layout has been set, because every lookup is
 * required and fails when the id is absent. reset clears the same eleven fields that inject fills.
 */
package com.quanera.app.ui.activity.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quanera.app.R;

/**
 * Typed to MainActivity or a subclass so the package-private fields of the target can be written
 * directly.
 */
public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when no view has this id; the quoted names
    // are only used in that error text and do not have to match the real field names.
    view = finder.findRequiredView(source, R.id.middle_text, "field 'mMiddleTitle'");
    target.middleTitle = finder.castView(view, R.id.middle_text, "field 'mMiddleTitle'");
    // The same view lookup fills rightContainer and receives the click listener, so both depend on
    // right_btn_con existing in the layout.
    view = finder.findRequiredView(source, R.id.right_btn_con, "field 'mRightContainer' and method 'onClickTopRight'");
    target.rightContainer = finder.castView(view, R.id.right_btn_con, "field 'mRightContainer'");
    // The debouncing listener drops taps that arrive too soon after the previous one, so a quick
    // double tap starts OneCheckActivity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.openOneCheck();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_home_root, "field 'mHomeRoot'");
    target.homeRoot = finder.castView(view, R.id.fragment_home_root, "field 'mHomeRoot'");
    view = finder.findRequiredView(source, R.id.fragment_find_root, "field 'mFindRoot'");
    target.findRoot = finder.castView(view, R.id.fragment_find_root, "field 'mFindRoot'");
    view = finder.findRequiredView(source, R.id.fragment_myself_root, "field 'mMyselfRoot'");
    target.myselfRoot = finder.castView(view, R.id.fragment_myself_root, "field 'mMyselfRoot'");
    view = finder.findRequiredView(source, R.id.bot_first_layout, "field 'bot1Layout'");
    target.firstBotLayout = finder.castView(view, R.id.bot_first_layout, "field 'bot1Layout'");
    view = finder.findRequiredView(source, R.id.bot_second_layout, "field 'bot2Layout'");
    target.secondBotLayout = finder.castView(view, R.id.bot_second_layout, "field 'bot2Layout'");
    view = finder.findRequiredView(source, R.id.bot_third_layout, "field 'bot3Layout'");
    target.thirdBotLayout = finder.castView(view, R.id.bot_third_layout, "field 'bot3Layout'");
    view = finder.findRequiredView(source, R.id.first_image, "field 'firstImage'");
    target.firstImage = finder.castView(view, R.id.first_image, "field 'firstImage'");
    view = finder.findRequiredView(source, R.id.second_image, "field 'secondImage'");
    target.secondImage = finder.castView(view, R.id.second_image, "field 'secondImage'");
    view = finder.findRequiredView(source, R.id.third_image, "field 'thirdImage'");
    target.thirdImage = finder.castView(view, R.id.third_image, "field 'thirdImage'");
  }

  /**
   * Drops every view reference written by inject so the target no longer holds views once it is
   * reset.
   */
  @Override public void reset(T target) {
    target.middleTitle = null;
    target.rightContainer = null;
    target.homeRoot = null;
    target.findRoot = null;
    target.myselfRoot = null;
    target.firstBotLayout = null;
    target.secondBotLayout = null;
    target.thirdBotLayout = null;
    target.firstImage = null;
    target.secondImage = null;
    target.thirdImage = null;
  }
}
