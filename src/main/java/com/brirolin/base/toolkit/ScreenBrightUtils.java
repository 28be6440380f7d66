/*
 * Reads the system brightness mode and level, falling back to manual mode and full level when a
 * setting is missing, and sets brightness for the calling window only, leaving the system level
 * untouched.
 */
package com.brirolin.base.toolkit;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * The screen's brightness while a screen needs it bright (a QR code the camera reads): mode is the
 * system's brightness mode (0 manual, 1 automatic), brightness 0-255 for this window.
 */
public class ScreenBrightUtils {

    private static final int MAX = 255;

    public static int getScreenMode(Activity activity) {
        return Settings.System.getInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    public static int getScreenBrightness(Activity activity) {
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, MAX);
    }

    /** Changing the system setting needs WRITE_SETTINGS; without it the mode stays as it is. */
    public static void setScreenMode(Activity activity, int mode) {
        if (Settings.System.canWrite(activity)) {
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
        }
    }

    public static void setScreenBrightnessMax(Activity activity) {
        setScreenBrightness(activity, MAX);
    }

    /** Brightness of this window only. */
    public static void setScreenBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // The level is clamped to 0-255 and scaled to the window's 0-1 range: 128 becomes about
        // 0.502 and 300 becomes 1.0.
        params.screenBrightness = Math.max(0, Math.min(MAX, brightness)) / (float) MAX;
        // Setting the attributes again is what applies the new value to the window.
        activity.getWindow().setAttributes(params);
    }
}
