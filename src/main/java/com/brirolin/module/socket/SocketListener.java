/*
 * Bridges OkHttp's socket callbacks to SocketIoConnection state on the main thread. Text frames go
 * to dispatchSocketMessage, and any change of connected is reported to the RTC side as one event.
 * A close or failure runs ended(), which marks the connection down, reports it and may schedule a
 * rebuild. Every posted task first checks that its socket is still connection.webSocket.
 */
package com.brirolin.module.socket;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tg.appcommon.android.TGLog;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Listens to one WebSocket of the connection. Frames are handed to the connection on the main
 * thread; callbacks of a socket the connection has since replaced are ignored. When the socket
 * fails or closes, the RTC side hears "disconnect" and, if wanted, the connection is rebuilt.
 */
public final class SocketListener extends WebSocketListener {

    private static final String TAG = "_Persistent_".concat("Websocket_");
    private final SocketIoConnection connection;
    /**
     * All state changes are posted through this handler, so the connection's fields are touched
     * from the main thread and not from OkHttp's reader thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public SocketListener(SocketIoConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onOpen(@NonNull WebSocket webSocket, @NonNull Response response) {
        TGLog.i(TAG, "[SocketListener][onOpen] " + response.code());
    }

    @Override
    public void onMessage(@NonNull WebSocket webSocket, @NonNull String text) {
        main.post(() -> {
            // Without this check, a late frame from a socket that has been replaced would change
            // the new connection's state.
            if (webSocket != connection.webSocket) {
                return;
            }
            // dispatchSocketMessage may flip connected; comparing the value before and after sends
            // one connect or disconnect event per change, and none when it stays the same.
            boolean wasConnected = connection.connected;
            connection.dispatchSocketMessage(text);
            if (connection.connected != wasConnected) {
                connection.sendEventToRtc(connection.connected ? "connect" : "disconnect");
                if (connection.connected) {
                    connection.uploadSocketEndEvent("socket_connect", "connected");
                }
            }
        });
    }

    @Override
    public void onClosing(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
        // The peer started the close; answering with normal closure 1000 completes the handshake
        // so that onClosed follows.
        webSocket.close(1000, null);
    }

    @Override
    public void onClosed(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
        TGLog.i(TAG, "[SocketListener][onClosed] " + code + " " + reason);
        main.post(() -> ended(webSocket, "closed"));
    }

    @Override
    public void onFailure(@NonNull WebSocket webSocket, @NonNull Throwable t, @Nullable Response response) {
        TGLog.i(TAG, "[SocketListener][onFailure] " + t);
        main.post(() -> ended(webSocket, "failure"));
    }

    private void ended(WebSocket webSocket, String status) {
        if (webSocket != connection.webSocket) {
            return;
        }
        boolean wasConnected = connection.connected;
        // connected is reset even if it was already false, but the disconnect event goes out only
        // on a real change from up to down.
        connection.connected = false;
        if (wasConnected) {
            connection.sendEventToRtc("disconnect");
        }
        connection.uploadSocketEndEvent("socket_connect", status);
        // A rebuild happens only while shouldReconnect is set; the service and the destroy
        // receiver clear it before calling destroy().
        if (connection.shouldReconnect) {
            connection.rebuildConnectionLater();
        }
    }
}
