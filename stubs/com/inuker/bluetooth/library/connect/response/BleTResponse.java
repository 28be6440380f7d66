// Stand-in for BluetoothKit (not served by any registry here): the callback shape of every request.
package com.inuker.bluetooth.library.connect.response;

public interface BleTResponse<T> {
    void onResponse(int code, T data);
}
