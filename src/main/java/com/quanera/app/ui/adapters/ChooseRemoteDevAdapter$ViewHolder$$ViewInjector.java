/*
 * Binds a ChooseRemoteDevAdapter row holder to its layout. inject looks up the required view with
 * id info_id and stores it, cast, in infoText; reset clears that field again.
 */
package com.quanera.app.ui.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.quanera.app.R;

public class ChooseRemoteDevAdapter$ViewHolder$$ViewInjector<T extends ChooseRemoteDevAdapter.ViewHolder>
    implements ButterKnife.Injector<T> {
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.info_id, "field 'mInfoText'");
    target.infoText = finder.castView(view, R.id.info_id, "field 'mInfoText'");
  }

  public void reset(T target) {
    target.infoText = null;
  }
}
