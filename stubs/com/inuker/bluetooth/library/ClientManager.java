// Stand-in for BluetoothKit (not served by any registry here): ClientManager, the app-side holder
// (not part of the real library) of the one BluetoothClient shared by the process.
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
