/*
 * Reads and writes string, boolean and int values in one private SharedPreferences file named by
 * PREFERENCE_NAME, looking the file up on every call.
 */
package com.dorberia.wirelesscamera.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, in one SharedPreferences file. Any Context will do: the application's
 * preferences are used.
 */
public class PreferencesUtils {

    private static final String PREFERENCE_NAME = "wirelesscamera";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key was never written.
     */
    public static String getString(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background; reads see the new value at once, but a process
        // death right after can lose it.
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * Returns false when the key was never written.
     */
    public static boolean getBoolean(Context context, String key) {
        // A key stored with another type, for example by putString, makes this throw
        // ClassCastException.
        return preferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Unlike getString and getBoolean, the caller picks the value returned for a missing key.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        return preferences(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }
}
