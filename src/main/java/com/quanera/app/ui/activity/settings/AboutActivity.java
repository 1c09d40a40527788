/*
 * Hosts a two-tab about screen: a version tab that shows the installed and latest app versions and
 * drives an upgrade download, and an agreement tab. The version tab asks this activity to fetch
 * version info, and the response listener compares the server's version string with the installed
 * one to decide whether to offer an upgrade. Confirming the upgrade dialog starts a download
 * through the shared upgrade manager, which reports back through the DownLoadInterface callbacks
 * here. The idle flag is cleared by progress callbacks and set again on success, error or network
 * loss, and back navigation is refused while it is false.
 */
package com.quanera.app.ui.activity.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanera.app.R;
import com.quanera.app.business.BuProcessor;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.dataapi.APIAppVersion;
import com.quanera.app.business.dataapi.ResponseData;
import com.quanera.app.business.datamaster.TargetFileInfo;
import com.quanera.app.business.manage.upgrademanage.UpgradeAppMgnt;
import com.quanera.app.ui.base.BaseActivity;
import com.quanera.app.ui.dialogFragments.Dialog_Yes_No;
import com.quanera.app.util.DeviceUtil;
import com.quanera.app.util.DialogFactory;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class AboutActivity extends BaseActivity implements UpgradeAppMgnt.DownLoadInterface {
    /**
     * The generated injector writes these three fields directly, so they must stay non-private.
     */
    TextView mTitle;
    TabLayout mTabLayout;
    ViewPager mViewPager;

    private AboutFragmentAdapter fragmentAdapter;
    /**
     * Holds the last successfully parsed version response and stays null until one arrives;
     * showUpgradeDialog does nothing while it is null.
     */
    private APIAppVersion appVersion;
    /**
     * Set in onCreate and compared by exact string equality with the server's version.
     */
    private String currentVersion;

    // true while no download is running; leaving the screen is only allowed then
    private AtomicBoolean idle = new AtomicBoolean(true);
    /**
     * Cleared by the first connectivity broadcast so that only later changes show a toast.
     */
    private boolean firstConnection = true;

    /**
     * The back key and the left title-bar button both use this check. While a download runs, the
     * screen stays open and only a toast is shown.
     */
    private void exitIfIdle() {
        if (idle.get()) {
            finish();
        } else {
            showToast("正在下载中，请稍后");
        }
    }

    /**
     * Only a response with code 0 and a non-null app_info updates the version tab; other codes
     * only hide the loading indicator. Because the versions are compared as plain strings, a
     * server "1.2.0" against an installed "1.2" counts as different and enables the upgrade
     * button.
     */
    private Response.Listener<ResponseData> createVersionListener() {
        return new Response.Listener<ResponseData>() {

            @Override
            public void onResponse(ResponseData response) {
                // The indicator is hidden before any checks so that it goes away in every branch.
                hideLoading();
                if (response.code == 0) {
                    response.parseData(APIAppVersion.class);
                    appVersion = (APIAppVersion) response.parsedData;
                    if (appVersion != null && appVersion.app_info != null) {
                        ((AboutFirst)fragmentAdapter.getItem(0)).showLatestInfo(appVersion.app_info);
                        if(appVersion.app_info.Version.equals(currentVersion)) {
                            ((AboutFirst)fragmentAdapter.getItem(0)).setUpgradeButton(false, "当前已是最新版本");
                        } else {
                            ((AboutFirst)fragmentAdapter.getItem(0)).setUpgradeButton(true, "");
                        }
                    }
                }
            }
        };
    }

    /**
     * On a failed request the indicator is hidden and the error goes to the base activity's
     * handler; the version tab keeps its earlier state.
     */
    private Response.ErrorListener createErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideLoading();
                handleVolleyError(volleyError);
            }
        };
    }

    /**
     * getItem caches each fragment, and instantiateItem caches the one the pager shows (on a
     * recreated screen the manager restores it without asking getItem), so the activity can call
     * getItem(0) at any time and get the same AboutFirst instance the pager shows.
     */
    public static class AboutFragmentAdapter extends FragmentPagerAdapter {
        /**
         * These cached references let the activity call getItem(0) and reach the live AboutFirst
         * instance.
         */
        Fragment firstFragment;
        Fragment secondFragment;

        /**
         * The length of this array sets the page count, and each entry is its page's tab title.
         */
        String[] titles  = {"版本信息", "软件使用协议"};

        Context context;

        public AboutFragmentAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }


        /**
         * Any position other than 1 maps to the version fragment. Each fragment is created once
         * and then reused.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    if(firstFragment == null) {
                        firstFragment = AboutFirst.newInstance(DeviceUtil.getVersion(context));
                    }
                    fragment = firstFragment;
                    break;
                case 1:
                    if(secondFragment == null) {
                        secondFragment = AboutSecond.newInstance();
                    }
                    fragment = secondFragment;
                    break;
                default:
                    if(firstFragment == null) {
                        firstFragment = AboutFirst.newInstance(DeviceUtil.getVersion(context));
                    }
                    fragment = firstFragment;
            }

            return fragment;
        }

        /**
         * The fragment manager may return a restored fragment here instead of calling getItem.
         * Storing whatever it returns keeps the cache pointing at the instance that is actually
         * shown.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 1) {
                secondFragment = fragment;
            } else {
                firstFragment = fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Only positions 0 and 1 are valid; any other index throws
            // ArrayIndexOutOfBoundsException.
            return titles[position];
        }
    }


    /**
     * Installation starts before the idle flag is reset and the swipe gesture is enabled again.
     */
    @Override
    public void onDownloadSuccess(TargetFileInfo fileInfo) {
        UpgradeAppMgnt.getInstance().installApk(this);
        idle.set(true);
        getSwipeBackLayout().setEnableGesture(true);
    }

    /**
     * Leaving is allowed again, and the upgrade button comes back with retry text so the user can
     * start the download again from the dialog.
     */
    @Override
    public void onDownloadError(TargetFileInfo fileInfo) {
        idle.set(true);
        getSwipeBackLayout().setEnableGesture(true);
        showToast("下载失败!");
        ((AboutFirst)fragmentAdapter.getItem(0)).setUpgradeButton(true, "重新下载");
    }

    /**
     * A progress callback is the point at which a download counts as running. The zero-total guard
     * prevents division by zero. Multiplying by 100L keeps the product in long arithmetic; for
     * example, 2,500,000 of 10,000,000 bytes gives 25.
     */
    @Override
    public void onDownloadProgress(TargetFileInfo fileInfo) {
        if(fileInfo != null && fileInfo.totalSizeInbyte != 0 && fileInfo.currentSizeInbyte >= 0) {
            idle.set(false);
            getSwipeBackLayout().setEnableGesture(false);
            ((AboutFirst)fragmentAdapter.getItem(0)).setProgress((int) (fileInfo.currentSizeInbyte * 100L / fileInfo.totalSizeInbyte));
        }
    }
    /**
     * The tabs and title are prepared here. setupWithViewPager links the tabs to the pager's
     * pages.
     */
    @Override
    public void setupViews() {
        mTitle.setText("关于");
        mTabLayout.addTab(mTabLayout.newTab().setText("版本信息"));
        mTabLayout.addTab(mTabLayout.newTab().setText("软件使用协议"));
        // The adapter uses this context only to read the installed version when it creates the
        // version fragment.
        fragmentAdapter = new AboutFragmentAdapter(getSupportFragmentManager(), getApplicationContext());
        mViewPager.setAdapter(fragmentAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Registering with the upgrade manager singleton makes its download callbacks arrive at
        // this activity.
        UpgradeAppMgnt.getInstance().setListener(this);
    }

    void onClickLeft() {
        exitIfIdle();
    }

    /**
     * The dialog text comes from the latest parsed version description. The confirm action starts
     * the download and hides the upgrade button until a callback restores it.
     */
    public void showUpgradeDialog() {
    	if(appVersion != null) {
    		Bundle args = new Bundle();
        	args.putString("titleText", "提示");
        	args.putString("leftText", "取消");
        	args.putString("rightText", "更新");
        	args.putString("content", this.appVersion.app_info.VersionDescription);
        	Dialog_Yes_No dialog = Dialog_Yes_No.newInstance(args);
        	dialog.setRightListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	// The manager's context is set to the business processor's context before the
                	// download starts.
                	UpgradeAppMgnt.getInstance().setContext(BuProcessor.getInstance().getContext());
        		    UpgradeAppMgnt.getInstance().startDownload(appVersion.app_info);
        		    ((AboutFirst)fragmentAdapter.getItem(0)).setUpgradeButton(false, "");
                }
            });

            // The dialog is shown only if the activity is not already finishing.
            if (!isFinishing()) {
                DialogFactory.showDialogFragment(getSupportFragmentManager(), dialog, Dialog_Yes_No.TAG);
            }
    	}
    }

    /**
     * The request sends an empty parameter map. Responses arrive on the listeners built above, and
     * each one hides the loading indicator that is shown here.
     */
    public void requestVersionInfo() {
        showLoading();
        HashMap<String, String> params = new HashMap<String, String>();

        GLRequestApi.getInstance().getAppVersionInfo(createVersionListener(), createErrorListener(), params);
    }

    /**
     * super is not called, so the screen closes only through exitIfIdle.
     */
    @Override
    public void onBackPressed() {
        exitIfIdle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the views are injected before super.onCreate, so the view fields
        // are already non-null when the base class's creation code runs.
        contentViewSet = true;
        setContentView(R.layout.activity_about);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        currentVersion = DeviceUtil.getVersion(getApplicationContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // This registration is paired with unregisterReceiver in onDestroy; both must stay in
        // step.
        registerReceiver(connectionReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(connectionReceiver);
    }

    /**
     * The receiver is created together with the activity, before onCreate registers it.
     */
    private ConnectionChangeReceiver connectionReceiver = new ConnectionChangeReceiver();

    class ConnectionChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The network counts as connected if either Wi-Fi or mobile data reports CONNECTED; a
            // null NetworkInfo counts as not connected.
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            boolean isConnected = info != null && NetworkInfo.State.CONNECTED == info.getState();
            info = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (info != null && NetworkInfo.State.CONNECTED == info.getState()) {
                isConnected = true;
            }
            // the sticky broadcast delivered on registration is ignored
            if (firstConnection) {
                firstConnection = false;
            }
            else if (isConnected) {
                showToast("网络连接成功!");
            }
            else {
                // When the connection drops, the screen is marked idle so that back navigation
                // works again.
                idle.set(true);
                showToast("网络连接断开!");
            }
        }
    }
}
