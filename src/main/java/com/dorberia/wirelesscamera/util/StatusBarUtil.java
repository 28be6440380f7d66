/*
 * Makes a window draw under the status bar, shifts chosen views down so they clear it, and
 * switches the color of the bar's icons.
 */
package com.dorberia.wirelesscamera.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Draws the app under a transparent status bar and keeps title bars clear of it. */
public class StatusBarUtil {

    /** Lays the content out under the status bar. */
    public static void immersive(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag would draw its own scrim over the bar, so it is cleared before the
        // window takes over painting the bar background.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // LAYOUT_FULLSCREEN extends the layout under the status bar and LAYOUT_STABLE keeps insets
        // steady when bars show or hide. OR-ing keeps the flags already set.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** Pads the view at the top by the status bar's height, growing a fixed height to match. */
    public static void setPaddingSmart(Context context, View view) {
        int statusBarHeight = getStatusBarHeight(context);
        android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only a fixed pixel height grows, since MATCH_PARENT (-1) and WRAP_CONTENT (-2) already
        // adapt to padding. A 48px bar under a 24px status bar becomes 72px with 24px more top
        // padding. Each call adds again, so a view should get this only once.
        if (params != null && params.height > 0) {
            params.height += statusBarHeight;
            view.setLayoutParams(params);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /** Dark status-bar text and icons when dark is true, light ones otherwise. */
    public static void setStatusBarMode(Activity activity, boolean dark) {
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            // LIGHT_STATUS_BAR asks for dark icons on a light bar and takes effect from API 23.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    private static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name; if it is missing, the shift
        // is 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
