// Stand-in for the app-side holder of BluetoothKit's client (BluetoothKit is not served by any
// registry here): one BluetoothClient shared by the process.
package com.inuker.bluetooth.library;

public class ClientManager {

    private static BluetoothClient client;

    public static synchronized BluetoothClient getClient() {
        if (client == null) {
            client = new BluetoothClient();
        }
        return client;
    }
}
