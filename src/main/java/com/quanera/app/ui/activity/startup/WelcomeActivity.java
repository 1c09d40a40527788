/*
 * Shows the splash screen for two seconds. It then sends a first-time user to GuideActivity and
 * anyone else to MainActivity. The first-open flag is read from shared preferences and defaults to
 * true. The guide is opened for a result, so a result code of 100 can continue on to MainActivity.
 */
package com.quanera.app.ui.activity.startup;

import android.content.Intent;
import android.os.Bundle;

import com.quanera.app.R;
import com.quanera.app.ui.activity.main.MainActivity;
import com.quanera.app.ui.activity.startup.guide.GuideActivity;
import com.quanera.app.ui.base.BaseActivity;
import com.quanera.app.util.SharePreferenceUtil;

public class WelcomeActivity extends BaseActivity {

    private void openGuide() {
        Intent intent = new Intent(this, GuideActivity.class);
        startActivityForResult(intent, 99);
    }

    private void navigateToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("need_clear_activities", true);
        startActivity(intent);
    }

    @Override
    public void initData() {
        // The delay runs on the base class's handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // With no stored value the default true applies, so a fresh install goes to the
                // guide.
                boolean first = SharePreferenceUtil.getInstance().getBooleanValue(
                        getApplicationContext(), "first_open_key",
                        true
                );
                if (first) {
                    openGuide();
                } else {
                    navigateToMain();
                }
            }
        }, 2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on the result code, not the request code; any code other than 100 leaves
        // the user on this screen.
        switch (resultCode) {
            case 100:
                navigateToMain();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_welcome);
        super.onCreate(savedInstanceState);

        // The splash screen runs without a title bar. No views are injected here, so initData
        // needs none.
        setTitleBarVisible(false);
    }
}
