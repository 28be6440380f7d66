// Stand-in for BluetoothKit (not served by any registry here): answer to BluetoothClient.requestMtu.
package com.inuker.bluetooth.library.connect.response;

public interface BleMtuResponse extends BleTResponse<Integer> {
}
