/*
 * Forwards error, info and debug lines to android.util.Log only while the static debug flag is
 * set. The flag starts false, so nothing is logged before setDebug(true).
 */
package com.dorberia.wirelesscamera.util;

import android.util.Log;

/**
 * Log output that can be switched off as a whole (MyApplication turns it on at start).
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    private static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (debug) {
            // String.valueOf prints a null message as "null" instead of passing null on to Log.
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
