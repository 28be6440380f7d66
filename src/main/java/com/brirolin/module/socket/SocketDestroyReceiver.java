/*
 * Turns a destroy broadcast into a final shutdown of the connection returned by getInstance.
 */
package com.brirolin.module.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tg.appcommon.android.TGLog;

/**
 * Receives com.brirolin.socket.io.SOCKET_DESTROY_ACTION (sent by the app, e.g. on sign-out):
 * the connection stops reconnecting and closes.
 */
public final class SocketDestroyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        TGLog.i("_Persistent_".concat("Websocket_"), "[SocketDestroyReceiver] " + intent.getAction());
        SocketIoConnection connection = SocketIoConnection.getInstance(context);
        // This flag is cleared before destroy() so that SocketListener.ended() finds
        // shouldReconnect false and does not call rebuildConnectionLater().
        connection.shouldReconnect = false;
        connection.destroy();
    }
}
