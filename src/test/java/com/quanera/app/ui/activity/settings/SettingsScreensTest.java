/*
 * Exercises the feedback screen, the About screen and UpgradeHomeActivity under Robolectric, with
 * a local BackendServer started and stopped around each test. On About it covers the version
 * check, the APK download and install intent, recreation, the agreement tab and the connectivity
 * toasts. Asynchronous work is awaited through the AppTests helpers. Where an intermediate state
 * must be seen, the test steps the main looper itself. Results are checked against server data
 * fetched through GLRequestApi, such as the published APK checksum and the user-info answer after
 * logout.
 */
package com.quanera.app.ui.activity.settings;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.common.io.ByteStreams;
import com.quanera.app.R;
import com.quanera.app.business.BuProcessor;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.dataapi.APIAppVersion;
import com.quanera.app.ui.dialogFragments.Dialog_Yes_No;
import com.quanera.app.util.SharePreferenceUtil;
import com.quanera.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import static com.quanera.app.AppTests.await;
import static com.quanera.app.AppTests.awaitToast;
import static com.quanera.app.AppTests.call;
import static com.quanera.app.AppTests.click;
import static com.quanera.app.AppTests.logIn;
import static com.quanera.app.AppTests.text;
import static com.quanera.app.AppTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Feedback, About with its upgrade, agreement tab and network toasts, and the settings screen nothing
 * opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * Distinct from the phones used in the other settings tests.
     */
    private static final String PHONE = "13800000051";
    private BackendServer server;

    @Before
    public void setUp() throws IOException {
        server = new BackendServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void feedbackGoesToTheServerAndItsReplyIsShown() {
        logIn(server, PHONE, "secret1");
        ActivityController<FeedBackActivity> controller = Robolectric.buildActivity(FeedBackActivity.class).setup();
        FeedBackActivity feedback = controller.get();
        assertEquals("反馈", text(feedback, R.id.middle_text));
        // Sending with an empty text only shows a prompt; the screen stays open.
        click(feedback, R.id.feedback_btn);
        awaitToast("请输入您的问题!");
        type(feedback, R.id.feedback_txt, "设备连不上手机");
        click(feedback, R.id.feedback_btn);
        await(feedback::isFinishing);
        // The text comes from the server's reply; its count holds because this test's server has
        // received no other feedback.
        awaitToast("感谢您的反馈，这是我们收到的第1条意见，我们会尽快处理");
        controller.pause().stop().destroy();
    }

    @Test
    public void aboutDownloadsTheNewerVersionWithProgressRefusingBackAndAsksToInstallIt() throws Exception {
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity about = controller.get();
        // The current version is shown at once, while the latest one arrives from the server;
        // being newer, it makes the upgrade button visible.
        assertEquals("当前版本号：1.0", text(about, R.id.current_version_tv));
        await(() -> "最新版本号：1.1".equals(text(about, R.id.lastest_version_tv)));
        assertEquals(View.VISIBLE, about.findViewById(R.id.upgrade_btn).getVisibility());
        click(about, R.id.upgrade_btn);
        // Upgrading asks for confirmation in a Dialog_Yes_No; its right-hand button starts the
        // download.
        Dialog_Yes_No dialog = (Dialog_Yes_No) about.getSupportFragmentManager().findFragmentByTag(Dialog_Yes_No.TAG);
        server.stop(); // the APK link fails: the failure is shown and the download can be retried
        dialog.getView().findViewById(R.id.dialog_right_btn).performClick();
        awaitToast("下载失败!");
        // After a failure the button's label changes and it can start the download again.
        assertEquals("重新下载", text(about, R.id.upgrade_btn));
        // The field is reassigned so tearDown stops this second server.
        server = new BackendServer().start();
        click(about, R.id.upgrade_btn);
        dialog = (Dialog_Yes_No) about.getSupportFragmentManager().findFragmentByTag(Dialog_Yes_No.TAG);
        dialog.getView().findViewById(R.id.dialog_right_btn).performClick();

        // Back while the progress shows is refused.
        for (int i = 0; i < 2000 && !text(about, R.id.app_indicator_text).startsWith("下载中"); i++) {
            // Up to 2000 rounds of 5 ms, about ten seconds, each running a single main-looper
            // task, so control returns while the indicator shows progress instead of after the
            // download ends.
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Back is refused during the download: it shows a toast and the screen stays open.
        about.onBackPressed();
        assertEquals("正在下载中，请稍后", ShadowToast.getTextOfLatestToast());
        assertFalse(about.isFinishing());

        // Once the download completes, the install intent is started for a result.
        await(() -> shadowOf(about).peekNextStartedActivityForResult() != null);
        Intent install = shadowOf(about).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("下载中100%", text(about, R.id.app_indicator_text));
        // The digest the server publishes for the APK.
        String md5 = call(GLRequestApi.getInstance()::getAppVersionInfo).parseData(APIAppVersion.class).app_info.MD5;
        // The installer reads it through the app's provider, as it takes no file URI.
        assertEquals(ContentResolver.SCHEME_CONTENT, install.getData().getScheme());
        // Masking isolates the read grant so other flags on the intent do not matter.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Hashing what the content URI yields checks that the file behind it is the whole APK the
        // server described.
        assertEquals(md5, md5(about.getContentResolver().openInputStream(install.getData())));
        controller.pause().stop().destroy();
    }

    private static String md5(InputStream in) throws IOException, NoSuchAlgorithmException {
        // Signum 1 makes the digest a positive number, and %032x pads to 32 hex digits, so a
        // digest starting with byte 0x0a keeps its leading zero.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(ByteStreams.toByteArray(in))));
    }

    @Test
    public void aboutRecreatedShowsTheLatestVersionOnThePageItRestored() {
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        await(() -> "最新版本号：1.1".equals(text(controller.get(), R.id.lastest_version_tv)));
        // recreate destroys this instance and builds a new one from its saved state.
        controller.recreate(); // e.g. on rotation
        // The controller now holds the new instance, so the reference is taken again.
        AboutActivity about = controller.get();
        await(() -> "最新版本号：1.1".equals(text(about, R.id.lastest_version_tv)));
        controller.pause().stop().destroy();
    }

    @Test
    public void aboutsAgreementTabLoadsTheServersCopyrightPage() {
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity about = controller.get();
        // The first child is the strip of tab views; its second tab is clicked, and the looper is
        // idled so the switch runs before the WebView is looked up.
        TabLayout tabs = (TabLayout) about.findViewById(R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = (WebView) about.findViewById(R.id.webview_find_id);
        await(() -> "https://api.service.example:3000/copyright".equals(shadowOf(web).getLastLoadedUrl()));
        controller.pause().stop().destroy();
    }

    @Test
    public void aboutTellsWhenTheConnectionDropsAndReturns() {
        Context app = RuntimeEnvironment.getApplication();
        // The system keeps the last connectivity broadcast for each new receiver.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The activity's receiver is registered during setup, after the sticky broadcast exists.
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so it can be restored later to bring the connection back.
        NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Mobile is replaced by a disconnected network before the broadcast, so the receiver sees
        // the connection gone.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the broadcast on the main looper before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络连接断开!", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络连接成功!", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }

    @Test
    public void theSettingsScreenFlipsAndKeepsThePushSwitchAndLogsOutAtTheServer() {
        logIn(server, PHONE, "secret1");
        ActivityController<UpgradeHomeActivity> controller = Robolectric.buildActivity(UpgradeHomeActivity.class).setup();
        UpgradeHomeActivity settings = controller.get();
        assertEquals("设置", text(settings, R.id.middle_text));
        assertEquals("1.0", text(settings, R.id.version_value));
        View receive = settings.findViewById(R.id.receive_btn);
        // Two rounds flip the switch both ways whatever it starts at. Each round reads the current
        // value from BuProcessor, clicks, then expects the opposite value saved under
        // receive_ge_msg and the matching background drawable.
        for (int i = 0; i < 2; i++) {
            boolean wasOn = "1".equals(BuProcessor.getInstance().getReceiveGeMsg());
            click(settings, R.id.receive_btn);
            assertEquals(wasOn ? "0" : "1", SharePreferenceUtil.getInstance().getStringValue(settings, "receive_ge_msg"));
            assertEquals(wasOn ? R.drawable.booking_off : R.drawable.booking_on,
                    shadowOf(receive.getBackground()).getCreatedFromResId());
        }

        click(settings, R.id.logout_btn);
        awaitToast("成功");
        // The check asks the server rather than local state, so it shows the logout request
        // reached it; code 12 is the answer expected after logout.
        assertEquals(12, call(GLRequestApi.getInstance()::getUserInfo).code);
        controller.pause().stop().destroy();
    }
}
