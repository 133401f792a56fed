/*
 * Formats timestamps for display as relative times such as "刚刚" or "x分钟前", or as date patterns.
 * The two relative methods accept text in seconds or milliseconds and convert it through toMillis.
 * The date2String methods expect milliseconds only. All public methods return "" instead of
 * throwing on unparsable input. Dates use SimpleDateFormat with Locale.CHINA in the device's
 * default time zone.
 */
package com.galravio.module_base.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 列表 / 详情中的时间显示
 */
public class MyTimeUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 相对时间: 刚刚 / x分钟前 / x小时前 / x天前 (30 天以上显示 yyyy-MM-dd).
     * 参数为秒级时间戳文本 (毫秒亦可); 无法解析时返回 ""
     */
    public static String getStandardDate(String time) {
        long millis = toMillis(time);
        // toMillis returns -1 for unparsable text, and a zero or negative time also gives "".
        if (millis <= 0) {
            return "";
        }
        long diff = System.currentTimeMillis() - millis;
        // A time in the future gives a negative diff, so it also shows as "刚刚".
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            // Integer division truncates the value: 90 minutes gives 90 / 60 = 1, so "1小时前".
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        // At 30 days or more the relative form stops, and only the date is shown.
        return format(millis, "yyyy-MM-dd");
    }

    /**
     * 评论等列表详情时间: 一天内为相对时间, 昨天 HH:mm, 今年 MM-dd HH:mm, 更早 yyyy-MM-dd HH:mm.
     * 参数为秒级时间戳文本 (毫秒亦可)
     */
    public static String getStandardDateListDetails(String time) {
        long millis = toMillis(time);
        if (millis <= 0) {
            return "";
        }
        long now = System.currentTimeMillis();
        // Both conditions must hold. For example, 23:50 seen at 00:10 is only 20 minutes old but
        // falls on another date, so it shows as "昨天 23:50".
        if (now - millis < DAY && isSameDay(now, millis)) {
            return getStandardDate(time);
        }
        Calendar today = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar yesterday = Calendar.getInstance();
        // Yesterday means the same clock time on the previous calendar day, and it is compared by
        // date only.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(yesterday.getTimeInMillis(), millis)) {
            return "昨天 " + format(millis, "HH:mm");
        } else if (today.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return format(millis, "MM-dd HH:mm");
        }
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    // 毫秒时间戳文本 -> yyyy-MM-dd HH:mm
    public static String date2String(String millis) {
        return formatMillisText(millis, "yyyy-MM-dd HH:mm");
    }

    // 毫秒时间戳文本 -> yyyy年MM月dd日 HH:mm
    public static String date2StringLong(String millis) {
        return formatMillisText(millis, "yyyy年MM月dd日 HH:mm");
    }

    // 毫秒时间戳文本 -> yyyy-MM-dd HH:mm:ss
    public static String date2StringSecond(String millis) {
        return formatMillisText(millis, "yyyy-MM-dd HH:mm:ss");
    }

    private static String formatMillisText(String millis, String pattern) {
        try {
            // Null input throws inside the try and returns "". No seconds-to-milliseconds
            // conversion happens here.
            return format(Long.parseLong(millis.trim()), pattern);
        } catch (Exception e) {
            return "";
        }
    }

    // 秒或毫秒 (大于 10^11 视为毫秒) -> 毫秒; 无法解析为 -1
    private static long toMillis(String time) {
        try {
            long value = Long.parseLong(time.trim());
            // A value above 10^11 is taken as milliseconds. For example, 1700000000 is treated as
            // seconds and becomes 1700000000000, while 1700000000000 is kept as it is.
            return value > 100000000000L ? value : value * 1000;
        } catch (Exception e) {
            return -1;
        }
    }

    private static boolean isSameDay(long a, long b) {
        // The two times are compared as yyyyMMdd strings in the default time zone, so only the
        // calendar date matters.
        return format(a, "yyyyMMdd").equals(format(b, "yyyyMMdd"));
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
