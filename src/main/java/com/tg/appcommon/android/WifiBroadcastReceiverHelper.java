/*
 * Holds at most one WifiBroadcastReceiver, registering it for Wi-Fi state, network state, scan
 * results and one custom action, and unregistering on demand. registerReceiver must run before
 * setReceiverListener, which sets the listener on the current instance.
 */
package com.tg.appcommon.android;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;

public class WifiBroadcastReceiverHelper {
    public WifiBroadcastReceiver receiver = null;

    public WifiBroadcastReceiver getWifiBroadcastReceiver() {
        return receiver;
    }

    public void registerReceiver(Context context) {
        //先尝试死掉
        unregisterReceiver(context);

        //开始重新注册
        receiver = new WifiBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction("action_wifi_network_request_onUnavailable");
        // Above API 33 the receiver is registered as not exported, so other apps cannot send these
        // actions to it.
        if (Build.VERSION.SDK_INT > 33) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Does nothing without a registered receiver, and a listener is not carried over to the
     * receiver a later registration creates.
     */
    public void setReceiverListener(WifiBroadcastReceiver.WifiBroadcastReceiverListener receiverListener) {
        if (receiver != null) {
            receiver.setReceiverListener(receiverListener);
        }
    }

    public void unregisterReceiver(Context context) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Clearing the field stops a repeat call from unregistering the same receiver twice.
            receiver = null;
        }
    }
    
}
