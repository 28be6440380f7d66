/*
 * Answers maker and model checks from Build fields and reads the app's own version through one
 * shared package lookup. The Vivo and Oppo checks compare the maker case-insensitively and then
 * look for a model substring in lower case. Both version getters go through packageInfo, which
 * turns any lookup failure into null, so callers get 0 or an empty string instead of an exception.
 */
package com.brirolin.base.toolkit;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * Device models whose hardware decoders need the software fallback, and the app's own version.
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

    /** The app's version code, or 0 when the package cannot be read. */
    public static long getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        if (info == null) {
            return 0;
        }
        // From API 28 the long version code is read; older systems only have the int field.
        return Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode;
    }

    /** The app's version name, or "" when the package cannot be read. */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
