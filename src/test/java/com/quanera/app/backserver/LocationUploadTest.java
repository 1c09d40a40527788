package com.quanera.app.backserver;

import com.quanera.app.AppTests;
import com.amap.api.location.AMapLocation;
import com.quanera.app.business.BuProcessor;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.datamaster.LocationInfo;
import com.quanera.app.ui.activity.main.MainActivity;
import com.quanera.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

import static com.quanera.app.AppTests.await;
import static com.quanera.app.AppTests.call;
import static com.quanera.app.AppTests.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Location: the fix the AMap client hands to LocationService reaches BuProcessor, and the
 * main screen uploads it on resume when it lies 300 m or more from the last one uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationUploadTest {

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

    /** A fix in Shanghai's Huangpu district, as the AMap client reports it. */
    private static AMapLocation fix(double latitude) {
        AMapLocation location = new AMapLocation("lbs");
        location.setErrorCode(0);
        location.setCountry("中国");
        location.setProvince("上海市");
        location.setCity("上海市");
        location.setDistrict("黄浦区");
        location.setAddress("上海市黄浦区人民大道");
        location.setAdCode("310101");
        location.setCityCode("021");
        location.setLatitude(latitude);
        location.setLongitude(121.4737);
        return location;
    }

    private String uploadedLatitude() {
        return server.location(PHONE) == null ? null : server.location(PHONE).get("Latitude").getAsString();
    }

    @Test
    public void mainUploadsAFixThatMovedAtLeast300Metres() {
        logIn(server, PHONE, "secret1");
        // The system starts the service GlApplication asks for; the AMap client's fix is the host's part.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        service.get().onLocationChanged(fix(31.2304));
        LocationInfo info = BuProcessor.getInstance().getLocation();
        assertTrue(info.located);
        assertEquals("上海市", info.City);
        assertEquals("31.2304", info.Latitude);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> uploadedLatitude() != null);
        assertEquals("31.2304", uploadedLatitude());
        // The reference point moves when the reply has come back.
        await(() -> ReflectionHelpers.<Double>getField(controller.get(), "latitude") == 31.2304);
        assertEquals("黄浦区", server.location(PHONE).get("District").getAsString());

        // About 100 m north: kept to itself.
        service.get().onLocationChanged(fix(31.2313));
        controller.pause().resume();
        // Any upload from that resume is on its way before this request.
        call(GLRequestApi.getInstance()::getUserInfo);
        assertEquals("31.2304", uploadedLatitude());

        // About 500 m north of the uploaded fix.
        service.get().onLocationChanged(fix(31.2349));
        controller.pause().resume();
        await(() -> "31.2349".equals(uploadedLatitude()));
        controller.pause().stop().destroy();
        AppTests.stopLocationService(service);
    }
}
