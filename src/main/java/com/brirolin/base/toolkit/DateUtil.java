/*
 * Formats and parses wall-clock text with SimpleDateFormat in Locale.US and the phone's default
 * zone, so digits stay ASCII whatever the phone's language. format builds a new formatter on every
 * call, so the helpers share no formatter state between threads. A parse failure comes back as 0,
 * which getCalendarDayOfMonth treats as no date.
 */
package com.brirolin.base.toolkit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time text helpers in the phone's time zone.
 */
public class DateUtil {

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTime() {
        return format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
    }

    /** Now as "HH:mm:ss.SSS", for log lines. */
    public static String getHmss() {
        return format("HH:mm:ss.SSS", System.currentTimeMillis());
    }

    /** Parses text with the pattern; 0 when it does not parse. */
    public static long string2Millis(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0L;
        }
    }

    /** The day of the month of a "yyyy-MM-dd" date; 0 when it does not parse. */
    public static int getCalendarDayOfMonth(String day) {
        long millis = string2Millis(day, "yyyy-MM-dd");
        if (millis == 0L) {
            return 0;
        }
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Milliseconds as "yyyy-MM-dd HH:mm:ss". */
    public static String getStrToTime(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    /** Milliseconds as "yyyy-MM-dd HH:mm:ss.SSS". */
    public static String generateTime(long millis) {
        return format("yyyy-MM-dd HH:mm:ss.SSS", millis);
    }

    /** A duration in seconds as "HH:mm:ss". */
    public static String formatTimeHHmmss(int seconds) {
        // Hours are not wrapped at a day: 90061 seconds gives 25:01:01.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** The phone's current offset from UTC as "GMT+08:00". */
    public static String getTimeZone() {
        // The offset at the current instant includes daylight saving; an offset of -210 minutes
        // gives 3 hours and 30 minutes, so "GMT-03:30".
        int minutes = java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        return String.format(Locale.US, "GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }
}
