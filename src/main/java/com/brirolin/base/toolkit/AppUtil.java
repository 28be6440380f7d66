package com.brirolin.base.toolkit;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Device models whose hardware decoders need the software fallback, and the app's version.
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

    /** The app's versionName, or "" when the package is not found. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
