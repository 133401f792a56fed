/*
 * Formats a millisecond timestamp string with a given or default pattern and never throws.
 */
package com.galravio.module_base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间戳格式化
 */
public class DateUtil {

    /**
     * 毫秒时间戳 (文本) 按 format 格式化, format 为空时用 yyyy-MM-dd HH:mm:ss; 无法解析时返回 ""
     */
    public static String timeStamp2Date(String millis, String format) {
        // The literal text "null" counts as empty, alongside null and "".
        if (millis == null || millis.isEmpty() || "null".equals(millis)) {
            return "";
        }
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        try {
            // The text is trimmed before parsing. A non-numeric value or an invalid pattern throws
            // here, and the catch turns it into "".
            return new SimpleDateFormat(format, Locale.CHINA).format(new Date(Long.parseLong(millis.trim())));
        } catch (Exception e) {
            return "";
        }
    }
}
