/*
 * Swaps the JVM-wide default uncaught-exception handler for one that prints and records the
 * throwable. After the test it restores the previous handler and rethrows the last recorded crash
 * as an AssertionError.
 */
package com.dorberia.wirelesscamera;

import org.junit.rules.ExternalResource;

/**
 * A crash on a worker thread fails the test once it has ended, instead of ending the test JVM (the
 * app's crash reporter would).
 */
public final class WorkerCrashes extends ExternalResource {
    /**
     * Volatile, because it is written on the crashing thread and read on the test thread.
     */
    private volatile Throwable crash;
    private Thread.UncaughtExceptionHandler appHandler;

    @Override
    protected void before() {
        appHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            e.printStackTrace();
            crash = e;
        });
    }

    @Override
    protected void after() {
        Thread.setDefaultUncaughtExceptionHandler(appHandler);
        if (crash != null) {
            throw new AssertionError("crash on a worker thread", crash);
        }
    }
}
