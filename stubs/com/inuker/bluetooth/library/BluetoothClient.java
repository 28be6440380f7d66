// Stand-in for BluetoothKit (not served by any registry here): BluetoothClient. This is a device
// stand-in with no BLE stack behind it: no device is ever connected, a connect attempt fails once
// its connect timeout has run out, and an MTU request fails, each answered on the main thread.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleMtuResponse;

public class BluetoothClient {

    private static final int REQUEST_FAILED = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** A BluetoothProfile.STATE_* value; 2 is connected. */
    public int getConnectStatus(String mac) {
        return BluetoothProfile.STATE_DISCONNECTED;
    }

    public void connect(String mac, BleConnectOptions options, BleConnectResponse response) {
        long timeout = options != null ? options.getConnectTimeout() : 30000;
        handler.postDelayed(() -> {
            if (response != null) {
                response.onResponse(REQUEST_FAILED, null);
            }
        }, timeout);
    }

    /**
     * The stub ignores mac and mtu and always fails, whereas the library negotiates the MTU with
     * the connected device and reports the agreed size.
     */
    public void requestMtu(String mac, int mtu, BleMtuResponse response) {
        handler.post(() -> {
            if (response != null) {
                response.onResponse(REQUEST_FAILED, null);
            }
        });
    }
}
