/*
 * Runs the login and register screens against a local BackendServer, through AppTests helpers that
 * type into fields, click views and wait for conditions and toasts. Results arrive asynchronously,
 * so each step waits for its effect (a started activity, a toast, an SMS code the server recorded)
 * before asserting. A success is checked in both the stored preference token and BuProcessor's
 * in-memory token. A refusal is checked by BuProcessor's token staying empty.
 */
package com.quanera.app.ui.activity.startup;

import android.content.Intent;
import android.os.Looper;

import com.quanera.app.R;
import com.quanera.app.business.BuProcessor;
import com.quanera.app.ui.activity.main.MainActivity;
import com.quanera.app.ui.activity.mywebview.WebViewActivity;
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

import java.io.IOException;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import static com.quanera.app.AppTests.await;
import static com.quanera.app.AppTests.awaitToast;
import static com.quanera.app.AppTests.click;
import static com.quanera.app.AppTests.signUp;
import static com.quanera.app.AppTests.text;
import static com.quanera.app.AppTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in, and registering with an SMS code, with its agreement page. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {

    /**
     * Eleven digits, the length both screens accept; its last four digits give the user name
     * 用户0011 checked on the Me tab.
     */
    private static final String PHONE = "13800000011";
    private BackendServer server;

    @Before
    public void setUp() throws IOException {
        // A fresh server for each test, stopped afterwards, so accounts and issued codes do not
        // carry over between tests.
        server = new BackendServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theRightPasswordKeepsTheTokenAndOpensMainWithTheUserOnTheMeTab() {
        // Creates the account directly on the server, so that login starts from an existing user.
        signUp(server, PHONE, "secret1");
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        type(login, R.id.login_phone, PHONE);
        // The login password is typed into the verify_code field.
        type(login, R.id.verify_code, "secret1");
        click(login, R.id.login_btn);
        // Waits for the next activity to start, which happens only after the server has replied;
        // the toast is checked after that.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        awaitToast("登录成功");
        // The token has to be persisted under login_user_token and also held by BuProcessor, and
        // the two values must match.
        String token = SharePreferenceUtil.getInstance().getStringValue(RuntimeEnvironment.getApplication(), "login_user_token");
        assertFalse(token.isEmpty());
        assertEquals(token, BuProcessor.getInstance().getUserToken());

        Intent mainStart = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainStart.getComponent().getClassName());
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class, mainStart).setup();
        MainActivity main = mainController.get();
        // Switches to the third bottom tab. Its title 我的 ("Me") and the name derived from the
        // phone's last four digits are then read back.
        click(main, R.id.bot_third_layout);
        assertEquals("我的", text(main, R.id.middle_text));
        assertEquals("用户0011", text(main, R.id.user_name));
        mainController.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    @Test
    public void loginChecksItsFieldsAndTheAgreementAndShowsTheServersRefusal() {
        signUp(server, PHONE, "secret1");
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        click(login, R.id.login_btn);
        awaitToast("请输入手机号!");
        // Ten digits inside spaces, 12 characters in all: trimmed or not, the length is not 11, so
        // the length check fails.
        type(login, R.id.login_phone, " 1380000001 ");
        click(login, R.id.login_btn);
        awaitToast("手机号长度非法!");
        type(login, R.id.login_phone, PHONE);
        click(login, R.id.login_btn);
        awaitToast("请输入密码!");
        // A wrong password passes every local check, so this toast is the server's refusal, and no
        // token may be stored after it.
        type(login, R.id.verify_code, "secret2");
        click(login, R.id.login_btn);
        awaitToast("密码错误");
        assertTrue(BuProcessor.getInstance().getUserToken().isEmpty());

        // Unticking the agreement disables login and ticking it again enables it, which shows that
        // the box starts ticked.
        click(login, R.id.agreement_check);
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
        click(login, R.id.agreement_check);
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());
        controller.pause().stop().destroy();
    }

    @Test
    public void theIssuedSmsCodeRegistersAndLogsIn() {
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity register = controller.get();
        type(register, R.id.login_phone, PHONE);
        // Requesting a code starts a countdown in the button, which shows 59 at once and stays
        // disabled while counting.
        click(register, R.id.code_btn);
        assertEquals("获取验证码59(s)", text(register, R.id.code_btn));
        assertFalse(register.findViewById(R.id.code_btn).isEnabled());
        // The code request reaches the server asynchronously; smsCode gives the code the server
        // issued for this phone.
        await(() -> server.smsCode(PHONE) != null);
        // One simulated second moves the countdown from 59 to 58.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("获取验证码58(s)", text(register, R.id.code_btn));

        type(register, R.id.verify_code, server.smsCode(PHONE));
        type(register, R.id.passwd_id, "secret1");
        click(register, R.id.register_btn);
        await(() -> shadowOf(register).peekNextStartedActivity() != null);
        awaitToast("注册成功");
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertFalse(BuProcessor.getInstance().getUserToken().isEmpty());
        // Registration also records the phone number in BuProcessor.
        assertEquals(PHONE, BuProcessor.getInstance().getLoginPhone());
        controller.pause().stop().destroy();
    }

    @Test
    public void registerChecksItsFieldsShowsTheServersRefusalOfAWrongCodeAndOpensTheAgreement() throws IOException {
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity register = controller.get();
        click(register, R.id.register_btn);
        awaitToast("请输入手机号!");
        // Twelve digits fail the length check just as ten do.
        type(register, R.id.login_phone, "138000000111");
        click(register, R.id.register_btn);
        awaitToast("手机号长度非法!");
        type(register, R.id.login_phone, PHONE);
        click(register, R.id.register_btn);
        awaitToast("请输入验证码!");
        // 123456 was never issued, so only the server can reject it. The blank password is caught
        // first, which shows that a password of spaces counts as empty.
        type(register, R.id.verify_code, "123456");
        type(register, R.id.passwd_id, "   ");
        click(register, R.id.register_btn);
        awaitToast("密码不能为空!");
        type(register, R.id.passwd_id, "secret1");
        click(register, R.id.register_btn);
        awaitToast("验证码错误");
        assertTrue(BuProcessor.getInstance().getUserToken().isEmpty());

        // The agreement link starts the web view with the agreement URL and its title as extras.
        click(register, R.id.to_read_id);
        Intent agreement = shadowOf(register).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("http://copyright.example/", agreement.getStringExtra(WebViewActivity.URL_KEY));
        assertEquals("用户协议", agreement.getStringExtra(WebViewActivity.TITLE_KEY));
        // The \A delimiter matches only at the start of input, so next() returns the whole page in
        // one token.
        assertTrue(new Scanner(new URL(agreement.getStringExtra(WebViewActivity.URL_KEY)).openStream(), "UTF-8").useDelimiter("\\A").next()
                .contains("<h1>用户协议</h1>")); // the page is served
        controller.pause().stop().destroy();
    }
}
