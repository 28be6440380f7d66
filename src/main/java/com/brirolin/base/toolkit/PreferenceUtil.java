/*
 * Reads and writes booleans in one private preferences file. setBoolean uses apply, so later reads
 * see the value at once while the disk write happens in the background.
 */
package com.brirolin.base.toolkit;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's own switches, kept in one shared-preferences file. */
public class PreferenceUtil {
    private static final String NAME = "brirolin_sdk";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
