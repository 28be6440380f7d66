/*
 * Passes network changes on to SocketIoConnection.checkNetworkCapabilities, which decides whether
 * to check the socket.
 */
package com.brirolin.module.socket;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SocketNetworkCallback extends ConnectivityManager.NetworkCallback {

    public final SocketIoConnection connection;
    public final ConnectivityManager connectivityManager;

    public SocketNetworkCallback(@NonNull SocketIoConnection connection, @Nullable ConnectivityManager cm) {
        this.connection = connection;
        this.connectivityManager = cm;
    }

    @Override public final void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
        connection.checkNetworkCapabilities(networkCapabilities);
    }

    /**
     * After a loss, the capabilities of the remaining active network are checked instead; below
     * API 23 no active network is looked up, so the loss is ignored.
     */
    @Override public final void onLost(@NonNull Network network) {
        super.onLost(network);
        if (connectivityManager != null) {
            Network current = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                current = connectivityManager.getActiveNetwork();
            }
            if (current == null) {
                return;
            }
            // getNetworkCapabilities can return null here, and checkNetworkCapabilities ignores
            // null.
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(current);
            connection.checkNetworkCapabilities(networkCapabilities);
        }
    }
}
