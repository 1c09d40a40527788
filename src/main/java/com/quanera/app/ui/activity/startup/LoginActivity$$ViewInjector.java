/*
 * Wires the login screen's views into LoginActivity for ButterKnife. inject finds each view by id,
 * casts it into its field, and attaches debouncing listeners that forward clicks to the activity;
 * reset nulls the six view fields. The agreement checkbox and login button are kept as fields
 * because onAgreementChanged reads one and updates the other. The title-bar containers and the
 * forgot-password text only need click handlers.
 */
package com.quanera.app.ui.activity.startup;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quanera.app.R;

public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.middle_text, "field 'middleText'");
    target.titleText = finder.castView(view, R.id.middle_text, "field 'middleText'");
    view = finder.findRequiredView(source, R.id.right_btn_tv, "field 'mRightText'");
    target.rightText = finder.castView(view, R.id.right_btn_tv, "field 'mRightText'");
    view = finder.findRequiredView(source, R.id.login_phone, "field 'phoneEdit'");
    target.phoneEdit = finder.castView(view, R.id.login_phone, "field 'phoneEdit'");
    view = finder.findRequiredView(source, R.id.verify_code, "field 'codeEdit'");
    // The verify_code view is the one stored as passwordEdit, so the login password is read from
    // it.
    target.passwordEdit = finder.castView(view, R.id.verify_code, "field 'codeEdit'");
    view = finder.findRequiredView(source, R.id.agreement_check, "field 'mCheckBox' and method 'onClickAgreement'");
    target.agreementCheck = finder.castView(view, R.id.agreement_check, "field 'mCheckBox'");
    // Each tap on the checkbox also toggles its checked state, then runs onAgreementChanged to
    // enable or disable the login button to match.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View __view) {
        target.onAgreementChanged();
      }
    });
    view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClickLoginBtn'");
    target.loginBtn = finder.castView(view, R.id.login_btn, "field 'loginBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View __view) {
        target.onLoginClick();
      }
    });
    // The left and right title-bar containers close the screen and open registration; neither is
    // stored in a field.
    view = finder.findRequiredView(source, R.id.left_btn_con, "method 'onClickLeftBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View __view) {
        target.finishActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.right_btn_con, "method 'onClickRightBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View __view) {
        target.openRegister();
      }
    });
    view = finder.findRequiredView(source, R.id.forget_passwd_tv, "method 'onClickForgetPass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View __view) {
        target.openForgetPassword();
      }
    });
  }

  /**
   * Listeners are left on the views; only the stored references are cleared.
   */
  @Override public void reset(T target) {
    target.titleText = null;
    target.rightText = null;
    target.phoneEdit = null;
    target.passwordEdit = null;
    target.agreementCheck = null;
    target.loginBtn = null;
  }
}
