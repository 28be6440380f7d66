/*
 * Keeps a static list of live activities so any code can finish screens by class name, close them
 * all, or restart the app through the launcher intent.
 */
package com.dorberia.wirelesscamera.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are open, in the order they were created (BaseActivity adds and removes
 * them).
 */
public class ActivityStack {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open activity whose class has this simple name. */
    public static void finishActivity(String simpleClassName) {
        // Iterating a copy keeps the loop valid even if removeActivity changes the list while it
        // runs.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().getSimpleName().equals(simpleClassName)) {
                activity.finish();
            }
        }
    }

    public static void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Clearing empties the list at once; the later removeActivity calls from the closing
        // screens then find nothing to remove.
        activities.clear();
    }

    /** Closes every screen and starts the app again from its launcher activity. */
    public static void restartApp() {
        // With no activity there is no context to start from, so nothing happens.
        if (activities.isEmpty()) {
            return;
        }
        // The newest activity only supplies the application context, taken before finishAll
        // empties the list.
        Context context = activities.get(activities.size() - 1).getApplicationContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        finishAll();
        if (intent != null) {
            // NEW_TASK is needed to start from an application context; CLEAR_TASK drops whatever
            // remains of the old task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
