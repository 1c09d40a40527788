/*
 * Binds a BuildingNameAdapter row holder to its layout. inject looks up the required view with id
 * building_name and stores it, cast, in nameText; reset clears that field again.
 */
package com.quanera.app.ui.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.quanera.app.R;

public class BuildingNameAdapter$ViewHolder$$ViewInjector<T extends BuildingNameAdapter.ViewHolder>
    implements ButterKnife.Injector<T> {
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.building_name, "field 'mName'");
    target.nameText = finder.castView(view, R.id.building_name, "field 'mName'");
  }

  public void reset(T target) {
    target.nameText = null;
  }
}
