/*
 * Keeps the application context and the last Toast in static fields, so any code can show a
 * message without a context of its own.
 */
package com.dorberia.wirelesscamera.util;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast at a time: a new message replaces the one on screen. MyApplication creates it once
 * with the application context, which the static calls then use.
 */
public class MyToast {

    private static Context context;
    private static Toast toast;

    public MyToast(Context context) {
        MyToast.context = context.getApplicationContext();
    }

    /**
     * The application context given at start, or null before MyApplication has created MyToast.
     */
    public static Context getContext() {
        return context;
    }

    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId, int duration) {
        // Uses the stored context, so a call made before the constructor has run fails with a
        // NullPointerException.
        showToast(context.getString(resId), duration);
    }

    public static void showToast(String msg, int duration) {
        if (toast != null) {
            // Cancelling first removes the previous message at once instead of queueing the new
            // one behind it.
            toast.cancel();
        }
        toast = Toast.makeText(context, msg, duration);
        toast.show();
    }
}
