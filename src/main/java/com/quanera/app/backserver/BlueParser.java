/*
 * Decodes response frames from the Bluetooth device into typed result objects and publishes each
 * one on the default EventBus via GLEventFactory, keyed by command code. parse turns the raw bytes
 * into a list of two-character hex strings, reads the command code at index 4, and picks a branch
 * by comparing that code with ProtocolEnum codes. Each branch first asks hasField whether the
 * highest index it reads exists, and drops the frame after logging if not. Multi-byte numbers are
 * little-endian, and measurement lists are decoded by parsePm25Items; one-check readings are also
 * saved to the database.
 */
package com.quanera.app.backserver;

import android.annotation.SuppressLint;

import com.quanera.app.business.datablue.BlueAlarmGet;
import com.quanera.app.business.datablue.BlueAlarmSet;
import com.quanera.app.business.datablue.BlueFirmwareBegin;
import com.quanera.app.business.datablue.BlueFirmwareEnd;
import com.quanera.app.business.datablue.BlueFirmwareTransfer;
import com.quanera.app.business.datablue.BlueHistoryCount;
import com.quanera.app.business.datablue.BlueHistoryDelete;
import com.quanera.app.business.datablue.BlueInfo;
import com.quanera.app.business.datablue.BlueInit;
import com.quanera.app.business.datablue.BlueIntervalGet;
import com.quanera.app.business.datablue.BlueIntervalSet;
import com.quanera.app.business.datablue.BlueLED;
import com.quanera.app.business.datablue.BlueOneCheckBegin;
import com.quanera.app.business.datablue.BlueOneCheckCount;
import com.quanera.app.business.datablue.BlueOneCheckDel;
import com.quanera.app.business.datablue.BlueOneCheckQuery;
import com.quanera.app.business.datablue.BluePM25;
import com.quanera.app.business.datablue.BluePower;
import com.quanera.app.business.datablue.BlueRTC;
import com.quanera.app.business.datablue.BlueRestart;
import com.quanera.app.business.manage.eventmanage.GLEventFactory;
import com.quanera.app.database.DbMgnt;
import com.quanera.app.database.DeviceModel;
import com.quanera.app.globe.ProtocolEnum;
import com.quanera.app.util.BlueToothUtils;
import com.quanera.app.util.DLog;
import com.quanera.app.util.DateUtil;

import de.greenrobot.event.EventBus;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：蓝牙数据解析
 */
public class BlueParser {

    /**
     * 单例
     */
    private static BlueParser instance;

    /**
     * Private so that getInstance is the only place an instance is created.
     */
    private BlueParser() {
    }

    /**
     * Decodes a two-character hex byte, so "2C" gives 44. Text that is not valid hex makes
     * Integer.decode throw NumberFormatException.
     */
    private int hexToInt(String strValue) {
        return Integer.decode("0x" + strValue);
    }

    /**
     * 将hex字符串作为高字节转换为int（即乘以256）
     */
    private int hexToHighByte(String strValue) {
        // Appending "00" shifts the byte up by eight bits, so "01" becomes 0x0100 = 256. Adding
        // hexToInt of the low byte then yields a little-endian 16-bit value.
        return Integer.decode("0x" + strValue + "00");
    }



    /**
     * 判断数据中是否包含指定下标的字节
     */
    private boolean hasField(List<String> hexData, int index) {
        // index is the highest position a branch will read, so a list of size 6 satisfies index 5
        // but not 6. A short frame is logged with its size and reported as missing.
        if (index < hexData.size()) {
            return true;
        }
        DLog.e("BlueParser", "data length is " + hexData.size());
        return false;
    }

    /**
     * b1 is the least significant byte. For example, "10","00","00","00" gives 16, and
     * "00","01","00","00" gives 256.
     */
    private int bytesToInt(String b1, String b2, String b3, String b4) {
        return hexToInt(b1) + hexToInt(b2) * 256 + hexToInt(b3) * 256 * 256 + hexToInt(b4) * 256 * 256 * 256;
    }

    /**
     * 获取单例
     */
    public static BlueParser getInstance() {
        if (instance == null) {
            synchronized (BlueParser.class) {
                if (instance == null) {
                    instance = new BlueParser();
                }
            }
        }
        return instance;
    }

    @SuppressLint("NewApi")
    public void parse(byte[] data) {
        // Each byte becomes two hex characters, so the list has one entry per byte of data. It is
        // built before the length check below.
        List<String> hexData = BlueToothUtils.splitEqually(BlueToothUtils.bytesToHex(data), 2);

        // Frames of four bytes or fewer have no command byte at index 4, so they are logged and
        // ignored.
        if (data.length <= 4) {
            DLog.e("BlueParser", "data length is " + data.length);
            return;
        }

        int code = hexToInt(hexData.get(4));

        // A code that matches no branch falls through to the end, and nothing is posted.
        if (code == ProtocolEnum.Info.getCode()) {
            if (!hasField(hexData, 5)) {
                return;
            }
            int result = hexToInt(hexData.get(5));

            // Only result 1 is decoded; any other result value posts no event.
            if (result == 1) {
                // The fields below run through index 28, so the frame needs at least 29 bytes.
                if (!hasField(hexData, 28)) {
                    return;
                }
                BlueInfo blueInfo = new BlueInfo();
                // result
                blueInfo.result = hexToInt(hexData.get(5));

                // status
                blueInfo.runningStatus = String.valueOf(hexToInt(hexData.get(6)));

                // product type
                blueInfo.productType = String.valueOf(hexToInt(hexData.get(7)) + hexToInt(hexData.get(8)));

                // hardwareversion，包含分隔点
                StringBuilder sb = new StringBuilder();
                // The version is built from individual hex digits: the second digit of byte 10,
                // then both digits of byte 9. Byte 10 "01" and byte 9 "23" give "1.2.3".
                sb.append(String.valueOf(Integer.decode("0x" + hexData.get(10).toCharArray()[1])))
                        .append(".")
                        .append(String.valueOf(Integer.decode("0x" + hexData.get(9).toCharArray()[0])))
                        .append(".")
                        .append(String.valueOf(Integer.decode("0x" + hexData.get(9).toCharArray()[1])));
                blueInfo.hardVersion = sb.toString();

                // firmwareversion,包含分隔点
                sb.delete(0, sb.length());
                // Uses the same digit layout as the hardware version, taken from bytes 12 and 11.
                sb.append(String.valueOf(Integer.decode("0x" + hexData.get(12).toCharArray()[1])))
                        .append(".")
                        .append(String.valueOf(Integer.decode("0x" + hexData.get(11).toCharArray()[0])))
                        .append(".")
                        .append(String.valueOf(Integer.decode("0x" + hexData.get(11).toCharArray()[1])));
                blueInfo.firmwareVersion = sb.toString();

                // sn,前后顺序连接
                sb.delete(0, sb.length());
                // Eight bytes are joined as hex text in the order received, giving a 16-character
                // serial.
                for (int i = 13; i <= 20; i++) {
                    sb.append(hexData.get(i));
                }
                blueInfo.sn = sb.toString();

                // 年月日等等
                blueInfo.year = hexToInt(hexData.get(21)) + hexToHighByte(hexData.get(22));
                blueInfo.month = hexToInt(hexData.get(23));
                blueInfo.day = hexToInt(hexData.get(24));
                blueInfo.hour = hexToInt(hexData.get(25));
                blueInfo.min = hexToInt(hexData.get(26));
                blueInfo.sec = hexToInt(hexData.get(27));
                blueInfo.timeZone = hexToInt(hexData.get(28));

                EventBus.getDefault().post(GLEventFactory.create(code, blueInfo));
            }
        } else if (code == ProtocolEnum.Restart.getCode()) {
            // Acknowledgements like this carry only a result byte at index 5. Init, SetLED,
            // OneCheckDeleteItems, SetRTC, AlarmSet, IntervalSet and HistoryDeleteItems follow the
            // same pattern.
            if (!hasField(hexData, 5)) {
                return;
            }
            BlueRestart blueRestart = new BlueRestart();
            blueRestart.result = hexToInt(hexData.get(5));

            EventBus.getDefault().post(GLEventFactory.create(code, blueRestart));
        } else if (code == ProtocolEnum.RealTimeItem.getCode()) {
            // Reads result, temperature, humidity and three 16-bit particle values, up to index
            // 13.
            if (!hasField(hexData, 13)) {
                return;
            }
            BluePM25 pm25 = new BluePM25();

            // result
            pm25.result = hexToInt(hexData.get(5));

            // 温度，补码处理
            pm25.temperature = String.valueOf(new BigInteger(hexData.get(6), 16).byteValue());

            // 湿度
            pm25.humidity = String.valueOf(hexToInt(hexData.get(7)));

            // pm1.0 高低字节处理
            pm25.pm1 = String.valueOf(hexToInt(hexData.get(8)) + hexToHighByte(hexData.get(9)));

            // pm2.5 高低字节处理
            pm25.pm25 = String.valueOf(hexToInt(hexData.get(10)) + hexToHighByte(hexData.get(11)));

            // pm10 高低字节处理
            pm25.pm10 = String.valueOf(hexToInt(hexData.get(12)) + hexToHighByte(hexData.get(13)));

            // A live reading is stamped with the phone's current time, whereas stored records in
            // parsePm25Items carry the device's own timestamp.
            pm25.update_time = DateUtil.getCurrentDatatime();

            // pub
            EventBus.getDefault().post(GLEventFactory.create(code, pm25));
        } else if (code == ProtocolEnum.Init.getCode()) {
            if (!hasField(hexData, 5)) {
                return;
            }
            BlueInit blueinit = new BlueInit();
            blueinit.result = hexToInt(hexData.get(5));

            EventBus.getDefault().post(GLEventFactory.create(code, blueinit));

        } else if (code == ProtocolEnum.SetLED.getCode()) {
            if (!hasField(hexData, 5)) {
                return;
            }
            BlueLED blueLED = new BlueLED();
            blueLED.result = hexToInt(hexData.get(5));

            EventBus.getDefault().post(GLEventFactory.create(code, blueLED));

        } else if (code == ProtocolEnum.GetPower.getCode()) {
            // Both values are stored as raw bytes: index 6 is the current level and index 7 is the
            // charging flag.
            if (!hasField(hexData, 7)) {
                return;
            }
            BluePower bluePower = new BluePower();

            bluePower.result = hexToInt(hexData.get(5));

            bluePower.currentP = hexToInt(hexData.get(6));

            bluePower.isCharging = hexToInt(hexData.get(7));

            EventBus.getDefault().post(GLEventFactory.create(code, bluePower));

        } else if (code == ProtocolEnum.OneCheckBegin.getCode()) {
            if (!hasField(hexData, 5)) {
                return;
            }
            BlueOneCheckBegin oneCheckBegin = new BlueOneCheckBegin();

            // The raw hex text is compared directly. Only "01" sets result to 1; the other codes
            // set only desc, and any unlisted value gets the generic text.
            String result = hexData.get(5);
            if (result.equals("01")) {
                oneCheckBegin.result = 1;
            } else if (result.equals("F0")) {
                oneCheckBegin.desc = "失败";
            } else if (result.equals("F1")) {
                oneCheckBegin.desc = "设置间隔太短";
            } else if (result.equals("F2")) {
                oneCheckBegin.desc = "持续工作时间过长";
            } else {
                oneCheckBegin.desc = "未知";
            }

            EventBus.getDefault().post(GLEventFactory.create(code, oneCheckBegin));

        } else if (code == ProtocolEnum.OneCheckQuery.getCode()) {
            // Only index 6 is read here, and byte 5 is skipped.
            if (!hasField(hexData, 6)) {
                return;
            }
            BlueOneCheckQuery oneCheckQuery = new BlueOneCheckQuery();
            // 状态
            oneCheckQuery.status = hexToInt(hexData.get(6));

            EventBus.getDefault().post(GLEventFactory.create(code, oneCheckQuery));

        } else if (code == ProtocolEnum.OneCheckCount.getCode()) {
            if (!hasField(hexData, 7)) {
                return;
            }
            BlueOneCheckCount oneCheckCount = new BlueOneCheckCount();
            // 条数 高低字节处理
            oneCheckCount.count = hexToInt(hexData.get(6)) + hexToHighByte(hexData.get(7));

            EventBus.getDefault().post(GLEventFactory.create(code, oneCheckCount));

        } else if (code == ProtocolEnum.OneCheckReadItems.getCode()) {
            if (!hasField(hexData, 6)) {
                return;
            }
            // The check only guarantees the count byte exists; parsePm25Items limits the records
            // to those actually present.
            ArrayList<BluePM25> pm25List = parsePm25Items(hexData);

            // 数据库保存
            DeviceModel deviceModel
                    = DbMgnt.getInstance().device_get_latest_local_dev();
            // The save happens only when a latest local device is found, but the event below is
            // posted in either case.
            if (null != deviceModel) {
                DbMgnt.getInstance().pm25_add(code, deviceModel.devId, deviceModel.sn, pm25List);
            }

            EventBus.getDefault().post(GLEventFactory.create(code, pm25List));

        } else if (code == ProtocolEnum.OneCheckDeleteItems.getCode()) {
            if (!hasField(hexData, 5)) {
                return;
            }
            BlueOneCheckDel oneCheckDel = new BlueOneCheckDel();

            oneCheckDel.result = hexToInt(hexData.get(5));

            EventBus.getDefault().post(GLEventFactory.create(code, oneCheckDel));

        } else if (code == ProtocolEnum.SetRTC.getCode()) {
            if (!hasField(hexData, 5)) {
                return;
            }
            BlueRTC blueRTC = new BlueRTC();

            blueRTC.result = hexToInt(hexData.get(5));

            EventBus.getDefault().post(GLEventFactory.create(code, blueRTC));

        } else if (code == ProtocolEnum.AlarmSet.getCode()) {
            if (!hasField(hexData, 5)) {
                return;
            }
            BlueAlarmSet blueAlarmSet = new BlueAlarmSet();

            blueAlarmSet.result = hexToInt(hexData.get(5));

            EventBus.getDefault().post(GLEventFactory.create(code, blueAlarmSet));

        } else if (code == ProtocolEnum.AlarmGet.getCode()) {
            if (!hasField(hexData, 7)) {
                return;
            }
            BlueAlarmGet blueAlarmGet = new BlueAlarmGet();

            // A 16-bit little-endian threshold from indexes 6 and 7; byte 5 is not read.
            blueAlarmGet.pm25Value = hexToInt(hexData.get(6)) + hexToHighByte(hexData.get(7));

            EventBus.getDefault().post(GLEventFactory.create(code, blueAlarmGet));

        } else if (code == ProtocolEnum.IntervalSet.getCode()) {
            if (!hasField(hexData, 5)) {
                return;
            }
            BlueIntervalSet blueIntervalSet = new BlueIntervalSet();

            blueIntervalSet.result = hexToInt(hexData.get(5));

            EventBus.getDefault().post(GLEventFactory.create(code, blueIntervalSet));

        } else if (code == ProtocolEnum.IntervalGet.getCode()) {
            if (!hasField(hexData, 7)) {
                return;
            }
            BlueIntervalGet blueIntervalGet = new BlueIntervalGet();

            // Decoded like the alarm value: index 6 is the low byte and index 7 the high byte.
            blueIntervalGet.interval = hexToInt(hexData.get(6)) + hexToHighByte(hexData.get(7));

            EventBus.getDefault().post(GLEventFactory.create(code, blueIntervalGet));

        } else if (code == ProtocolEnum.HistoryCount.getCode()) {
            if (!hasField(hexData, 7)) {
                return;
            }
            BlueHistoryCount blueHistoryCount = new BlueHistoryCount();

            blueHistoryCount.count = hexToInt(hexData.get(6)) + hexToHighByte(hexData.get(7));

            EventBus.getDefault().post(GLEventFactory.create(code, blueHistoryCount));
        } else if (code == ProtocolEnum.HistoryReadItems.getCode()) {
            if (!hasField(hexData, 6)) {
                return;
            }
            // Records are decoded the same way as one-check readings, but they are not written to
            // the database.
            ArrayList<BluePM25> pm25List = parsePm25Items(hexData);

            EventBus.getDefault().post(GLEventFactory.create(code, pm25List));
        } else if (code == ProtocolEnum.HistoryDeleteItems.getCode()) {
            if (!hasField(hexData, 5)) {
                return;
            }
            BlueHistoryDelete historyDelete = new BlueHistoryDelete();

            historyDelete.result = hexToInt(hexData.get(5));

            EventBus.getDefault().post(GLEventFactory.create(code, historyDelete));
        } else if (code == ProtocolEnum.FirmwareBegin.getCode()) {
            if (!hasField(hexData, 5)) {
                return;
            }
            BlueFirmwareBegin firmwareBegin = new BlueFirmwareBegin();

            // Each firmware step stores byte 5 as its status, without interpreting it.
            firmwareBegin.status = hexToInt(hexData.get(5));

            EventBus.getDefault().post(GLEventFactory.create(code, firmwareBegin));
        } else if (code == ProtocolEnum.FirmwareTrans.getCode()) {
            if (!hasField(hexData, 5)) {
                return;
            }
            BlueFirmwareTransfer firmwareTransfer = new BlueFirmwareTransfer();

            firmwareTransfer.status = hexToInt(hexData.get(5));

            EventBus.getDefault().post(GLEventFactory.create(code, firmwareTransfer));
        } else if (code == ProtocolEnum.FirmwareEnd.getCode()) {
            if (!hasField(hexData, 5)) {
                return;
            }
            BlueFirmwareEnd firmwareEnd = new BlueFirmwareEnd();

            firmwareEnd.status = hexToInt(hexData.get(5));

            EventBus.getDefault().post(GLEventFactory.create(code, firmwareEnd));
        }
    }

    /**
     * 解析 List<PM25>
     */
    private ArrayList<BluePM25> parsePm25Items(List<String> hexData) {
        // 读取条数 byte
        int count = hexToInt(hexData.get(6));
        // Counts the 12-byte records that fit fully after index 7. A 31-byte frame holds (31 - 7)
        // / 12 = 2; if the count byte says 3, the count is cut to 2 and logged.
        int available = Math.max(0, (hexData.size() - 7) / 12);
        if (count > available) {
            DLog.e("BlueParser", "data length is " + hexData.size());
            count = available;
        }

        ArrayList<BluePM25> pm25List = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            // 游标进位
            int cur = 7 + i * 12;

            BluePM25 pm25 = new BluePM25();

            // 温度
            pm25.temperature = String.valueOf(new BigInteger(hexData.get(cur), 16).byteValue());

            // 湿度
            pm25.humidity = String.valueOf(hexToInt(hexData.get(cur + 1)));

            // pm1.0
            pm25.pm1 = String.valueOf(hexToInt(hexData.get(cur + 2)) + hexToHighByte(hexData.get(cur + 3)));

            // pm2.5
            pm25.pm25 = String.valueOf(hexToInt(hexData.get(cur + 4)) + hexToHighByte(hexData.get(cur + 5)));

            // pm10
            pm25.pm10 = String.valueOf(hexToInt(hexData.get(cur + 6)) + hexToHighByte(hexData.get(cur + 7)));

            // time
            pm25.update_time = DateUtil.unixTimeStampToCommonTime(bytesToInt(hexData.get(cur + 8), hexData.get(cur + 9), hexData.get(cur + 10), hexData.get(cur + 11)) - 8 * 3600);

            pm25List.add(pm25);
        }
        return pm25List;
    }
}
