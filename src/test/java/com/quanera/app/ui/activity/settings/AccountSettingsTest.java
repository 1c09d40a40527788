/*
 * Drives the account settings screen under Robolectric against a local BackendServer. The server
 * is started before each test and stopped after it. Each test first puts a user into the
 * BuProcessor singleton, either by hand or through the logIn helper. It then builds activities and
 * checks three things: what the screens show, what lands in BuProcessor and SharePreferenceUtil,
 * and what the server reports back through GLRequestApi. Every activity built is taken down
 * through pause, stop and destroy before the test ends.
 */
package com.quanera.app.ui.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.quanera.app.R;
import com.quanera.app.business.BuProcessor;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.dataapi.APIGetUserInfo;
import com.quanera.app.ui.activity.main.MainActivity;
import com.quanera.app.ui.activity.startup.LoginActivity;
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
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static com.quanera.app.AppTests.await;
import static com.quanera.app.AppTests.awaitToast;
import static com.quanera.app.AppTests.call;
import static com.quanera.app.AppTests.click;
import static com.quanera.app.AppTests.logIn;
import static com.quanera.app.AppTests.signUp;
import static com.quanera.app.AppTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account information, changing the avatar and logging out. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    /**
     * Its last four digits reappear in the default user name that the first test expects from the
     * server.
     */
    private static final String PHONE = "13800000041";
    private BackendServer server;

    @Before
    public void setUp() throws IOException {
        // A new server instance per test, so accounts registered here do not carry into other
        // tests.
        server = new BackendServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void accountInformationShowsWhatTheAppKnowsAndRefreshesItFromTheServer() {
        // Just registered: the app keeps the token and phone, not yet the name the server gave.
        BuProcessor.getInstance().setUserToken(signUp(server, PHONE, "secret1"));
        BuProcessor.getInstance().setLoginPhone(PHONE);
        ActivityController<AccountSettingsActivity> controller = Robolectric.buildActivity(AccountSettingsActivity.class).setup();
        AccountSettingsActivity account = controller.get();
        // Title and phone come from local state and are checked at once; the name arrives
        // asynchronously, hence the await.
        assertEquals("账户与安全", text(account, R.id.middle_text));
        assertEquals(PHONE, text(account, R.id.phone_value_tv));
        await(() -> "用户0041".equals(text(account, R.id.name_value_tv)));
        // The fetched name is also written back into BuProcessor, which the second screen relies
        // on.
        assertEquals("用户0041", BuProcessor.getInstance().getUserName());
        controller.pause().stop().destroy();

        // This second instance is expected to show the name right after setup, with no await, so
        // the value must be read from what was stored by the first fetch.
        controller = Robolectric.buildActivity(AccountSettingsActivity.class).setup();
        assertEquals("用户0041", text(controller.get(), R.id.name_value_tv));
        controller.pause().stop().destroy();
    }

    @Test
    public void aPickedPictureIsCroppedShownUploadedAndRedrawnOnTheMeTab() throws IOException {
        // Leaves a logged-in user, so the Me tab and the upload run for that account.
        logIn(server, PHONE, "secret1");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ImageView meAvatar = (ImageView) main.get().findViewById(R.id.avatar);
        // No avatar has been uploaded yet, so the Me tab shows no drawable; the later await
        // watches this view change.
        assertNull(meAvatar.getDrawable());
        ActivityController<AccountSettingsActivity> controller = Robolectric.buildActivity(AccountSettingsActivity.class).setup();
        AccountSettingsActivity account = controller.get();

        // Tapping the avatar row opens a popup whose album button starts an ACTION_PICK request
        // for a result.
        click(account, R.id.head_con);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.button_headalbum).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A 600x400 PNG written to the app's files directory is returned as the picked image.
        File picture = new File(account.getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answering the pending pick request starts the crop, the display and the upload.
        shadowOf(account).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Bitmap shown = ((BitmapDrawable) ((ImageView) account.findViewById(R.id.profile_image)).getDrawable()).getBitmap();
        // The 600x400 picture is expected to be shown at 300x300, so the screen turns it into a
        // square of that size.
        assertEquals(300, shown.getWidth());
        assertEquals(300, shown.getHeight());
        awaitToast("上传成功");
        // The icon URL the server now holds must match both the value in BuProcessor and the value
        // saved under login_avator.
        String url = call(GLRequestApi.getInstance()::getUserInfo).parseData(APIGetUserInfo.class).user_info.icon.url;
        assertEquals(url, BuProcessor.getInstance().getAvatar());
        assertEquals(url, SharePreferenceUtil.getInstance().getStringValue(account, "login_avator"));
        // MainActivity was left open, so its redrawn avatar shows the upload reaches screens
        // already on display.
        await(() -> meAvatar.getDrawable() != null);
        ActivityController<AccountSettingsActivity> again = Robolectric.buildActivity(AccountSettingsActivity.class).setup();
        ImageView avatar = (ImageView) again.get().findViewById(R.id.profile_image);
        // A freshly built screen loads the saved avatar asynchronously; the wait ends once its
        // drawable is no longer the default user icon.
        await(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.icon_default_user);
        again.pause().stop().destroy();

        // A picture that cannot be read.
        shadowOf(account).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(account.getFilesDir(), "gone.png"))));
        // The reused pick request points at a file that was never written, so reading it fails and
        // the failure toast is expected instead of an upload.
        awaitToast("读取图片失败!");
        controller.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void logoutClearsTheUserAndOpensLogin() {
        logIn(server, PHONE, "secret1");
        ActivityController<AccountSettingsActivity> controller = Robolectric.buildActivity(AccountSettingsActivity.class).setup();
        AccountSettingsActivity account = controller.get();
        // Logout is local and synchronous here; the assertions follow the click with no await.
        click(account, R.id.logout_btn);
        // Both in-memory fields and both persisted keys are expected to be empty strings, not
        // null.
        assertEquals("", BuProcessor.getInstance().getUserToken());
        assertEquals("", BuProcessor.getInstance().getUserName());
        assertEquals("", SharePreferenceUtil.getInstance().getStringValue(account, "login_user_token"));
        assertEquals("", SharePreferenceUtil.getInstance().getStringValue(account, "login_phone"));
        // Logout ends by starting the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }
}
