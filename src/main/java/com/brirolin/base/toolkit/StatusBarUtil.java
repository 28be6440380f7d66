/*
 * Looks up the status bar height from the system's own dimension resource and switches the
 * light-status-bar flag on the window's decor view.
 */
package com.brirolin.base.toolkit;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

/** Status-bar helpers of the SDK screens: its height and dark/light icons. */
public class StatusBarUtil {

    /** Height of the system status bar in pixels; 0 when the system does not name it. */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** Dark icons over a light status bar when light is true, light icons otherwise. */
    public static void setLightStatusBar(Activity activity, boolean light) {
        View decorView = activity.getWindow().getDecorView();
        // The current flags are read first so only the light-status-bar bit changes and every
        // other system UI flag stays as it was.
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
