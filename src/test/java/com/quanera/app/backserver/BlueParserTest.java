/*
 * Builds reply frames and feeds them to BlueParser, either directly through parse or through
 * LocationService's GATT callback in 20-byte notifications. It then checks the GLEvents posted on
 * the default EventBus and the one-check rows DbMgnt stores. Events is registered before each
 * test, and its list is cleared before each parse, so a test counts only what its own frames
 * caused. The default time zone is fixed to Asia/Shanghai around every test and put back
 * afterwards. The two service tests start and stop LocationService themselves, and one of them
 * pauses the service's parse looper so that replies queue up.
 */
package com.quanera.app.backserver;


import android.bluetooth.BluetoothGattCharacteristic;
import android.os.HandlerThread;
import android.os.Looper;

import com.quanera.app.AppTests;
import com.quanera.app.business.datablue.BlueInfo;
import com.quanera.app.business.datablue.BlueOneCheckBegin;
import com.quanera.app.business.datablue.BluePM25;
import com.quanera.app.business.manage.eventmanage.GLEvent;
import com.quanera.app.business.manage.eventmanage.GLEventFactory;
import com.quanera.app.database.DbMgnt;
import com.quanera.app.database.OneCheckModel;
import com.quanera.app.globe.DevTypeEnum;
import com.quanera.app.globe.ProtocolCons;
import com.quanera.app.globe.ProtocolEnum;
import com.quanera.app.util.BlueToothUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reply frames in, as LocationService hands them to BlueParser; events and rows out.
 */
@RunWith(RobolectricTestRunner.class)
public class BlueParserTest {

    /** Collects what BlueParser posts; EventBus calls onEvent on the posting thread. */
    public static class Events {
        /**
         * The list is read right after parse returns, which works because onEvent runs on the
         * posting thread.
         */
        public final List<GLEvent> received = new ArrayList<GLEvent>();

        public void onEvent(GLEvent event) {
            received.add(event);
        }
    }

    /**
     * JUnit builds a new test instance for each test, so each test has its own collector; setUp
     * registers it on the shared default bus and tearDown unregisters it.
     */
    private final Events events = new Events();
    private TimeZone savedZone;

    @Before
    public void setUp() {
        // Saved so tearDown can restore it, because the default zone is global to the JVM and
        // later tests would otherwise inherit Shanghai.
        savedZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // Unregistered before the zone is restored, so that posts from a later test cannot reach
        // this instance's list.
        EventBus.getDefault().unregister(events);
        TimeZone.setDefault(savedZone);
    }

    /** A reply frame (ProtocolEnum's layout): sync A5 5A, total length LE16, then code and the rest. */
    private static byte[] frame(ProtocolEnum command, String rest) {
        // Example: frame(OneCheckBegin, "01") has a 2-byte body of code plus status, so length = 4
        // + 2 = 6 and the frame is A5 5A 06 00 followed by the body; the 4 counts the sync and
        // length bytes themselves.
        String body = String.format("%02X", command.getCode()) + rest.replace(" ", "");
        int length = 4 + body.length() / 2;
        // The low byte comes first; every frame built here is under 256 bytes, so the high byte is
        // 00.
        return BlueToothUtils.str2Byte(String.format("A55A%02X%02X", length & 0xFF, length >> 8) + body);
    }

    /** Hands the reply to LocationService as the bead's link does, in 20-byte notifications the given real time apart. */
    private static void notify(LocationService link, byte[] reply, long apartMs) throws InterruptedException {
        // The callback reads only the characteristic's UUID and value, which is why gatt can be
        // passed as null.
        BluetoothGattCharacteristic notifier = new BluetoothGattCharacteristic(ProtocolCons.Command_CallBack, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // Example: the 67-byte five-record reply goes out as chunks of 20, 20, 20 and 7 bytes,
        // with the pause also taken after the last chunk.
        for (int i = 0; i < reply.length; i += 20) {
            notifier.setValue(Arrays.copyOfRange(reply, i, Math.min(reply.length, i + 20)));
            link.gattCallback.onCharacteristicChanged(null, notifier);
            Thread.sleep(apartMs);
        }
    }

    private List<GLEvent> parse(byte[] data) {
        // Cleared first, because the collector still holds what earlier parses in the same test
        // posted.
        events.received.clear();
        BlueParser.getInstance().parse(data);
        return events.received;
    }

    @Test
    public void infoGivesSerialVersionsAndClock() {
        // E1 07 is little-endian 0x07E1 = 2017, followed by the month 03; 1E is the 30 minutes
        // asserted below.
        List<GLEvent> posted = parse(frame(ProtocolEnum.Info,
                "01 00 01 00 00 01 23 01 01 02 AB CD 05 06 07 EF E1 07 03 01 08 1E 00 08"));

        assertEquals(1, posted.size());
        assertEquals(ProtocolEnum.Info.getCode(), posted.get(0).command);
        BlueInfo info = (BlueInfo) posted.get(0).data;
        assertEquals("0102ABCD050607EF", info.sn);
        assertEquals("1.0.0", info.hardVersion);
        assertEquals("1.2.3", info.firmwareVersion);
        assertEquals("1", info.productType);
        assertEquals(2017, info.year);
        assertEquals(3, info.month);
        assertEquals(30, info.min);
    }

    @Test
    public void realTimeReadingIsSignedTemperatureAndLittleEndianPm() {
        // F6 read as a signed byte is -10 and 2D is 45; 0C 00, 2C 01 and F4 01 are little-endian
        // 12, 300 and 500.
        List<GLEvent> posted = parse(frame(ProtocolEnum.RealTimeItem, "01 F6 2D 0C 00 2C 01 F4 01"));

        BluePM25 reading = (BluePM25) posted.get(0).data;
        assertEquals(1, reading.result);
        assertEquals("-10", reading.temperature);
        assertEquals("45", reading.humidity);
        assertEquals("12", reading.pm1);
        assertEquals("300", reading.pm25);
        assertEquals("500", reading.pm10);
        // For a live reading, update_time is taken from the phone's clock at parse time, so only
        // its format can be checked.
        assertTrue(reading.update_time, reading.update_time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void shortFramesAreDroppedAndRecordCountsCut() {
        // PM10's high byte missing
        assertEquals(0, parse(frame(ProtocolEnum.RealTimeItem, "01 F6 2D 0C 00 2C 01 F4")).size());
        // the time zone byte missing
        assertEquals(0, parse(frame(ProtocolEnum.Info,
                "01 00 01 00 00 01 23 01 01 02 AB CD 05 06 07 EF E1 07 03 01 08 1E 00")).size());
        // no command byte
        assertEquals(0, parse(BlueToothUtils.str2Byte("A55A0400")).size());

        // a record count beyond the records present is cut to the complete records
        List<GLEvent> posted = parse(frame(ProtocolEnum.HistoryReadItems,
                "01 03 14 32 05 00 0A 00 0F 00 8886B658 15 33"));
        // The count 03 claims three records, but only one full 12-byte record and two stray bytes
        // follow, so exactly one BluePM25 comes out.
        assertEquals(1, ((ArrayList<?>) posted.get(0).data).size());
    }

    @Test
    public void storedRecordsCarryTheDeviceTimeAndOneCheckRecordsAreSaved() {
        // Two history records; the device clock counts UTC+8 wall time.
        List<GLEvent> posted = parse(frame(ProtocolEnum.HistoryReadItems,
                "01 02 FB 32 05 00 0A 00 0F 00 8886B658 16 28 06 00 10 01 12 00 388BB658"));

        @SuppressWarnings("unchecked")
        ArrayList<BluePM25> history = (ArrayList<BluePM25>) posted.get(0).data;
        // Each record is 12 bytes: signed temperature, humidity, PM1, PM2.5 and PM10 as LE16, then
        // a LE32 seconds count. FB is -5, and 88 86 B6 58 is 1488357000, which read as UTC gives
        // 08:30:00. That is the expected text, so the parser adds no Shanghai offset even though
        // the default zone is Asia/Shanghai.
        assertEquals(2, history.size());
        assertEquals("-5", history.get(0).temperature);
        assertEquals("10", history.get(0).pm25);
        assertEquals("2017-03-01 08:30:00", history.get(0).update_time);
        // 10 01 is 272, and 38 8B B6 58 is 1200 seconds after the first record's time, which gives
        // 08:50:00.
        assertEquals("272", history.get(1).pm25);
        assertEquals("2017-03-01 08:50:00", history.get(1).update_time);

        // One-check records are stored under the latest connected local device.
        DbMgnt.getInstance().device_add("dev-old", DevTypeEnum.LocalType.getCodeStr(), "SN-OLD", "old", "00:11:22:33:44:55", false);
        // dev-1 is added after dev-old and with true as the last argument, so the one-check record
        // parsed next has to be stored under dev-1.
        DbMgnt.getInstance().device_add("dev-1", DevTypeEnum.LocalType.getCodeStr(), "SN-1", "bead", "00:11:22:33:44:66", true);
        parse(frame(ProtocolEnum.OneCheckReadItems, "01 01 16 28 06 00 10 01 12 00 388BB658"));

        ArrayList<OneCheckModel> rows = DbMgnt.getInstance().onecheck_pm25_get("dev-1");
        assertEquals(1, rows.size());
        assertEquals("SN-1", rows.get(0).devSn);
        assertEquals("272", rows.get(0).pm25);
        assertEquals("2017-03-01 08:50:00", rows.get(0).update_time);
        // The same record is not also stored under the older local device.
        assertEquals(0, DbMgnt.getInstance().onecheck_pm25_get("dev-old").size());
    }

    @Test
    public void aReplyWhoseNotificationsCome100msApartIsParsedOnceWhole() throws InterruptedException {
        ServiceController<LocationService> link = AppTests.startLocationService();
        String record = " 14 32 05 00 0A 00 0F 00 8886B658";
        events.received.clear();
        // Count 05 plus five 12-byte records make a 67-byte frame, sent as four notifications
        // about 400 ms apart. A single event carrying all five records shows that LocationService
        // joins the chunks before parsing, rather than parsing each chunk on its own.
        notify(link.get(), frame(ProtocolEnum.HistoryReadItems, "01 05" + record + record + record + record + record), 100);
        AppTests.awaitDevice(5, () -> !events.received.isEmpty());
        assertEquals(1, events.received.size());
        assertEquals(5, ((ArrayList<?>) events.received.get(0).data).size());
        AppTests.stopLocationService(link);
    }

    @Test
    public void busyRepliesArrivingBeforeTheirParseAreEachParsed() throws InterruptedException {
        ServiceController<LocationService> link = AppTests.startLocationService();
        EventBus.getDefault().post(GLEventFactory.create(20107, (Object) "A55A0500")); // a firmware transfer begins
        // LocationService parses on bleThread's looper; pausing it lets both replies be queued
        // before either one is parsed.
        Looper parser = ReflectionHelpers.<HandlerThread>getField(link.get(), "bleThread").getLooper();
        shadowOf(parser).pause(); // the parse thread is behind
        notify(link.get(), frame(ProtocolEnum.FirmwareBegin, "01"), 0);
        notify(link.get(), frame(ProtocolEnum.FirmwareTrans, "01"), 0);
        // Cleared after notifying, so only what the queued parses post is counted.
        events.received.clear();
        shadowOf(parser).idle();
        // Two events in arrival order mean each queued reply was parsed separately, and neither
        // was lost to the one that came after it.
        assertEquals(2, events.received.size());
        assertEquals(ProtocolEnum.FirmwareBegin.getCode(), events.received.get(0).command);
        assertEquals(ProtocolEnum.FirmwareTrans.getCode(), events.received.get(1).command);
        // Unpaused before stopping, so the service's looper runs normally while LocationService
        // shuts down.
        shadowOf(parser).unPause();
        AppTests.stopLocationService(link);
    }

    @Test
    public void oneCheckBeginStatusIsReadAsText() {
        BlueOneCheckBegin started = (BlueOneCheckBegin) parse(frame(ProtocolEnum.OneCheckBegin, "01")).get(0).data;
        assertEquals(1, started.result);

        // The status F1 gives result 0, with desc carrying the refusal text.
        BlueOneCheckBegin refused = (BlueOneCheckBegin) parse(frame(ProtocolEnum.OneCheckBegin, "F1")).get(0).data;
        assertEquals(0, refused.result);
        assertEquals("设置间隔太短", refused.desc);
    }
}
