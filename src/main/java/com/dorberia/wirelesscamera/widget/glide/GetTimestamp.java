/*
 * Gives the current time either as epoch milliseconds, as a string or a long, or as a string
 * formatted with a date pattern.
 */
package com.dorberia.wirelesscamera.widget.glide;

import android.text.TextUtils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class GetTimestamp {

    private static String defaultDateFormat = "yyyyMMddHHmmss";

    public static String getTimestamp() {

        Timestamp ts = new Timestamp(System.currentTimeMillis());
        Long time = ts.getTime();

        return String.valueOf(time);
    }

    public static String getTimestamp(String format) {

        if(!TextUtils.isEmpty(format)) {

            // A non-empty format replaces the shared static default, so later calls with a null or
            // empty format reuse the last pattern given.
            defaultDateFormat = format;
        }

        Timestamp ts = new Timestamp(System.currentTimeMillis());
        Long time = ts.getTime();

        return new SimpleDateFormat(defaultDateFormat).format(time);
    }

    public static long getTimestampF() {

        Timestamp ts = new Timestamp(System.currentTimeMillis());
        long time = ts.getTime();

        return time;
    }
}
