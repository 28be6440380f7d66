/*
 * Lets subclasses handle messages on the main looper while knowing whether the owning activity may
 * still be touched. The base handleMessage checks the weak reference and passes ACTIVITY_ALIVE or
 * ACTIVITY_GONE to the abstract overload.
 */
package com.dorberia.wirelesscamera.util.handler;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its activity weakly, so a pending message does not keep a
 * closed screen in memory. Subclasses get each message together with the activity's state.
 */
public abstract class BaseHandler extends Handler {

    public static final int ACTIVITY_GONE = -1;
    public static final int ACTIVITY_ALIVE = 0;

    protected final WeakReference<Activity> activityWeakReference;

    public BaseHandler(Activity activity) {
        // Binding to the main looper lets the handler be built on any thread while its messages
        // still run on the UI thread.
        super(Looper.getMainLooper());
        this.activityWeakReference = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        Activity activity = activityWeakReference.get();
        // A finishing activity counts as gone even while it is still referenced.
        if (activity == null || activity.isFinishing()) {
            handleMessage(msg, ACTIVITY_GONE);
        } else {
            handleMessage(msg, ACTIVITY_ALIVE);
        }
    }

    /**
     * @param activityState ACTIVITY_ALIVE, or ACTIVITY_GONE once the activity is finishing or
     *                      collected
     */
    public abstract void handleMessage(Message msg, int activityState);
}
