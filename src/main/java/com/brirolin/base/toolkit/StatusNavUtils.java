/*
 * Sets the status bar colour; the window must draw the system bar backgrounds, so that flag is
 * added first.
 */
package com.brirolin.base.toolkit;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/** Colours of the system bars. */
public class StatusNavUtils {

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
