/*
 * Exercises MainActivity under Robolectric against a BackendServer that setUp starts and tearDown
 * stops for every test; tests that need a session call logIn on that server before building the
 * activity. Each test builds the activity with an ActivityController, acts through bottom-bar
 * clicks, back presses or a connectivity broadcast, and checks titles, view visibility, started
 * intents and loaded URLs. startedClass pops one started intent per call, so its calls must match
 * the starts one for one.
 */
package com.quanera.app.ui.activity.main;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.quanera.app.R;
import com.quanera.app.business.BuProcessor;
import com.quanera.app.business.manage.eventmanage.GLEvent;
import com.quanera.app.business.manage.filemanage.ImageUploadMgnt;
import com.quanera.app.ui.activity.mywebview.WebViewActivity;
import com.quanera.app.ui.activity.settings.AboutActivity;
import com.quanera.app.ui.activity.settings.AccountSettingsActivity;
import com.quanera.app.ui.activity.settings.FeedBackActivity;
import com.quanera.app.ui.activity.startup.LoginActivity;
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
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static com.quanera.app.AppTests.await;
import static com.quanera.app.AppTests.click;
import static com.quanera.app.AppTests.logIn;
import static com.quanera.app.AppTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen with its discover tab and Me tab, and the network watcher.
 */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    private static final String PHONE = "13800000021";
    private static final String BASE = "https://api.service.example:3000";
    private BackendServer server;

    /** Notes the reply to a published picture. */
    public static class Published {
        boolean done;

        public void onEvent(GLEvent event) {
            // The OR-assignment keeps done true after a matching event, so later events with other
            // command values can't clear it before await reads it.
            done |= event.command == 20501;
        }
    }

    @Before
    public void setUp() throws IOException {
        server = new BackendServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String startedClass(MainActivity main) {
        // getNextStartedActivity removes the intent it returns, so two calls in a row read two
        // different starts; with no start queued it returns null and this line throws a
        // NullPointerException.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theTabsSwitchTitleAndContent() {
        logIn(server, PHONE, "secret1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View home = main.findViewById(R.id.fragment_home_root), me = main.findViewById(R.id.fragment_myself_root);
        assertEquals("首页", text(main, R.id.middle_text));
        assertEquals(View.VISIBLE, home.getVisibility());
        click(main, R.id.bot_second_layout);
        assertEquals("发现", text(main, R.id.middle_text));
        assertEquals(View.GONE, home.getVisibility());
        assertEquals(View.GONE, me.getVisibility());
        click(main, R.id.bot_third_layout);
        assertEquals("我的", text(main, R.id.middle_text));
        assertEquals(View.VISIBLE, me.getVisibility());
        click(main, R.id.bot_first_layout);
        assertEquals("首页", text(main, R.id.middle_text));
        assertEquals(View.GONE, me.getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void loggedOutEveryTabOpensLoginAndBackTwiceWithinTwoSecondsExits() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Without a session, setup itself already starts LoginActivity; this pops that start so
        // each tab click below is checked against a start of its own.
        assertEquals(LoginActivity.class.getName(), startedClass(main));
        for (int tab : new int[]{R.id.bot_first_layout, R.id.bot_second_layout, R.id.bot_third_layout}) {
            click(main, tab);
            assertEquals(LoginActivity.class.getName(), startedClass(main));
        }

        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The main looper clock isn't advanced between the two presses, so this second one falls
        // inside the exit window and finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void aClosedMainScreenIsKeptByNoneOfItsTabsHelpers() {
        logIn(server, PHONE, "secret1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause().stop().destroy();
        // Advancing the main looper by two seconds runs delayed tasks as well, so anything that
        // would hand the activity to a helper has run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // what it had queued for its tabs
        for (Object helper : new Object[]{Help1Util.getInstance(), Help2Util.getInstance(), Help3Util.getInstance()}) {
            // Each helper's private field named activity is read by reflection; it may be null or
            // another activity, only not the destroyed one.
            assertNotSame(controller.get(), ReflectionHelpers.getField(helper, "activity"));
        }
    }

    @Test
    public void theDiscoverTabLoadsTheServersPageWithTheTokenAndShowsTheFailureLayoutOffline() {
        logIn(server, PHONE, "secret1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main, R.id.bot_second_layout);
        WebView web = (WebView) main.findViewById(R.id.webview_find_id);
        // The token is read from BuProcessor after login, so with a token abc the page expected is
        // BASE + /newdiscovery?token=abc.
        String expected = BASE + "/newdiscovery?token=" + BuProcessor.getInstance().getUserToken();
        // The last loaded URL is polled rather than read once, so a load that happens later than
        // the click still passes.
        await(() -> expected.equals(shadowOf(web).getLastLoadedUrl()));

        View failure = main.findViewById(R.id.loading_fail_layout);
        assertEquals(View.GONE, failure.getVisibility());
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the mobile network as DISCONNECTED and not connected in the shadow connectivity
        // manager; nothing is told of the change yet.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered through the main looper, so it is idled before the failure
        // layout is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, failure.getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void theMeTabShowsTheUserCountsAndVersionAndItsRowsOpenTheirScreens() throws IOException {
        logIn(server, PHONE, "secret1");
        // One picture published from this account.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        Published published = new Published();
        // Registered before the upload starts, so its reply event can't arrive while there is no
        // subscriber.
        EventBus.getDefault().register(published);
        ImageUploadMgnt.uploadPicture(RuntimeEnvironment.getApplication(), picture.getPath(), "d1", "{}", true);
        await(() -> published.done);
        // The default EventBus is shared by the whole process, so the subscriber is removed before
        // the screen opens.
        EventBus.getDefault().unregister(published);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main, R.id.bot_third_layout);
        // The name ends in 0021, the last four digits of PHONE.
        assertEquals("用户0021", text(main, R.id.user_name));
        assertEquals("版本1.0", text(main, R.id.version_tv));
        // The counts come back from the server after the tab opens, so the publish count is
        // awaited; once it reads 1, the one upload above, the report count is checked at once.
        await(() -> "1".equals(text(main, R.id.my_publish)));
        assertEquals("0", text(main, R.id.my_report));

        // screens and opened are paired by index: both the avatar and the security row open
        // AccountSettingsActivity.
        int[] screens = {R.id.avatar, R.id.security_con, R.id.feedback_switch, R.id.about_con};
        Class<?>[] opened = {AccountSettingsActivity.class, AccountSettingsActivity.class, FeedBackActivity.class, AboutActivity.class};
        for (int i = 0; i < screens.length; i++) {
            click(main, screens[i]);
            assertEquals(opened[i].getName(), startedClass(main));
        }
        // pages, paths and titles are paired by index; for my_publish_con, index 1, the URL is
        // BASE + /forum/publication?token= followed by the token.
        int[] pages = {R.id.my_report_con, R.id.my_publish_con, R.id.my_focus_con, R.id.my_keep_con};
        String[] paths = {"report", "publication", "concern", "favorites"};
        String[] titles = {"我的健康报告", "我的发表", "我的关注", "我的收藏"};
        for (int i = 0; i < pages.length; i++) {
            click(main, pages[i]);
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(BASE + "/forum/" + paths[i] + "?token=" + BuProcessor.getInstance().getUserToken(),
                    page.getStringExtra(WebViewActivity.URL_KEY));
            assertEquals(titles[i], page.getStringExtra(WebViewActivity.TITLE_KEY));
        }
        controller.pause().stop().destroy();
    }
}
