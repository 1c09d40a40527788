package com.quanera.app.ui.activity.main;

import android.content.Context;

import com.igexin.sdk.PushManager;
import com.quanera.app.business.GLRequestApi;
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
import java.util.Arrays;
import java.util.Collections;

import static com.quanera.app.AppTests.await;
import static com.quanera.app.AppTests.call;
import static com.quanera.app.AppTests.logIn;
import static org.junit.Assert.assertEquals;

/**
 * The push client id: the main screen sends Getui's id to the server when it resumes, once,
 * and again only when the id changes or after a login.
 */
@RunWith(RobolectricTestRunner.class)
public class PushClientIdTest {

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
    public void mainSendsTheClientIdOnceAndAgainAfterAChangeOrALogin() {
        Context app = RuntimeEnvironment.getApplication();
        logIn(server, "13800000021", "secret1");
        String first = PushManager.getInstance().getClientid(app);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> !server.clientIds("13800000021").isEmpty());
        assertEquals(Collections.singletonList(first), server.clientIds("13800000021"));
        // The id counts as bound when the reply has come back.
        await(() -> SharePreferenceUtil.getInstance().getBooleanValue(app, "cloud_push_ci_binded"));

        controller.pause().resume();
        // Any request sent on that resume is on its way before this one.
        call(GLRequestApi.getInstance()::getUserInfo);
        assertEquals(Collections.singletonList(first), server.clientIds("13800000021"));

        // Getui registers the install anew (as after its data was cleared) and hands out another id.
        app.getSharedPreferences("getui_standin", Context.MODE_PRIVATE).edit().clear().commit();
        PushManager.getInstance().initialize(app);
        String second = PushManager.getInstance().getClientid(app);
        controller.pause().resume();
        await(() -> server.clientIds("13800000021").size() == 2);
        assertEquals(Arrays.asList(first, second), server.clientIds("13800000021"));
        await(() -> second.equals(SharePreferenceUtil.getInstance().getStringValue(app, "cloud_push_ci")));

        logIn(server, "13800000022", "secret2");
        controller.pause().resume();
        await(() -> !server.clientIds("13800000022").isEmpty());
        assertEquals(Collections.singletonList(second), server.clientIds("13800000022"));
        controller.pause().stop().destroy();
    }
}
