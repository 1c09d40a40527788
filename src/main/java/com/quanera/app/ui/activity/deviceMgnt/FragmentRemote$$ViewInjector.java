/*
 * Binds FragmentRemote's phone input from the inflated view and wires the search button to
 * onSearchClick. reset drops the phone field on teardown.
 */
package com.quanera.app.ui.activity.deviceMgnt;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quanera.app.R;

public class FragmentRemote$$ViewInjector<T extends FragmentRemote> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.search_phone_id, "field 'mPhoneEdit'"), R.id.search_phone_id, "field 'mPhoneEdit'");
    target.phoneEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.search_remote_dev, "method 'onClickSearch'");
    // A tap calls onSearchClick on the target passed to inject. That method validates the number
    // before any request is sent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onSearchClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.phoneEditText = null;
  }
}
