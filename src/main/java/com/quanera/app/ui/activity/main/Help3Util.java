/*
 * Fills the profile section of the main screen and routes its taps. attach looks up the views,
 * sets the click handlers and fills the name, avatar and version from values already cached in
 * BuProcessor. requestUserInfo fetches fresh user info when a token is stored, caches it, and
 * redraws the name, avatar, counters and page addresses. The counter rows open their page with the
 * token attached, but only once updateForumInfo has supplied the address; the other rows open
 * settings, feedback and about screens.
 */
package com.quanera.app.ui.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanera.app.R;
import com.quanera.app.business.BuProcessor;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.dataapi.APIGetUserInfo;
import com.quanera.app.business.dataapi.ResponseData;
import com.quanera.app.business.datamaster.ForumInfo;
import com.quanera.app.ui.activity.mywebview.WebViewActivity;
import com.quanera.app.ui.activity.settings.AboutActivity;
import com.quanera.app.ui.activity.settings.AccountSettingsActivity;
import com.quanera.app.ui.activity.settings.FeedBackActivity;
import com.quanera.app.util.DeviceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

public class Help3Util {
    public static final String TAG = Help3Util.class.getSimpleName();

    private static Help3Util instance;

    private Activity activity;

    private Context context;

    /**
     * Page addresses set only by updateForumInfo; until then they are null and the matching rows
     * ignore taps.
     */
    private String healthReportUrl, publishUrl, concernUrl, favoritesUrl;

    CircleImageView avatar;

    TextView userName;

    RelativeLayout
    myReportContainer,
    myPublishContainer,
    myFocusContainer,
    myKeepContainer;

    TextView
    myReportCount,
            myPublishCount,
            myFocusCount,
            myKeepCount;

    RelativeLayout
    securityContainer,
    feedbackSwitch,
            aboutContainer;

    TextView versionText;

    public static Help3Util getInstance() {
        if (instance == null) {
            synchronized (Help3Util.class) {
                if (instance == null) {
                    instance = new Help3Util();
                }
            }
        }

        return instance;
    }

    /**
     * Appends ?token= and the stored token whatever its value, then opens the result in
     * WebViewActivity with the given title; for example, U with token t becomes U?token=t.
     */
    private void openWebPage(String url, String title) {
        StringBuilder address = new StringBuilder();
        address.append(url).append("?")
            .append("token=").append(BuProcessor.getInstance().getUserToken());

        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(WebViewActivity.URL_KEY, address.toString());
        intent.putExtra(WebViewActivity.TITLE_KEY, title);
        activity.startActivity(intent);
    }

    /**
     * Finds views by id in the attached screen; it must run before initListeners and the update
     * methods, which use these fields.
     */
    private void initViews() {
        avatar = (CircleImageView) activity.findViewById(R.id.avatar);

        userName = (TextView) activity.findViewById(R.id.user_name);

        myReportContainer = (RelativeLayout) activity.findViewById(R.id.my_report_con);
        myReportCount = (TextView) activity.findViewById(R.id.my_report);

        myPublishContainer = (RelativeLayout) activity.findViewById(R.id.my_publish_con);
        myPublishCount = (TextView) activity.findViewById(R.id.my_publish);

        myFocusContainer = (RelativeLayout) activity.findViewById(R.id.my_focus_con);
        myFocusCount = (TextView) activity.findViewById(R.id.my_focus);

        myKeepContainer = (RelativeLayout) activity.findViewById(R.id.my_keep_con);
        myKeepCount = (TextView) activity.findViewById(R.id.my_keep);

        securityContainer = (RelativeLayout) activity.findViewById(R.id.security_con);
        feedbackSwitch = (RelativeLayout) activity.findViewById(R.id.feedback_switch);
        aboutContainer = (RelativeLayout) activity.findViewById(R.id.about_con);

        versionText = (TextView) activity.findViewById(R.id.version_tv);
    }

    private void initListeners() {
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AccountSettingsActivity.class);
                activity.startActivity(intent);
            }
        });

        myReportContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each counter row opens its page only after an address has arrived.
                if (!TextUtils.isEmpty(healthReportUrl)) {
                    openWebPage(healthReportUrl, "我的健康报告");
                }
            }
        });

        myPublishContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(publishUrl)) {
                    openWebPage(publishUrl, "我的发表");
                }
            }
        });

        myFocusContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(concernUrl)) {
                    openWebPage(concernUrl, "我的关注");
                }
            }
        });

        myKeepContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(favoritesUrl)) {
                    openWebPage(favoritesUrl, "我的收藏");
                }
            }
        });

        // The security row opens the same account settings screen as the avatar.
        securityContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AccountSettingsActivity.class);
                activity.startActivity(intent);
            }
        });

        feedbackSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FeedBackActivity.class);
                activity.startActivity(intent);
            }
        });

        aboutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AboutActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Order matters: views first, then listeners, then filling them from cached values in
     * BuProcessor; no network request is made here.
     */
    public void attach(Activity activity) {
        this.activity = activity;
        context = activity.getApplicationContext();
        initViews();
        initListeners();
        updateUserInfo();
        showVersion();
    }

    /** The destroyed screen's helper goes with it; one a newer screen attached to stays. */
    public void detach(Activity activity) {
        if (this.activity == activity) {
            instance = null;
        }
    }

    /**
     * Copies counts and addresses from the cached forum info; with none cached, the counters and
     * addresses keep their previous values.
     */
    public void updateForumInfo() {
        ForumInfo forumInfo = BuProcessor.getInstance().getForumInfo();

        if (forumInfo != null) {
            myReportCount.setText(forumInfo.HealthReport.count);
            myPublishCount.setText(forumInfo.Publication.count);
            myFocusCount.setText(forumInfo.Concern.count);
            myKeepCount.setText(forumInfo.Favorites.count);

            healthReportUrl = forumInfo.HealthReport.url;
            publishUrl = forumInfo.Publication.url;
            concernUrl = forumInfo.Concern.url;
            favoritesUrl = forumInfo.Favorites.url;
        }
    }

    /**
     * Shows the user name, or the login phone when the name is empty, and loads the cached avatar
     * address into the round image through the shared ImageLoader.
     */
    public void updateUserInfo() {
        userName.setText(
                TextUtils.isEmpty(BuProcessor.getInstance().getUserName()) ?
                        BuProcessor.getInstance().getLoginPhone() :
                        BuProcessor.getInstance().getUserName()
        );

        ImageLoader.getInstance().displayImage(
                BuProcessor.getInstance().getAvatar(), avatar
        );
    }

    public void showVersion() {
        // Puts the version from DeviceUtil after a fixed label.
        versionText.setText("版本" + DeviceUtil.getVersion(context));
    }

    /**
     * Sends a request only when a token is stored. On code 0 with parsed data it caches forum
     * info, name and phone, plus the avatar address when an icon is present, so a missing icon
     * keeps the older avatar. It then redraws both sections from the cache. Errors and other codes
     * change nothing.
     */
    public void requestUserInfo() {
        if (isLoggedIn()) {
            HashMap<String, String> params = new HashMap<>();

            GLRequestApi.getInstance().getUserInfo(
                    new Response.Listener<ResponseData>() {
                        @Override
                        public void onResponse(ResponseData response) {
                            if (response.code == 0) {
                                response.parseData(APIGetUserInfo.class);
                                APIGetUserInfo data = (APIGetUserInfo)response.parsedData;
                                if (data != null) {
                                    BuProcessor.getInstance().setForumInfo(data.forum_info);
                                    BuProcessor.getInstance().setUserName(data.user_info.user_name);
                                    BuProcessor.getInstance().setLoginPhone(data.user_info.user_mobile);

                                    if (data.user_info.icon != null) {
                                        BuProcessor.getInstance().setAvatar(data.user_info.icon.url);
                                    }

                                    updateUserInfo();
                                    updateForumInfo();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }, params
            );
        }
    }

    /**
     * Login here means only that a non-empty token is stored.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(BuProcessor.getInstance().getUserToken());
    }
}
