/*
 * Runs a scan loop on the main looper that reschedules itself. startScan resets the count and
 * posts scanOnce, which splits the current results by the match rule and reports both lists. It
 * then posts itself again after SCAN_INTERVAL until maxScanCount rounds are done. The scanning
 * flag and the handler queue are the shared state, and stopScan clears both so that no further
 * round runs.
 */
package com.brirolin.module.add.ap;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans the Wi-Fi around the phone a number of times, a few seconds apart, and each time hands
 * over the device hotspots (by the match rule) and the other networks, on the main thread.
 */
public class DeviceApScanner {
    public static final int ERROR_WIFI_UNAVAILABLE = 1;
    private static final long SCAN_INTERVAL = 3000L;

    public interface Callback {
        void onDeviceApRefresh(List<ScanResult> apList);

        void onWiFiRefresh(List<ScanResult> wifiList);

        void onFinish();

        void onError(int code);
    }

    private final WifiManager wifiManager;
    private final DefaultApMatchRule rule;
    private final Callback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Rounds per run; with the default of 10, onFinish comes about 27 seconds after start, from
     * one immediate round plus nine 3-second gaps.
     */
    private int maxScanCount = 10;
    private int scanCount;
    private boolean scanning;

    private DeviceApScanner(Activity activity, DefaultApMatchRule rule, Callback callback) {
        this.wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        this.rule = rule;
        this.callback = callback;
    }

    public static DeviceApScanner create(Activity activity, DefaultApMatchRule rule, Callback callback) {
        return new DeviceApScanner(activity, rule, callback);
    }

    public void setMaxScanCount(int maxScanCount) {
        this.maxScanCount = maxScanCount;
    }

    public void startScan() {
        if (wifiManager == null) {
            callback.onError(ERROR_WIFI_UNAVAILABLE);
            return;
        }
        scanning = true;
        scanCount = 0;
        handler.post(this::scanOnce);
    }

    public void stopScan() {
        scanning = false;
        handler.removeCallbacksAndMessages(null);
    }

    @SuppressWarnings("deprecation")
    private void scanOnce() {
        if (!scanning) {
            return;
        }
        // startScan only asks for a scan; getScanResults returns the latest results the system
        // holds, so a new scan's networks appear in a later round.
        wifiManager.startScan();
        List<ScanResult> aps = new ArrayList<>();
        List<ScanResult> wifis = new ArrayList<>();
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult r : results) {
                // Hidden networks with an empty SSID go into neither list.
                if (TextUtils.isEmpty(r.SSID)) {
                    continue;
                }
                (rule.match(r) ? aps : wifis).add(r);
            }
        }
        callback.onDeviceApRefresh(aps);
        callback.onWiFiRefresh(wifis);
        // A maxScanCount of zero or less still allows one round, since the count is 1 after it.
        if (++scanCount >= maxScanCount) {
            scanning = false;
            callback.onFinish();
        } else {
            handler.postDelayed(this::scanOnce, SCAN_INTERVAL);
        }
    }
}
