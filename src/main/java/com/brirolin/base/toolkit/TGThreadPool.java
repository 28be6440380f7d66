/*
 * Runs tasks on a cached pool, delays them with a single scheduler thread that only hands each
 * task on to that pool, and posts to the main looper through one lazily built Handler. Because the
 * scheduler thread only forwards, a slow delayed task does not hold back the next one. The handler
 * uses double-checked locking on a volatile field so every thread gets the same instance.
 */
package com.brirolin.base.toolkit;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Shared background threads and the main-thread handler.
 */
public class TGThreadPool {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor();
    private static volatile Handler mainHandler;

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (TGThreadPool.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static void executeDelay(Runnable runnable, long delayMs) {
        SCHEDULER.schedule(() -> EXECUTOR.execute(runnable), delayMs, TimeUnit.MILLISECONDS);
    }

    public static void executeOnUiThread(Runnable runnable) {
        getMainHandler().post(runnable);
    }

    public static void executeOnUiThreadDelayed(Runnable runnable, long delayMs) {
        getMainHandler().postDelayed(runnable, delayMs);
    }
}
