/*
 * Binds DeviceSetNameActivity's title, progress container, progress bar, result text and name
 * editor to views in its layout, and wires two click targets: the left title-bar container to
 * onClickLeft and the finish button to onClickAddDevBtn.
 */
package com.quanera.app.ui.activity.deviceMgnt;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quanera.app.R;

public class DeviceSetNameActivity$$ViewInjector<T extends DeviceSetNameActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.middle_text, "field 'mMidText'");
        target.mMidText = finder.castView(view, R.id.middle_text, "field 'mMidText'");
        // Fields are assigned directly, so the activity's view fields must stay non-private and in
        // this package.
        view = finder.findRequiredView(source, R.id.pb_waiting_con, "field 'pbContainer'");
        target.pbContainer = finder.castView(view, R.id.pb_waiting_con, "field 'pbContainer'");
        view = finder.findRequiredView(source, R.id.pb_waiting, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.pb_waiting, "field 'mProgressBar'");
        view = finder.findRequiredView(source, R.id.connect_tip, "field 'mConnectResult'");
        target.mConnectResult = finder.castView(view, R.id.connect_tip, "field 'mConnectResult'");
        view = finder.findRequiredView(source, R.id.name_edit, "field 'mEditName'");
        target.mEditName = finder.castView(view, R.id.name_edit, "field 'mEditName'");
        view = finder.findRequiredView(source, R.id.left_btn_con, "method 'onClickLeft'");
        // DebouncingOnClickListener ignores clicks that arrive before the main thread runs the
        // reset it posts after each click, so a rapid double tap calls the target method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLeft();
            }
        });
        view = finder.findRequiredView(source, R.id.finish_btn, "method 'onClickAddDevBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAddDevBtn();
            }
        });
    }

    /**
     * Only the five view fields are cleared; the listeners set in inject stay on their views.
     */
    @Override
    public void reset(T target) {
        target.mMidText = null;
        target.pbContainer = null;
        target.mProgressBar = null;
        target.mConnectResult = null;
        target.mEditName = null;
    }
}
