/*
 * Wires the registration screen's views into RegisterActivity for ButterKnife. inject finds each
 * view by id, casts it into its field, and attaches debouncing click listeners that forward to the
 * activity; reset nulls the six view fields. The phone field and code button are stored because
 * the countdown disables and relabels them. The password comes from a field separate from the
 * verification code.
 */
package com.quanera.app.ui.activity.startup;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quanera.app.R;

public class RegisterActivity$$ViewInjector<T extends RegisterActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.middle_text, "field 'middleText'");
    target.titleText = finder.castView(view, R.id.middle_text, "field 'middleText'");
    view = finder.findRequiredView(source, R.id.login_phone, "field 'phoneEdit'");
    target.phoneEdit = finder.castView(view, R.id.login_phone, "field 'phoneEdit'");
    view = finder.findRequiredView(source, R.id.verify_code, "field 'codeEdit'");
    target.codeEdit = finder.castView(view, R.id.verify_code, "field 'codeEdit'");
    // The code button is both stored and wired to onGetCodeClick, which starts the SMS request and
    // the countdown that relabels this same button.
    view = finder.findRequiredView(source, R.id.code_btn, "field 'codeBtn' and method 'onClickCodeBtn'");
    target.codeBtn = finder.castView(view, R.id.code_btn, "field 'codeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View __view) {
        target.onGetCodeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.passwd_id, "field 'mPassEdit'");
    target.passwordEdit = finder.castView(view, R.id.passwd_id, "field 'mPassEdit'");
    // Tapping the agreement text opens the user agreement in a web view.
    view = finder.findRequiredView(source, R.id.to_read_id, "field 'mToReadTv' and method 'onClickToRead'");
    target.toReadText = finder.castView(view, R.id.to_read_id, "field 'mToReadTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View __view) {
        target.openUserAgreement();
      }
    });
    // The back and register buttons only need listeners, so they have no fields and reset skips
    // them.
    view = finder.findRequiredView(source, R.id.left_btn_tv, "method 'onClickLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View __view) {
        target.finishActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.register_btn, "method 'onClickLoginBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View __view) {
        target.onRegisterClick();
      }
    });
  }

  /**
   * Listeners stay on the views; clearing the fields drops the activity's references to them.
   */
  @Override public void reset(T target) {
    target.titleText = null;
    target.phoneEdit = null;
    target.codeEdit = null;
    target.codeBtn = null;
    target.passwordEdit = null;
    target.toReadText = null;
  }
}
