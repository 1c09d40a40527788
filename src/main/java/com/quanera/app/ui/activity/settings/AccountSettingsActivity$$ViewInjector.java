/*
 * Binds the account settings layout to AccountSettingsActivity. inject looks up each required view
 * in source, stores five of them in the activity's fields and attaches debounced click listeners
 * that call the activity's handlers. reset clears those five fields again. findRequiredView throws
 * when an ID is absent, so inject works only against a layout that contains every view listed
 * here.
 */
package com.quanera.app.ui.activity.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quanera.app.R;

public class AccountSettingsActivity$$ViewInjector<T extends AccountSettingsActivity> implements ButterKnife.Injector<T>{
    /**
     * The Finder hides where views are looked up, so source may be the activity itself or another
     * view holder. target is final because each anonymous listener below captures it and calls
     * back into it on click.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // castView casts to the field's declared type. The description string is used only in the
        // exception message when the view is missing or has the wrong class.
        target.mRootView = finder.castView(finder.findRequiredView(source, R.id.account_view_root, "field 'mRootView'"), R.id.account_view_root, "field 'mRootView'");
        target.mTitle = finder.castView(finder.findRequiredView(source, R.id.middle_text, "field 'mTitle'"), R.id.middle_text, "field 'mTitle'");
        target.mPhoneTv = finder.castView(finder.findRequiredView(source, R.id.phone_value_tv, "field 'mPhoneTv'"), R.id.phone_value_tv, "field 'mPhoneTv'");
        target.mNameTv = finder.castView(finder.findRequiredView(source, R.id.name_value_tv, "field 'mNameTv'"), R.id.name_value_tv, "field 'mNameTv'");
        View view;
        // The avatar image is both a bound field and a click target, so one lookup serves the
        // field and the listener.
        view = finder.findRequiredView(source, R.id.profile_image, "field 'mHeadIv' and method 'OnClickHeadImg'");
        target.mHeadIv = finder.castView(view, R.id.profile_image, "field 'mHeadIv'");
        // ButterKnife's DebouncingOnClickListener ignores further clicks until the next frame, so
        // a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.OnClickHeadImg();
            }
        });
        view = finder.findRequiredView(source, R.id.left_btn_con, "method 'onClickLeft'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickLeft();
            }
        });
        // The head_con row opens the avatar source popup through onClickAvatarRow.
        view = finder.findRequiredView(source, R.id.head_con, "method 'onClickSecurity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickAvatarRow();
            }
        });
        view = finder.findRequiredView(source, R.id.logout_btn, "method 'onClickLogout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickLogout();
            }
        });
        view = finder.findRequiredView(source, R.id.phone_con, "method 'onClickFeedback'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickPhoneRow();
            }
        });
        view = finder.findRequiredView(source, R.id.user_name_con, "method 'onClickAbout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickNameRow();
            }
        });
        view = finder.findRequiredView(source, R.id.passwd_con, "method 'onClickChangePassWd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickChangePassWd();
            }
        });
    }

    /**
     * Only the view fields are cleared here; the click listeners stay attached to the views and
     * keep their reference to the target.
     */
    @Override public void reset(T target) {
        target.mRootView = null;
        target.mTitle = null;
        target.mPhoneTv = null;
        target.mNameTv = null;
        target.mHeadIv = null;
    }
}
