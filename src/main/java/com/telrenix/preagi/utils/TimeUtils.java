/*
 * Compares timestamp strings by calendar day in the device's default time zone.
 */
package com.telrenix.preagi.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtils {

    /**
     * True when both times ("yyyy-MM-dd HH:mm:ss", or any text starting with "yyyy-MM-dd") fall
     * on the same calendar day. A time that cannot be read gives false.
     */
    public static boolean isSameDay(String time1, String time2) {
        if (time1 == null || time2 == null) {
            return false;
        }
        // A new formatter is built per call because SimpleDateFormat holds parse state and cannot
        // be shared across threads. Only the date prefix is parsed, so the time of day never
        // affects the result.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Date date1 = format.parse(time1);
            Date date2 = format.parse(time2);
            Calendar c1 = Calendar.getInstance();
            c1.setTime(date1);
            Calendar c2 = Calendar.getInstance();
            c2.setTime(date2);
            // For example, "… 23:59:59" and "… 00:00:01" on the same date both parse to that day's
            // midnight and give true.
            return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                    && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
        } catch (ParseException e) {
            return false;
        }
    }
}
