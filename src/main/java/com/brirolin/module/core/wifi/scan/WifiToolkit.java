package com.brirolin.module.core.wifi.scan;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.brirolin.base.toolkit.GlobalApplicationContext;

/** The Wi-Fi the phone is on. */
public class WifiToolkit {

    /** SSID of the connected Wi-Fi without quotes; null when not on Wi-Fi. */
    public static String getCurWifi() {
        Context context = GlobalApplicationContext.application();
        if (context == null) {
            return null;
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        if (info == null || info.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
            return null;
        }
        return unquote(info.getSSID());
    }

    public static String unquote(String ssid) {
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
