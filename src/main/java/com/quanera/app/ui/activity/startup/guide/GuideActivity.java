package com.quanera.app.ui.activity.startup.guide;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.quanera.app.R;
import com.quanera.app.ui.adapters.GuideAdapter;
import com.quanera.app.ui.base.BaseActivity;

/**
 * The five guide pages of a first start. The last page's button (GuideFragment) clears the
 * first-open flag and finishes with result 100, which sends the splash on to the main screen;
 * back finishes with RESULT_CANCELED.
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_guide);
        super.onCreate(savedInstanceState);
        setTitleBarVisible(false);

        ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
        pager.setAdapter(new GuideAdapter(getSupportFragmentManager()));
    }
}
