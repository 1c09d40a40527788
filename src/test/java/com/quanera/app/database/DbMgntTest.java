/*
 * Runs DbMgnt against Robolectric's database, with BuProcessor's user id set as a login would set
 * it. The tests check that devices are kept per user, that only a local device can be the latest
 * connected one, that device_update keeps the caller's edited fields, and that an interval of zero
 * leaves the stored one unchanged.
 */
package com.quanera.app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.quanera.app.business.BuProcessor;
import com.quanera.app.globe.DevTypeEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of the local device tables that no other test takes, through DbMgnt as the screens and
 * LocationService call it.
 */
@RunWith(RobolectricTestRunner.class)
public class DbMgntTest {

    private static final String LOCAL = DevTypeEnum.LocalType.getCodeStr();

    /**
     * The rows it returns follow whichever user id is set at call time, as the first test shows.
     */
    private final DbMgnt db = DbMgnt.getInstance();

    @Before
    public void setUp() {
        // A login.
        BuProcessor.getInstance().setUserId("user-1");
    }

    @Test
    public void devicesAreKeptPerUser() {
        db.device_add("dev-1", LOCAL, "SN1", "bedroom", "AA:BB", false);

        BuProcessor.getInstance().setUserId("user-2");
        // user-2 sees none of user-1's rows.
        assertTrue(db.device_get_all().isEmpty());
        // The same device id under another user does not clash, and that user sees exactly one
        // row.
        db.device_add("dev-1", LOCAL, "SN1", "shared", "AA:BB", false);
        assertEquals(1, db.device_get_all().size());

        BuProcessor.getInstance().setUserId("user-1");
        // Back under user-1, the row still has its own name and not the one user-2 gave it.
        assertEquals("bedroom", db.device_get("dev-1").name);
    }

    @Test
    public void aRemoteDeviceMarkedAsConnectedIsNeverTheLatestLocalOne() {
        db.device_add("dev-1", LOCAL, "SN1", "bead", "AA:BB", true);
        db.device_add("dev-3", DevTypeEnum.RemoteType.getCodeStr(), "SN3", "friend", "", false);
        DeviceModel remote = db.device_get("dev-3");
        remote.lastestCon = true;
        // The null result shows that flagging the remote device cleared dev-1's flag, and the
        // remote device itself is not returned as the latest local one.
        db.device_update(remote);
        assertNull(db.device_get_latest_local_dev());
    }

    @Test
    public void aDeviceMarkedAsConnectedKeepsTheCallersChanges() {
        db.device_add("dev-1", LOCAL, "SN1", "bead", "AA:BB", false);
        DeviceModel bead = db.device_get("dev-1");
        bead.name = "bedroom";
        bead.lastestCon = true;
        db.device_update(bead);
        assertEquals("bedroom", db.device_get_latest_local_dev().name);
    }

    @Test
    public void anIntervalOfZeroIsNotStored() {
        db.device_interval_set("dev-1", 30);
        db.device_interval_set("dev-1", 0);
        // The zero was ignored, so 30 stays.
        assertEquals(30, db.device_interval_get("dev-1"));
    }
}
