/*
 * Binds the password screen's layout to ChangePasswdActivity. inject stores six views in the
 * activity's fields and wires debounced clicks on the code button, the submit button and the back
 * control. reset clears the six fields again. Every lookup is required, so the layout must contain
 * all of these IDs.
 */
package com.quanera.app.ui.activity.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quanera.app.R;

public class ChangePasswdActivity$$ViewInjector<T extends ChangePasswdActivity> implements ButterKnife.Injector<T>{
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.middleText = finder.castView(finder.findRequiredView(source, R.id.middle_text, "field 'middleText'"), R.id.middle_text, "field 'middleText'");
        target.phoneEdit = finder.castView(finder.findRequiredView(source, R.id.phone_edit, "field 'phoneEdit'"), R.id.phone_edit, "field 'phoneEdit'");
        target.codeEdit = finder.castView(finder.findRequiredView(source, R.id.verify_code, "field 'codeEdit'"), R.id.verify_code, "field 'codeEdit'");
        View view;
        // The code button is both a field, which handleMessage and resetCodeButton restyle during
        // the countdown, and a click target.
        view = finder.findRequiredView(source, R.id.code_btn, "field 'codeBtn' and method 'onClickCodeBtn'");
        target.codeBtn = finder.castView(view, R.id.code_btn, "field 'codeBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickCodeBtn();
            }
        });
        target.mPassEdit = finder.castView(finder.findRequiredView(source, R.id.passwd_edit, "field 'mPassEdit'"), R.id.passwd_edit, "field 'mPassEdit'");
        // The submit button calls onClickChangePassBtn, which handles both the reset and the change
        // request.
        view = finder.findRequiredView(source, R.id.change_passwd_btn, "field 'mChangePassBtn' and method 'onClickLoginBtn'");
        target.mChangePassBtn = finder.castView(view, R.id.change_passwd_btn, "field 'mChangePassBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickChangePassBtn();
            }
        });
        // The back control is a click target only and is not stored in a field.
        view = finder.findRequiredView(source, R.id.left_btn_tv, "method 'onClickLeft'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickLeft();
            }
        });
    }

    /**
     * Only the fields are nulled; the listeners set in inject stay on the views.
     */
    @Override public void reset(T target) {
        target.middleText = null;
        target.phoneEdit = null;
        target.codeEdit = null;
        target.codeBtn = null;
        target.mPassEdit = null;
        target.mChangePassBtn = null;
    }
}
