/*
 * Ties the socket connection's lifetime to this service. onCreate enables reconnecting, sets the
 * user id and connects; onDestroy disables reconnecting and tears the connection down. Binding
 * hands out the connection's serviceMessenger. Heartbeat callbacks arrive here but are only
 * logged.
 */
package com.brirolin.module.socket;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.tg.appcommon.android.TGLog;

/**
 * Holds the persistent connection while it runs: on create it connects as the signed-in user
 * and keeps reconnecting; on destroy it closes. Binding gives the connection's Messenger, the
 * RTC side's way in (see {@link IncomingMessageHandler}).
 */
public class SocketIoConnectionService extends Service implements HeartBeat.HeartBeatListener {

    @Override
    public void onCreate() {
        super.onCreate();
        SocketIoConnection connection = SocketIoConnection.getInstance(this);
        connection.heartBeatListener = this;
        connection.shouldReconnect = true;
        try {
            // parseInt throws NumberFormatException for a null or non-numeric id, so userId keeps
            // the value it already held and the connection still starts.
            connection.userId = Integer.parseInt(HttpConfigurations.getInstance().userId());
        } catch (NumberFormatException e) {
            TGLog.i(tag(), "onCreate: no numeric user id: " + HttpConfigurations.getInstance().userId());
        }
        // The connection may already be up from an earlier start, so connect() runs only while
        // connected is false.
        if (!connection.connected) {
            connection.connect();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, which runs
        // onCreate again and reconnects.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return SocketIoConnection.getInstance(this).serviceMessenger.getBinder();
    }

    @Override
    public void onHeartBeat() {
        TGLog.i(tag(), "onHeartBeat: connected = " + SocketIoConnection.getInstance(this).connected);
    }

    @Override
    public void onDestroy() {
        SocketIoConnection connection = SocketIoConnection.getInstance(this);
        // Reconnecting is disabled before destroy(); otherwise the close callback would rebuild
        // the connection right after teardown.
        connection.shouldReconnect = false;
        connection.destroy();
        super.onDestroy();
    }

    public String tag() {
        return "_Persistent_SocketIoConnectionService";
    }
}
