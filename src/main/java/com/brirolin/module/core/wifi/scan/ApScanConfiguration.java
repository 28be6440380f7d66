/*
 * The prefix is held in a volatile static, so any thread reads the most recently set value.
 */
package com.brirolin.module.core.wifi.scan;

/**
 * How the SDK recognises a device's own hotspot: its SSID starts with the AP name prefix. The host
 * app sets the prefix of its devices; the setting "brirolin.ap.prefix" overrides it.
 */
public class ApScanConfiguration {
    private static volatile String prefix = "TG_";

    public static void setApNamePrefix(String apNamePrefix) {
        prefix = apNamePrefix;
    }

    public static String apNamePrefix() {
        // The property is read on every call, so a change applies at once. An unset or empty
        // property falls back to the stored prefix.
        String setting = System.getProperty("brirolin.ap.prefix");
        return setting == null || setting.isEmpty() ? prefix : setting;
    }
}
