/*
 * Every check except isBattery comes down to hasToken, a whole-word match on lower-cased text;
 * isBattery parses the attributes as JSON instead. Empty or null input gives false in every check.
 */
package com.tg.data.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Locale;

/**
 * Reads what a device supports from the server's attribute string (a JSON text whose values name
 * the transports, e.g. "ppcs", "tgwebrtc", "tgwebrtc2", "relay", and the power keys "wakeup",
 * "network", "category") or from its product type.
 */
public class DeviceTypeHelper {

    public static boolean isPPCS(String attrs) {
        return hasToken(attrs, "ppcs");
    }

    public static boolean isWebrtc(String attrs) {
        return hasToken(attrs, "tgwebrtc");
    }

    public static boolean isWebrtc2(String attrs) {
        return hasToken(attrs, "tgwebrtc2");
    }

    public static boolean isRelay(String attrs) {
        return hasToken(attrs, "relay");
    }

    /** A device that sleeps and has to be woken up, the same rule Cs2Camera uses for low power. */
    public static boolean isBattery(String attrs) {
        JSONObject json = parse(attrs);
        // Malformed JSON gives null and so false; true needs a non-empty wakeup value.
        return json != null && !TextUtils.isEmpty(json.getString("wakeup"));
    }

    public static boolean isBattery4GDevice(String productType) {
        return hasToken(productType, "battery") && hasToken(productType, "4g");
    }

    public static boolean isBatteryWifiDevice(String productType) {
        return hasToken(productType, "battery") && hasToken(productType, "wifi");
    }

    public static boolean isPassiveDoorBellDevice(String productType) {
        return hasToken(productType, "passive") && hasToken(productType, "doorbell");
    }

    private static boolean hasToken(String text, String token) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // Splits on any run of characters other than a-z and 0-9, so only whole words match.
        // "tgwebrtc2" is one token and does not satisfy isWebrtc, and "Battery-4G" yields battery
        // and 4g. JSON keys become tokens as well as values. Locale.ROOT keeps the lower-casing
        // independent of the user's language.
        return Arrays.asList(text.toLowerCase(Locale.ROOT).split("[^a-z0-9]+")).contains(token);
    }

    private static JSONObject parse(String attrs) {
        if (TextUtils.isEmpty(attrs)) {
            return null;
        }
        try {
            return JSON.parseObject(attrs);
        } catch (Exception e) {
            return null;
        }
    }
}
