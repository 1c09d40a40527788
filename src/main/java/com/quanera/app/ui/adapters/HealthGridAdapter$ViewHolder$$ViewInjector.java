/*
 * Binds a HealthGridAdapter row holder to its layout. inject looks up the required view with id
 * tv_product and stores it, cast, in tagButton; reset clears that field again.
 */
package com.quanera.app.ui.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.quanera.app.R;

public class HealthGridAdapter$ViewHolder$$ViewInjector<T extends HealthGridAdapter.ViewHolder>
    implements ButterKnife.Injector<T> {
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_product, "field 'mButton'");
    target.tagButton = finder.castView(view, R.id.tv_product, "field 'mButton'");
  }

  public void reset(T target) {
    target.tagButton = null;
  }
}
