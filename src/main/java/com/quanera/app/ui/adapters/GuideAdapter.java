/*
 * Supplies the pages of a swipeable guide. It has five pages, a count taken from the length of
 * pageTitles, and each page is a GuideFragment created for its position. The pager asks getItem
 * for a page when it needs one, and getPageTitle labels the pages "1" to "5".
 */
package com.quanera.app.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quanera.app.R;
import com.quanera.app.ui.fragments.GuideFragment;

/**
 * A {@link FragmentPagerAdapter} implementation that returns a [@Link GuideFragment]
 * corresponding to one of the sections/tabs/pages.
 */
public class GuideAdapter extends FragmentPagerAdapter {

  protected static final String[] pageTitles = new String[] { "1", "2", "3", "4", "5" };
  protected static final int[] pageIcons = new int[] { R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher,
      R.drawable.ic_launcher, R.drawable.ic_launcher };

  private int pageCount;

  public GuideAdapter(FragmentManager fm) {
    super(fm);
    this.pageCount = pageTitles.length;
  }

  @Override
  public Fragment getItem(int position) {
    return GuideFragment.newInstance(position);
  }

  @Override
  public int getCount() {
    return this.pageCount;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // The modulo keeps any non-negative position inside the title array; position 6 would give
    // "2".
    return GuideAdapter.pageTitles[position % GuideAdapter.pageTitles.length];
  }
}
