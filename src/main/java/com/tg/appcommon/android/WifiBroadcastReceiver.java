/*
 * onReceive runs once per broadcast. It reads the listener into a local, logs the action and
 * routes it through a string switch to one listener method. Broadcasts that arrive before a
 * listener is set, or that carry no action, are logged and dropped. Apart from the listener, the
 * receiver keeps no state between broadcasts.
 */
package com.tg.appcommon.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.brirolin.module.core.wifi.scan.WifiToolkit;

/**
 * Turns the Wi-Fi broadcasts that {@link WifiBroadcastReceiverHelper} registers for into listener
 * calls: Wi-Fi switched on or off, connected or disconnected, new scan results, and the app's own
 * "network request unavailable" action.
 */
public class WifiBroadcastReceiver extends BroadcastReceiver {
    public static final String TAG = "WifiBroadcastReceiver";
    /**
     * Not a system action: the app must broadcast it itself and register the receiver for it, or
     * onNetworkRequestUnavailable never fires.
     */
    public static final String ACTION_NETWORK_REQUEST_UNAVAILABLE = "action_wifi_network_request_onUnavailable";

    public interface WifiBroadcastReceiverListener {
        void onWifiEnabled(boolean enabled);

        /** ssid is the plain name of the connected network, null when disconnected or unknown. */
        void onWifiConnected(boolean connected, String ssid);

        void onScanResultsAvailable();

        void onNetworkRequestUnavailable();
    }

    /**
     * Read once per broadcast. Replacing it takes effect from the next broadcast, and null
     * silences the receiver.
     */
    private WifiBroadcastReceiverListener receiverListener;

    public void setReceiverListener(WifiBroadcastReceiverListener receiverListener) {
        this.receiverListener = receiverListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WifiBroadcastReceiverListener listener = receiverListener;
        String action = intent.getAction();
        // Logged before the null checks, so every delivered broadcast shows up in the log.
        TGLog.i(TAG, "[onReceive] " + action);
        if (listener == null || action == null) {
            return;
        }
        switch (action) {
            case WifiManager.WIFI_STATE_CHANGED_ACTION: {
                // Only the settled states are reported; ENABLING and DISABLING pass by.
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                if (state == WifiManager.WIFI_STATE_ENABLED) {
                    listener.onWifiEnabled(true);
                } else if (state == WifiManager.WIFI_STATE_DISABLED) {
                    listener.onWifiEnabled(false);
                }
                break;
            }
            case WifiManager.NETWORK_STATE_CHANGED_ACTION: {
                // A missing NetworkInfo counts as disconnected.
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                boolean connected = info != null && info.isConnected();
                // The SSID is looked up through WifiToolkit only when connected; a disconnect
                // always reports null.
                listener.onWifiConnected(connected, connected ? WifiToolkit.getCurWifi() : null);
                break;
            }
            case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                listener.onScanResultsAvailable();
                break;
            case ACTION_NETWORK_REQUEST_UNAVAILABLE:
                listener.onNetworkRequestUnavailable();
                break;
            // Other actions are ignored.
            default:
                break;
        }
    }
}
