/*
 * Formats and parses timestamps in the yyyy-MM-dd HH:mm:ss pattern using the default time zone.
 */
package com.calnelor.vanke.sc.outer.api.imsCore.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public final class DateUtil {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateUtil() {
    }

    /**
     * A new SimpleDateFormat is made on each call because that class is not thread-safe.
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat(PATTERN).format(new Date());
    }

    public static Date convertAsDate(String text) throws ParseException {
        // Throws ParseException for text that does not begin in this pattern. Lenient parsing
        // rolls out-of-range fields over, so month 13 becomes January of the next year.
        return new SimpleDateFormat(PATTERN).parse(text);
    }
}
