/*
 * Version tab fragment. It shows the installed version passed in its arguments and exposes setters
 * that AboutActivity calls to show the latest version, switch the upgrade button and show download
 * progress. Once its activity is created, it asks the activity to fetch version info, and upgrade
 * taps go back to the activity's dialog. Both of these calls cast the context to AboutActivity.
 */
package com.quanera.app.ui.activity.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanera.app.R;
import com.quanera.app.business.datamaster.TargetFileInfo;
import com.quanera.app.ui.base.BaseFragment;

public class AboutFirst extends BaseFragment {
    public static final String TAG = AboutFirst.class.getSimpleName();

    ProgressBar progressBar;
    TextView indicatorTv;
    TextView currentVersionTv;
    TextView latestVersionTv;
    TextView latestDescTv;
    Button upgradeBtn;

    /**
     * The version is stored in the arguments bundle, which the framework keeps when it recreates
     * the fragment.
     */
    public static AboutFirst newInstance(String currentVersion) {
        AboutFirst fragment = new AboutFirst();

        Bundle args = new Bundle();
        args.putString("version", currentVersion);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_first, container, false);
        ButterKnife.inject(this, view);

        // The "version" key must match the one written in newInstance.
        currentVersionTv.setText("当前版本号："  + getArguments().getString("version"));
        return view;
    }

    /**
     * The host context is cast to AboutActivity, which opens the confirmation dialog.
     */
    void onUpgradeClick() {
        ((AboutActivity)getContext()).showUpgradeDialog();
    };


    /**
     * Values outside 0 to 100 are ignored; for example, 150 leaves both the bar and the label
     * unchanged.
     */
    public void setProgress(int percentage) {
        if(percentage >= 0 && percentage <= 100) {
            progressBar.setProgress(percentage);
            indicatorTv.setText("下载中" + percentage + "%");
        }
    }

    public void showLatestInfo(TargetFileInfo data) {
        if(null != data) {
            latestVersionTv.setText("最新版本号：" + data.Version);
            latestDescTv.setText(data.VersionDescription);
        }
    }

    /**
     * Null or empty text keeps the current label. Disabling the button also removes it from the
     * layout with GONE.
     */
    public void setUpgradeButton(boolean  enabled, String text) {
        if(!TextUtils.isEmpty(text))  upgradeBtn.setText(text);
        if(enabled) {
            upgradeBtn.setEnabled(true);
            upgradeBtn.setVisibility(View.VISIBLE);
        } else {
            upgradeBtn.setEnabled(false);
            upgradeBtn.setVisibility(View.GONE);
        }

    }

    /**
     * Each time the activity's creation completes for this fragment, a new version request is
     * made.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((AboutActivity)getContext()).requestVersionInfo();
    }
}
