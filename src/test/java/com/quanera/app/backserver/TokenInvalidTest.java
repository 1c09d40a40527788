/*
 * Logs in against a local BackendServer and starts LocationService, then ends the session on the
 * server by resetting the password through GLRequestApi with the SMS code the server issued. An
 * avatar upload from AccountSettingsActivity then carries the old token. The test waits until
 * BuProcessor's token is empty, and checks that the stored token was cleared and that the activity
 * started next is LoginActivity, while the settings screen finishes.
 */
package com.quanera.app.backserver;

import com.quanera.app.AppTests;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.quanera.app.business.BuProcessor;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.ui.activity.settings.AccountSettingsActivity;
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
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static com.quanera.app.AppTests.await;
import static com.quanera.app.AppTests.call;
import static com.quanera.app.AppTests.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Forced logout: an upload the server refuses for an invalid token (code 12) makes
 * LocationService clear the user and open the login screen over the others.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenInvalidTest {

    private static final String PHONE = "13800000041";

    private BackendServer server;

    @Before
    public void setUp() throws IOException {
        // Each test gets its own server, which tearDown stops.
        server = new BackendServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anUploadWithADeadTokenLogsOutAndOpensLogin() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        logIn(server, PHONE, "secret1");
        // The service GlApplication starts, as the system runs it.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        // The password is reset on another phone, which ends this phone's session.
        GLRequestApi api = GLRequestApi.getInstance();
        // Requested first so that server.smsCode has a code for PHONE when resetPassword needs it.
        call(api::verificationSms, "user_id", PHONE, "user_mobile", PHONE);
        call(api::resetPassword, "user_mobile", PHONE, "user_verification_code", server.smsCode(PHONE), "user_new_password", "secret2");

        // A real 64×64 JPEG in the cache directory gives onPhotoCropped a file it can upload.
        File picture = new File(app.getCacheDir(), "head.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ActivityController<AccountSettingsActivity> controller = Robolectric.buildActivity(AccountSettingsActivity.class).setup();
        // Skips the picker and cropper and hands the cropped file straight to the method they
        // would call, which starts the upload the server refuses.
        controller.get().onPhotoCropped(Uri.fromFile(picture));
        // Polled, because the upload and the logout it triggers finish off the test thread.
        await(() -> BuProcessor.getInstance().getUserToken().isEmpty());
        // Reading the preference shows the logout reached storage and not only the in-memory user.
        assertEquals("", SharePreferenceUtil.getInstance().getStringValue(app, "login_user_token"));

        // The next activity started on the application is the login intent issued after the
        // refusal.
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        ActivityController<LoginActivity> loginController = Robolectric.buildActivity(LoginActivity.class, login).setup();
        // The settings screen finishing once login is set up shows that the screens below login
        // are closed.
        assertTrue(controller.get().isFinishing());
        loginController.pause().stop().destroy();
        controller.pause().stop().destroy();
        AppTests.stopLocationService(service);
    }
}
