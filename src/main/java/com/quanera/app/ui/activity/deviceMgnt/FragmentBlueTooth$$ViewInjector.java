/*
 * Binds FragmentBlueTooth's views from an inflated layout. inject stores the swipe-refresh layout
 * and the device list on the target and wires the search button to startScan, and reset clears
 * both fields. findRequiredView fails with the quoted description if an id is absent, so the
 * layout must contain all three ids.
 */
package com.quanera.app.ui.activity.deviceMgnt;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quanera.app.R;

public class FragmentBlueTooth$$ViewInjector<T extends FragmentBlueTooth> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.swipt_search_list, "field 'swagLayout'"), R.id.swipt_search_list, "field 'swagLayout'");
    target.refreshLayout = (SwipeRefreshLayout) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.lv_deviceList, "field 'listView'"), R.id.lv_deviceList, "field 'listView'");
    target.listView = (ListView) view;
    // The listener captures target, so a tap calls startScan on the fragment passed to inject.
    view = finder.findRequiredView(source, R.id.search_blue_dev, "method 'onClickSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.startScan();
      }
    });
  }

  @Override public void reset(T target) {
    target.refreshLayout = null;
    target.listView = null;
  }
}
