/*
 * Covers resetting a forgotten password and changing it while logged in, both on
 * ChangePasswdActivity, under Robolectric with a local BackendServer per test. Each flow opens the
 * screen with the intent the previous activity actually started. That intent decides the title and
 * whether the phone is prefilled. The setPassword helper runs the SMS code path the two flows
 * share. It then confirms the change by logging in through GLRequestApi with the new password. The
 * validation test builds the screen directly and walks the error toasts in the order the screen
 * checks its fields.
 */
package com.quanera.app.ui.activity.settings;

import android.content.Intent;

import com.quanera.app.R;
import com.quanera.app.business.BuProcessor;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.ui.activity.startup.LoginActivity;
import com.quanera.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

import static com.quanera.app.AppTests.await;
import static com.quanera.app.AppTests.awaitToast;
import static com.quanera.app.AppTests.call;
import static com.quanera.app.AppTests.click;
import static com.quanera.app.AppTests.logIn;
import static com.quanera.app.AppTests.signUp;
import static com.quanera.app.AppTests.text;
import static com.quanera.app.AppTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** Resetting a forgotten password from login and changing it while logged in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    private static final String PHONE = "13800000031";
    private BackendServer server;

    @Before
    public void setUp() throws IOException {
        server = new BackendServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Asks for the SMS code on the screen, types it with the new password, and sends them. */
    private void setPassword(ChangePasswdActivity screen, String password) {
        click(screen, R.id.code_btn);
        // The code reaches the server asynchronously; polling until the server has one for this
        // phone avoids typing it too early.
        await(() -> server.smsCode(PHONE) != null);
        type(screen, R.id.verify_code, server.smsCode(PHONE));
        type(screen, R.id.passwd_edit, password);
        click(screen, R.id.change_passwd_btn);
        // Success finishes the screen, so waiting for isFinishing confirms the flow ran to its end
        // before the toast is checked.
        await(screen::isFinishing);
        awaitToast("密码已修改");
        // A login with the new password answering code 0 shows the server accepted the change.
        assertEquals(0, call(GLRequestApi.getInstance()::login, "user_id", PHONE, "user_password", password).code);
    }

    @Test
    public void aForgottenPasswordIsResetFromLoginWithTheSmsCode() {
        signUp(server, PHONE, "secret1");
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        click(login.get(), R.id.forget_passwd_tv);
        // Using the intent LoginActivity really started keeps the extras that select the
        // forgot-password mode.
        Intent start = shadowOf(login.get()).getNextStartedActivity();
        ActivityController<ChangePasswdActivity> controller = Robolectric.buildActivity(ChangePasswdActivity.class, start).setup();
        ChangePasswdActivity screen = controller.get();
        assertEquals("忘记密码", text(screen, R.id.middle_text));
        // No user is logged in here, so the phone must be typed.
        type(screen, R.id.phone_edit, PHONE);
        setPassword(screen, "secret9");
        controller.pause().stop().destroy();
        login.pause().stop().destroy();
    }

    @Test
    public void aLoggedInUserChangesThePasswordFromAccountSettings() {
        logIn(server, PHONE, "secret1");
        // Kept to compare with the token after the change.
        String oldToken = BuProcessor.getInstance().getUserToken();
        ActivityController<AccountSettingsActivity> account = Robolectric.buildActivity(AccountSettingsActivity.class).setup();
        click(account.get(), R.id.passwd_con);
        Intent start = shadowOf(account.get()).getNextStartedActivity();
        ActivityController<ChangePasswdActivity> controller = Robolectric.buildActivity(ChangePasswdActivity.class, start).setup();
        ChangePasswdActivity screen = controller.get();
        assertEquals("修改密码", text(screen, R.id.middle_text));
        // When logged in, the phone field is prefilled from the session.
        assertEquals(PHONE, text(screen, R.id.phone_edit));
        setPassword(screen, "secret9");
        // The new session's token is kept.
        assertNotEquals(oldToken, BuProcessor.getInstance().getUserToken());
        controller.pause().stop().destroy();
        account.pause().stop().destroy();
    }

    @Test
    public void theScreenChecksPhoneCodeAndTheNewPasswordsLength() {
        // Built directly with TYPE_KEY 0 and no server contact; each failed check shows a toast
        // and keeps the screen open, so one instance steps through every check.
        ActivityController<ChangePasswdActivity> controller = Robolectric.buildActivity(ChangePasswdActivity.class,
                new Intent().putExtra(ChangePasswdActivity.TYPE_KEY, 0)).setup();
        ChangePasswdActivity screen = controller.get();
        click(screen, R.id.change_passwd_btn);
        awaitToast("请输入手机号!");
        // Ten digits against the eleven in PHONE, so the length check rejects it.
        type(screen, R.id.phone_edit, "1380000003");
        click(screen, R.id.change_passwd_btn);
        awaitToast("手机号长度非法!");
        type(screen, R.id.phone_edit, PHONE);
        click(screen, R.id.change_passwd_btn);
        awaitToast("请输入验证码!");
        type(screen, R.id.verify_code, "123456");
        click(screen, R.id.change_passwd_btn);
        awaitToast("新密码不能为空!");
        // Seven characters with the spaces but five without, and the six-digit minimum is
        // reported, so spaces are not counted toward the length.
        type(screen, R.id.passwd_edit, " 12345 ");
        click(screen, R.id.change_passwd_btn);
        awaitToast("新密码长度不能低于6位!");
        controller.pause().stop().destroy();
    }
}
