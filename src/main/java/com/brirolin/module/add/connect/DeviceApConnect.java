/*
 * start runs in up to two passes. The first asks for a scan and registers a one-shot receiver; its
 * broadcast marks scanDone and calls start again with the same join flag. The second pass looks up
 * the SSID in the scan results and works out whether it is secured. It then either reports that,
 * or adds, enables and reconnects to the network. scanDone lives for the whole instance, so later
 * calls reuse the cached results without scanning.
 */
package com.brirolin.module.add.connect;

import android.app.Activity;
import android.content.Context;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.brirolin.module.core.wifi.scan.WifiToolkit;

import java.util.List;

/**
 * Joins the phone to a device's hotspot. start(false) only looks for the hotspot and tells
 * whether it needs a password; start(true) joins it (with the password set, if any). When joining
 * from the app is not possible, the user joins in the system settings and checkApConnected() tells.
 */
@SuppressWarnings("deprecation")
public class DeviceApConnect {
    public static final int ERROR_WIFI_UNAVAILABLE = 1;
    public static final int ERROR_AP_NOT_FOUND = 2;
    public static final int ERROR_JOIN_FAILED = 3;

    public interface Callback {
        void onConnected();

        void onScanned(boolean isApPasswordRequired);

        void onError(int errorCode);
    }

    private final Activity activity;
    private final String ssid;
    private final Callback callback;
    private final WifiManager wifiManager;
    private String apPassword;
    private boolean scanDone;

    private DeviceApConnect(Activity activity, String ssid, String apPassword, Callback callback) {
        this.activity = activity;
        this.ssid = ssid;
        this.apPassword = apPassword;
        this.callback = callback;
        this.wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static DeviceApConnect create(Activity activity, String ssid, String apPassword, Callback callback) {
        return new DeviceApConnect(activity, ssid, apPassword, callback);
    }

    public void setApPassword(String apPassword) {
        this.apPassword = apPassword;
    }

    public void start(final boolean join) {
        if (wifiManager == null) {
            callback.onError(ERROR_WIFI_UNAVAILABLE);
            return;
        }
        // If the system refuses to scan, startScan returns false and the current results are used
        // at once.
        if (!scanDone && wifiManager.startScan()) {
            final Context appContext = activity.getApplicationContext();
            appContext.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Unregistering first, and setting scanDone before calling start again, keeps
                    // this from registering another receiver.
                    appContext.unregisterReceiver(this);
                    scanDone = true;
                    start(join);
                }
            }, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            return;
        }
        ScanResult ap = find();
        if (ap == null) {
            callback.onError(ERROR_AP_NOT_FOUND);
            return;
        }
        // A capabilities text such as [WPA2-PSK-CCMP][ESS] counts as secured; one containing none
        // of WPA, WEP or SAE counts as open.
        boolean secured = ap.capabilities != null
                && (ap.capabilities.contains("WPA") || ap.capabilities.contains("WEP") || ap.capabilities.contains("SAE"));
        if (!join) {
            callback.onScanned(secured);
            return;
        }
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration takes the SSID, and a text pre-shared key, wrapped in double quotes.
        config.SSID = "\"" + ssid + "\"";
        // The key is set only when the network is secured and a non-empty password is given;
        // otherwise the network is added with no key management.
        if (secured && apPassword != null && !apPassword.isEmpty()) {
            config.preSharedKey = "\"" + apPassword + "\"";
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        int networkId = wifiManager.addNetwork(config);
        // addNetwork returns -1 when the configuration is rejected.
        if (networkId == -1 || !wifiManager.enableNetwork(networkId, true)) {
            callback.onError(ERROR_JOIN_FAILED);
            return;
        }
        wifiManager.reconnect();
        // Checks only once; if the phone does not yet report the hotspot, nothing is called and
        // the caller must check again later.
        checkApConnected();
    }

    /** Opens the system Wi-Fi settings so the user joins the hotspot there. */
    public void connectByManual() {
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /** Tells onConnected when the phone is on the hotspot now. */
    public void checkApConnected() {
        if (ssid.equals(WifiToolkit.getCurWifi())) {
            callback.onConnected();
        }
    }

    private ScanResult find() {
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult r : results) {
                // The first result whose SSID equals the target exactly, case included, wins.
                if (ssid.equals(r.SSID)) {
                    return r;
                }
            }
        }
        return null;
    }
}
