/*
 * Shows short Toast messages from any thread, keeping at most one on screen by cancelling the
 * previous toast before showing a new one. The single static toast field is only touched on the
 * main thread, because other threads are reposted there.
 */
package com.brirolin.base.toolkit;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Android Toast封装类
 */
public class Tips {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static Toast toast;

    public static void show(String str) {
        // Off the main thread, the same call is posted to the main looper and runs again there.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(GlobalApplicationContext.application(), str, Toast.LENGTH_SHORT);
            toast.show();
        } else {
            mainHandler.post(() -> show(str));
        }
    }

    /**
     * Resolves the string resource with the application context, then takes the same path as the
     * text overload.
     */
    public static void show(int rid) {
        show(GlobalApplicationContext.application().getString(rid));
    }

}
