/*
 * Formats a millisecond timestamp as "yyyy-MM-dd HH:mm:ss" in the device's default time zone,
 * building a new formatter on each call.
 */
package com.brivetor.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {
    private static SimpleDateFormat sdf;

    /**
     * 格式化时间
     */
    public static String format(long time) {
        Date date = new Date(time);
        String prefix = "yyyy-MM-dd HH:mm:ss";
        sdf = new SimpleDateFormat(prefix);
        return sdf.format(date);
    }
}
