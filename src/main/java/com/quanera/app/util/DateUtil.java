package com.quanera.app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times are shown as "yyyy-MM-dd HH:mm:ss" in the phone's time zone; Pm12HourAdapter splits them
 * on the space and the colons.
 */
public class DateUtil {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateUtil() {
    }

    public static String getCurrentDatatime() {
        return new SimpleDateFormat(PATTERN, Locale.US).format(new Date());
    }

    /**
     * @param seconds 自1970年起的秒数
     */
    public static String unixTimeStampToCommonTime(long seconds) {
        return new SimpleDateFormat(PATTERN, Locale.US).format(new Date(seconds * 1000));
    }

    /**
     * 当前时间的毫秒数，用作上传文件名
     */
    public static String getCurrentTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }
}
