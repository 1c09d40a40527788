package com.quanera.app.business;

import android.graphics.Bitmap;

import com.quanera.app.business.dataapi.APIDeviceBind;
import com.quanera.app.business.dataapi.APIDeviceList;
import com.quanera.app.business.dataapi.APIGetUserInfo;
import com.quanera.app.business.dataapi.APILogin;
import com.quanera.app.business.dataapi.ResponseData;
import com.quanera.app.business.datamaster.BeadDevice;
import com.quanera.app.business.manage.eventmanage.GLEvent;
import com.quanera.app.business.manage.filemanage.ImageUploadMgnt;
import com.quanera.app.globe.DevTypeEnum;
import com.quanera.app.network.RequestManager;
import com.quanera.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import static com.quanera.app.AppTests.await;
import static com.quanera.app.AppTests.call;
import static com.quanera.app.AppTests.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The app's calls to its backend (the stand-in in stubs/server): through GLRequestApi, HttpRequest and
 * RequestManager, and the multipart upload through ImageUploadMgnt.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendCallsTest {

    private static final String PHONE = "13800000001";

    /** Keeps what ImageUploadMgnt posts; EventBus calls onEvent on the posting thread. */
    public static class Events {
        public GLEvent received;

        public void onEvent(GLEvent event) {
            received = event;
        }
    }

    private final GLRequestApi api = GLRequestApi.getInstance();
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
    public void loginGivesATokenForTheRightPasswordAndTheServersMessageForAWrongOne() throws Exception {
        signUp(server, PHONE, "secret1");

        ResponseData wrong = call(api::login, "user_id", PHONE, "user_password", "secret2");
        assertEquals(1, wrong.code);
        assertEquals("密码错误", wrong.message);

        ResponseData right = call(api::login, "user_id", PHONE, "user_password", "secret1");
        assertEquals(0, right.code);
        APILogin login = right.parseData(APILogin.class);
        assertFalse(login.token.isEmpty());
        assertEquals(PHONE, login.user_info.user_mobile);
    }

    @Test
    public void theTokenReachesTheUsersOwnDevicesUntilLogout() throws Exception {
        api.setUserToken(signUp(server, PHONE, "secret1"));
        BeadDevice bound = call(api::addUserDevice, "user_device_sn", "0102030405060708",
                "user_device_type", DevTypeEnum.LocalType.getCodeStr(), "user_device_name", "客厅",
                "user_device_id", "", "user_device_option", "{\"MAC\":\"AA:BB:CC:DD:EE:FF\"}")
                .parseData(APIDeviceBind.class).user_device;

        List<BeadDevice> listed = call(api::getUserDeviceList).parseData(APIDeviceList.class).user_devicelist;
        assertEquals(1, listed.size());
        assertEquals(bound.user_device_id, listed.get(0).user_device_id);
        assertEquals("AA:BB:CC:DD:EE:FF", listed.get(0).user_device_option.MAC);
        assertEquals(DevTypeEnum.LocalType.getCodeStr(), listed.get(0).user_device_type);

        // Another user's token doesn't reach them.
        api.setUserToken(signUp(server, "13800000002", "secret2"));
        assertTrue(call(api::getUserDeviceList).parseData(APIDeviceList.class).user_devicelist.isEmpty());

        assertEquals(0, call(api::logout).code);
        ResponseData afterLogout = call(api::getUserDeviceList);
        assertEquals(12, afterLogout.code);
        assertFalse(afterLogout.message.isEmpty());
    }

    @Test
    public void theAvatarUploadReturnsTheUrlOfThePictureTheServerKeeps() throws Exception {
        api.setUserToken(signUp(server, PHONE, "secret1"));
        final Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            ImageUploadMgnt.uploadPersonalAvatar(RuntimeEnvironment.getApplication(),
                    Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
            await(() -> events.received != null);
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertEquals(20503, events.received.command);
        String url = events.received.arg2;
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        assertEquals(url, call(api::getUserInfo).parseData(APIGetUserInfo.class).user_info.icon.url);
    }
}
