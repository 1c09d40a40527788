/*
 * Binds TestActivity's RecyclerView by resource id from the inflated layout, failing when the id
 * is missing, and reset clears that field again.
 */
package com.quanera.app.ui.activity.main;

import android.view.View;

import butterknife.ButterKnife;

import com.quanera.app.R;

public class TestActivity$$ViewInjector<T extends TestActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_health_view, "field 'mRecyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_health_view, "field 'mRecyclerView'");
  }

  @Override public void reset(T target) {
    target.recyclerView = null;
  }
}
