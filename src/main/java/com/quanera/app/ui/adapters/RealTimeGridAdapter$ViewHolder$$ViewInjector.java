/*
 * Fills the four view fields of a RealTimeGridAdapter.ViewHolder from its row view: inject looks
 * up each required id and casts it to the field's type, and reset sets all four back to null. The
 * ViewHolder constructor runs this through ButterKnife.inject.
 */
package com.quanera.app.ui.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.quanera.app.R;

public class RealTimeGridAdapter$ViewHolder$$ViewInjector<T extends RealTimeGridAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted names only describe the field in lookup errors and differ from the field names.
    view = finder.findRequiredView(source, R.id.pm25_grid_con, "field 'mContainer'");
    target.container = finder.castView(view, R.id.pm25_grid_con, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.pm25_gridView_img, "field 'mProductImg'");
    target.productImage = finder.castView(view, R.id.pm25_gridView_img, "field 'mProductImg'");
    view = finder.findRequiredView(source, R.id.pm25_gridView_text, "field 'mTitle'");
    target.titleText = finder.castView(view, R.id.pm25_gridView_text, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.pm25_grid_split, "field 'mSplit'");
    target.splitView = finder.castView(view, R.id.pm25_grid_split, "field 'mSplit'");
  }

  @Override public void reset(T target) {
    target.container = null;
    target.productImage = null;
    target.titleText = null;
    target.splitView = null;
  }
}
