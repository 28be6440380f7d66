/*
 * Wraps WifiManager to read the connected SSID and the saved configuration list. It converts
 * between the system's quoted SSID form and plain names: unquote strips the quotes on the way out,
 * and isExsits adds them when matching.
 */
package com.brirolin.module.core.wifi.scan;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.brirolin.base.toolkit.GlobalApplicationContext;

import java.util.List;

/**
 * Reads the phone's current and saved Wi-Fi networks. The system writes a UTF-8 SSID wrapped in
 * double quotes; names given to and returned from here are plain.
 */
public class WifiToolkit {
    /** What WifiInfo reports when no network (or no location permission) is there. */
    private static final String UNKNOWN_SSID = "<unknown ssid>";

    /** The plain name of the network the phone is connected to, or null when there is none. */
    public static String getCurWifi() {
        // The application context avoids tying WifiManager to a shorter-lived context.
        WifiManager wifiManager = (WifiManager) GlobalApplicationContext.application().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null || UNKNOWN_SSID.equals(info.getSSID())) {
            return null;
        }
        // A name not wrapped in quotes, such as a hex SSID, is returned unchanged by unquote.
        return unquote(info.getSSID());
    }

    /** The saved configuration of the network with this plain name, or null when none is saved. */
    public static WifiConfiguration isExsits(String ssid, Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || ssid == null) {
            return null;
        }
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        // getConfiguredNetworks can return null, for example while Wi-Fi is off.
        if (configs == null) {
            return null;
        }
        // Only a quoted UTF-8 entry matches: "Home" is compared as "\"Home\"". The first match
        // wins.
        String quoted = "\"" + ssid + "\"";
        for (WifiConfiguration config : configs) {
            if (quoted.equals(config.SSID)) {
                return config;
            }
        }
        return null;
    }

    public static String unquote(String ssid) {
        // Needs at least two characters, so a lone quote is not mistaken for a wrapped name.
        // "\"Cam\"" gives "Cam"; "Cam" and null come back as they are.
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
