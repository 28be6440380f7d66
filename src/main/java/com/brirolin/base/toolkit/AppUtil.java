package com.brirolin.base.toolkit;

import android.os.Build;

/**
 * Device models whose hardware decoders need the software fallback.
 */
public class AppUtil {
    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivoY31() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) && Build.MODEL != null
                && Build.MODEL.toLowerCase().contains("y31");
    }

    public static boolean isOppoA32() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER) && Build.MODEL != null
                && Build.MODEL.toLowerCase().contains("a32");
    }
}
