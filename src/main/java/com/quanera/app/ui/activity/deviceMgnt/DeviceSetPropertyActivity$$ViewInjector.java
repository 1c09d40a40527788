/*
 * Binds DeviceSetPropertyActivity's title and tag grid to views in its layout and wires the left
 * title-bar container to onClickLeft and the add-tag button to onClickAddTagBtn, each through a
 * debouncing listener; reset clears the two view fields only.
 */
package com.quanera.app.ui.activity.deviceMgnt;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quanera.app.R;

public class DeviceSetPropertyActivity$$ViewInjector<T extends DeviceSetPropertyActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView stops injection with an error naming the quoted field or method when an
        // id is absent, so layout and activity must keep these ids in step.
        view = finder.findRequiredView(source, R.id.middle_text, "field 'mMidText'");
        target.mMidText = finder.castView(view, R.id.middle_text, "field 'mMidText'");
        view = finder.findRequiredView(source, R.id.tag_gridView, "field 'mTagGridView'");
        target.mTagGridView = finder.castView(view, R.id.tag_gridView, "field 'mTagGridView'");
        view = finder.findRequiredView(source, R.id.left_btn_con, "method 'onClickLeft'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLeft();
            }
        });
        view = finder.findRequiredView(source, R.id.add_tag_btn, "method 'onClickAddTagBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAddTagBtn();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.mMidText = null;
        target.mTagGridView = null;
    }
}
