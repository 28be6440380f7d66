/*
 * A thin static front to xlog. i and the three-argument d format their message. w, e and the
 * one-argument d pass the message through unchanged, so a % in it is printed as is.
 */
package com.tg.appcommon.android;

import android.content.Context;

import com.brirolin.module.log.XLogProxy;
import com.tencent.mars.xlog.Log;

/**
 * The SDK's log: every line goes through xlog's Log under its tag, printf-style when arguments
 * follow the message. init starts XLogProxy, which sets up xlog's log files; without them the
 * lines go to the Android log.
 */
public class TGLog {
    private static final String DEFAULT_TAG = "TGLog";
    private static String packageName = "";

    public static void init(Context context) {
        // packageName is used only in the init line logged below.
        packageName = context.getPackageName();
        XLogProxy.init(context);
        i(DEFAULT_TAG, "init " + packageName);
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void d(String msg) {
        Log.d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg + '\n' + android.util.Log.getStackTraceString(throwable));
    }

    /** Logs where it was called from, under the given tag. */
    public static void trace(String tag) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // Takes the fourth stack element as the caller, skipping the frames of the stack walk
        // itself. A shorter stack falls back to its last element.
        StackTraceElement caller = stack.length > 3 ? stack[3] : stack[stack.length - 1];
        Log.d(tag, "trace " + caller);
    }

    private static String format(String msg, Object... args) {
        // With no arguments the message is not formatted, so a literal % stays, and a null message
        // prints as "null".
        if (args == null || args.length == 0 || msg == null) {
            return String.valueOf(msg);
        }
        try {
            // String.format ignores extra arguments that have no matching specifier; only a
            // mismatch or a missing argument throws.
            return String.format(msg, args);
        } catch (java.util.IllegalFormatException e) {
            // A message that is not a format string keeps its arguments after it.
            StringBuilder builder = new StringBuilder(msg);
            for (Object arg : args) {
                // For example, "%d items" with the argument "x" fails the conversion and becomes
                // "%d items x".
                builder.append(' ').append(arg);
            }
            return builder.toString();
        }
    }
}
