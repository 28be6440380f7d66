/*
 * Keeps the Application in a static field; application() returns null until setApplication has
 * run.
 */
package com.brirolin.base.toolkit;

import android.app.Application;

/** The application that the SDK was started with (TGCore.initialize sets it). */
public class GlobalApplicationContext {
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application application() {
        return application;
    }
}
