package com.quanera.app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.quanera.app.business.BuProcessor;
import com.quanera.app.business.datablue.BluePM25;
import com.quanera.app.globe.DevTypeEnum;
import com.quanera.app.globe.ProtocolEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The local tables behind the device and one-check jobs, through DbMgnt as the screens and
 * LocationService call it.
 */
@RunWith(RobolectricTestRunner.class)
public class DbMgntTest {

    private static final String LOCAL = DevTypeEnum.LocalType.getCodeStr();

    private final DbMgnt db = DbMgnt.getInstance();

    @Before
    public void setUp() {
        // A login.
        BuProcessor.getInstance().setUserId("user-1");
    }

    @Test
    public void addingADeviceAgainKeepsOneRowForThatUser() {
        db.device_add("dev-1", LOCAL, "SN1", "bead", "AA:BB", false);
        db.device_add("dev-1", LOCAL, "SN1", "bedroom", "AA:BB", false);
        db.device_add("dev-2", LOCAL, "SN2", "car", "CC:DD", false);

        ArrayList<DeviceModel> devices = db.device_get_all();
        assertEquals(2, devices.size());
        assertEquals("bedroom", db.device_get("dev-1").name);

        BuProcessor.getInstance().setUserId("user-2");
        assertTrue(db.device_get_all().isEmpty());
        db.device_add("dev-1", LOCAL, "SN1", "shared", "AA:BB", false);
        assertEquals(1, db.device_get_all().size());

        BuProcessor.getInstance().setUserId("user-1");
        assertEquals("bedroom", db.device_get("dev-1").name);
        db.device_delete(db.device_get("dev-1"));
        assertNull(db.device_get("dev-1"));
        assertEquals(1, db.device_get_all().size());
        BuProcessor.getInstance().setUserId("user-2");
        assertEquals("shared", db.device_get("dev-1").name);
    }

    @Test
    public void theLatestLocalDeviceIsTheOneMarkedLast() {
        assertNull(db.device_get_latest_local_dev());
        db.device_add("dev-1", LOCAL, "SN1", "bead", "AA:BB", true);
        db.device_add("dev-2", LOCAL, "SN2", "car", "CC:DD", false);
        db.device_add("dev-3", DevTypeEnum.RemoteType.getCodeStr(), "SN3", "friend", "", false);
        assertEquals("dev-1", db.device_get_latest_local_dev().devId);

        DeviceModel second = db.device_get("dev-2");
        second.lastestCon = true;
        db.device_update(second);
        assertEquals("dev-2", db.device_get_latest_local_dev().devId);
        assertFalse(db.device_get("dev-1").lastestCon);

        // A remote device marked as connected is never the local one.
        DeviceModel remote = db.device_get("dev-3");
        remote.lastestCon = true;
        db.device_update(remote);
        assertNull(db.device_get_latest_local_dev());
    }

    @Test
    public void oneCheckReadingsComeBackForTheirDeviceUntilDeleted() {
        int oneCheck = ProtocolEnum.OneCheckReadItems.getCode();
        db.pm25_add(oneCheck, "dev-1", "SN1", readings("35", "40"));
        db.pm25_add(oneCheck, "dev-2", "SN2", readings("99"));
        db.pm25_add(ProtocolEnum.HistoryReadItems.getCode(), "dev-1", "SN1", readings("12"));

        ArrayList<OneCheckModel> dev1 = db.onecheck_pm25_get("dev-1");
        assertEquals(2, dev1.size());
        assertEquals("35", dev1.get(0).pm25);
        assertEquals("40", dev1.get(1).pm25);
        assertEquals("SN1", dev1.get(0).devSn);
        assertEquals(1, db.onecheck_pm25_get("dev-2").size());
        assertEquals(1, db.pm25_history_get("dev-1").size());

        db.onecheck_pm25_delete(dev1.get(0));
        dev1 = db.onecheck_pm25_get("dev-1");
        assertEquals(1, dev1.size());
        assertEquals("40", dev1.get(0).pm25);
        db.onecheck_pm25_delete(dev1.get(0));
        assertTrue(db.onecheck_pm25_get("dev-1").isEmpty());
        assertEquals(1, db.onecheck_pm25_get("dev-2").size());
        assertEquals(1, db.pm25_history_get("dev-1").size());
    }

    @Test
    public void oneCheckCountdownTaskIsAddedReadAndDeleted() {
        assertNull(db.onecheck_countdown_get("dev-1"));
        db.onecheck_countdown_add("dev-1", "SN1", "check-1", 0);
        db.onecheck_countdown_add("dev-1", "SN1", "check-2", 120);

        OneCheckTaskModel task = db.onecheck_countdown_get("dev-1");
        assertEquals("check-2", task.one_key_detection_id);
        assertEquals(120, task.startedTime);
        assertNull(db.onecheck_countdown_get("dev-2"));

        db.onecheck_countdown_delete(task);
        assertNull(db.onecheck_countdown_get("dev-1"));
    }

    @Test
    public void intervalAndBrandAreKeptPerDevice() {
        assertEquals(0, db.device_interval_get("dev-1"));
        db.device_interval_set("dev-1", 10);
        db.device_interval_set("dev-1", 30);
        db.device_interval_set("dev-1", 0);
        assertEquals(30, db.device_interval_get("dev-1"));
        assertEquals(0, db.device_interval_get("dev-2"));

        assertNull(db.device_onecheck_brand_get("dev-1"));
        db.device_onecheck_brand_set("dev-1", "Audi", "A4", 0);
        db.device_onecheck_brand_set("dev-1", "BYD", "Tang", 0);
        OneCheckBrand brand = db.device_onecheck_brand_get("dev-1");
        assertEquals("BYD", brand.brand);
        assertEquals("Tang", brand.model);
        assertNull(db.device_onecheck_brand_get("dev-2"));
    }

    private static ArrayList<BluePM25> readings(String... pm25s) {
        ArrayList<BluePM25> readings = new ArrayList<>();
        for (String pm25 : pm25s) {
            BluePM25 reading = new BluePM25();
            reading.pm25 = pm25;
            reading.update_time = "2024-05-01 10:00:00";
            readings.add(reading);
        }
        return readings;
    }
}
