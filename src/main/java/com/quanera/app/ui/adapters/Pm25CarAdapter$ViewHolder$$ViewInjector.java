/*
 * Fills the two view fields of a Pm25CarAdapter.ViewHolder from its item view: inject looks up
 * each required id, and reset sets both fields back to null.
 */
package com.quanera.app.ui.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.quanera.app.R;

public class Pm25CarAdapter$ViewHolder$$ViewInjector<T extends Pm25CarAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.line_value, "field 'lineIv'");
    target.lineView = view;
    view = finder.findRequiredView(source, R.id.line_value_con, "field 'lineIvCon'");
    // castView gives the found view the LinearLayout type that lineContainer needs.
    target.lineContainer = finder.castView(view, R.id.line_value_con, "field 'lineIvCon'");
  }

  @Override public void reset(T target) {
    target.lineView = null;
    target.lineContainer = null;
  }
}
