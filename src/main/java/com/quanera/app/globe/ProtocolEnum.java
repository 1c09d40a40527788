package com.quanera.app.globe;

/**
 * 蓝牙指令 (BLE commands). getCode() is the command byte of the request and of its reply; the reply
 * is posted on EventBus with the same number as GLEvent.command.
 *
 * <pre>
 * Frames (requests and replies share one header; hex text inside the app, upper case):
 *
 *   offset  0    1    2    3    4      5 ...
 *   request A5   5A   length    code   parameters
 *   reply   A5   5A   length    code   result/status (1 = success), then the payload
 *
 *   length  number of bytes of the whole frame, header included, LE16. The device uses it to put
 *           together a request written in 20-byte pieces; the app reads replies from byte 4 on
 *           and ignores bytes 0-3.
 *   Multi-byte integers are little-endian (LE16 = lo, hi). Temperatures are signed bytes; every
 *   other byte is unsigned. Nothing follows the last parameter or payload byte (no checksum).
 *
 * Request parameters (none for Info, Restart, RealTimeItem, Init, GetPower, OneCheckBegin,
 * OneCheckQuery, OneCheckCount, AlarmGet, IntervalGet, HistoryCount and FirmwareEnd):
 *   SetLED                 5: 0 off, 1 on
 *   SetRTC                 5-6 year LE16, 7 month (1-12), 8 day, 9 hour, 10 min, 11 sec,
 *                          12 time zone (hours east of UTC): the phone's local time
 *   AlarmSet               5-6 PM2.5 alarm threshold LE16
 *   IntervalSet            5-6 recording interval in seconds LE16
 *   HistoryReadItems,      5: n (1-5), the oldest n stored records
 *   OneCheckReadItems
 *   HistoryDeleteItems,    5: n, delete the oldest n stored records
 *   OneCheckDeleteItems
 *   FirmwareBegin          5-6 version LE16 written 0x0ABC for "A.B.C" (each part 0-15),
 *                          7-10 image length LE32, 11-14 image checksum LE32 (sum of all image
 *                          bytes), 15-16 packet count LE16
 *   FirmwareTrans          5-6 packet number LE16 (from 1), 7-8 data length LE16 (at most 256),
 *                          then the data, then 1 byte: sum of the data bytes, mod 256
 *
 * Reply payloads (byte 5 is the result/status; replies listed with nothing more carry only it):
 *   Info                   6 running status, 7 + 8 product type (the two bytes are added),
 *                          9-10 hardware version LE16 0x0ABC = "A.B.C", 11-12 firmware version
 *                          likewise, 13-20 serial number (8 bytes), 21-22 year LE16, 23 month,
 *                          24 day, 25 hour, 26 min, 27 sec, 28 time zone: the device clock.
 *                          Only result 1 is published.
 *   RealTimeItem           6 temperature (signed), 7 humidity, 8-9 PM1.0 LE16, 10-11 PM2.5 LE16,
 *                          12-13 PM10 LE16
 *   GetPower               6 battery percent, 7 charging (0/1)
 *   OneCheckBegin          5: 01 started, F0 failed, F1 interval too short, F2 ran too long
 *   OneCheckQuery          6 one-check state: 0 idle, 1 checking, 2 finished, records waiting
 *   HistoryCount,          6-7 number of stored records LE16
 *   OneCheckCount
 *   AlarmGet               6-7 PM2.5 alarm threshold LE16
 *   IntervalGet            6-7 recording interval in seconds LE16
 *   HistoryReadItems,      6 n, then n records of 12 bytes from byte 7: +0 temperature (signed),
 *   OneCheckReadItems      +1 humidity, +2 PM1.0 LE16, +4 PM2.5 LE16, +6 PM10 LE16, +8 time LE32:
 *                          seconds since 1970 of the device's clock, which runs on UTC+8 wall
 *                          time (the app takes 8 * 3600 off before showing it)
 *   FirmwareBegin          5: 1 ok, 0 failed, F0 out of memory, F1 already the latest, F2 battery low
 *   FirmwareTrans,         5: 1 ok, 0 checksum error, FF write error; after FirmwareEnd 1 the
 *   FirmwareEnd            device restarts on the new firmware
 *
 * Requests go to ProtocolCons.Command_Write; replies come as notifications of
 * ProtocolCons.Command_CallBack, at most 20 bytes each, all within 200 ms of the first.
 * </pre>
 */
public enum ProtocolEnum {
    Info(0x01),
    Restart(0x02),
    RealTimeItem(0x03),
    Init(0x04),
    SetLED(0x05),
    GetPower(0x06),
    SetRTC(0x07),
    AlarmSet(0x08),
    AlarmGet(0x09),
    IntervalSet(0x0A),
    IntervalGet(0x0B),
    HistoryCount(0x10),
    HistoryReadItems(0x11),
    HistoryDeleteItems(0x12),
    OneCheckBegin(0x20),
    OneCheckQuery(0x21),
    OneCheckCount(0x22),
    OneCheckReadItems(0x23),
    OneCheckDeleteItems(0x24),
    FirmwareBegin(0x30),
    FirmwareTrans(0x31),
    FirmwareEnd(0x32);

    private final int code;

    ProtocolEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
