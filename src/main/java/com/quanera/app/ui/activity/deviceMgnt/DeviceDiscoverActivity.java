/*
 * Shows a two-tab pager for adding a device, with the first page built by FragmentBlueTooth and
 * the second by FragmentRemote. onCreate inflates the layout, binds views with ButterKnife and
 * registers for EventBus events; initView wires the adapter into the pager and tabs. A GLEvent
 * with command 20300 closes the screen.
 */
package com.quanera.app.ui.activity.deviceMgnt;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanera.app.R;
import com.quanera.app.business.manage.eventmanage.GLEvent;
import com.quanera.app.ui.base.BaseActivity;

import de.greenrobot.event.EventBus;

public class DeviceDiscoverActivity extends BaseActivity {
    TextView mTitle;
    TabLayout mTabLayout;
    ViewPager mViewPager;

    @Override
    public void initView() {
        mTitle.setText("添加新的空气龙珠");
        mTabLayout.addTab(mTabLayout.newTab().setText("蓝牙添加"));
        mTabLayout.addTab(mTabLayout.newTab().setText("远程添加"));
        DevDiscoverFragmentAdapter adapter = new DevDiscoverFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tab row from the adapter's page titles, so the labels
        // shown come from the adapter's titles array.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    void onClickLeft() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hasCustomTitleBar = true;
        setContentView(R.layout.activity_device_searching);
        // Injection looks views up in the inflated layout, so setContentView has to come first.
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEventMainThread(GLEvent event) {
        if (event.command == 20300) {
            finish();
        }
    }

    public static class DevDiscoverFragmentAdapter extends FragmentPagerAdapter {
        String[] titles = {"蓝牙添加", "远程添加"};

        public DevDiscoverFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 gets the remote page; getCount limits positions to 0 and
            // 1.
            if (position == 0) {
                return FragmentBlueTooth.newInstance();
            } else {
                return FragmentRemote.newInstance();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes titles directly, so it relies on position staying below getCount.
            return titles[position];
        }
    }
}
