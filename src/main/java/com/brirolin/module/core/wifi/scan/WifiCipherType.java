/*
 * A plain set of values with no behaviour of its own.
 */
package com.brirolin.module.core.wifi.scan;

/**
 * Security of a Wi-Fi network as read from a scan result's capabilities.
 */
public enum WifiCipherType {
    WIFICIPHER_WEP,
    WIFICIPHER_WPA,
    WIFICIPHER_NOPASS,
    WIFICIPHER_INVALID
}
