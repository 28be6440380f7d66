/*
 * Checks the maker by comparing the given name case-insensitively with Build.MANUFACTURER or
 * Build.BRAND; either field matching is enough.
 */
package com.brirolin.base.toolkit;

import android.os.Build;

/** The phone's maker, for maker-specific hints. */
public class PhoneUtils {

    public static boolean isMi() {
        return is("xiaomi");
    }

    public static boolean isHW() {
        return is("huawei") || is("honor");
    }

    public static boolean isOppo() {
        return is("oppo");
    }

    private static boolean is(String maker) {
        return maker.equalsIgnoreCase(Build.MANUFACTURER) || maker.equalsIgnoreCase(Build.BRAND);
    }
}
