/*
 * Binds DeviceDiscoverActivity's title, tab row and pager to views in its inflated layout and
 * routes clicks on the left title-bar container to onClickLeft; reset clears the three view fields
 * but leaves the click listener attached.
 */
package com.quanera.app.ui.activity.deviceMgnt;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quanera.app.R;

public class DeviceDiscoverActivity$$ViewInjector<T extends DeviceDiscoverActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is missing, so each of
        // these ids must exist in the activity's layout.
        view = finder.findRequiredView(source, R.id.middle_text, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.middle_text, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
        target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
        view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.left_btn_con, "method 'onClickLeft'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLeft();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.mTitle = null;
        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
