/*
 * Decides by SSID prefix whether a scan result is a device hotspot.
 */
package com.brirolin.module.add.ap;

import android.net.wifi.ScanResult;

/** A scanned network is a device's hotspot when its SSID starts with the prefix. */
public class DefaultApMatchRule {
    private final String prefix;

    public DefaultApMatchRule(String prefix) {
        this.prefix = prefix == null ? "" : prefix;
    }

    public boolean match(ScanResult result) {
        // An empty or null prefix matches nothing, although startsWith with an empty prefix would
        // match every SSID.
        return result != null && result.SSID != null && !prefix.isEmpty() && result.SSID.startsWith(prefix);
    }
}
