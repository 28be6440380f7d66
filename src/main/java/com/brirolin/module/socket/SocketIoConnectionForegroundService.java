/*
 * Runs the socket keep-alive as a foreground service whose notification reflects
 * SocketIoConnection.connected. A notification manager set through setNotificationManager draws it
 * on creation, on every heartbeat and while polling. After onCreate, scheduleNotificationUpdate
 * and refreshNotification poll once a second while the socket is down and stop once it is
 * connected; onDestroy removes the notification and any pending poll.
 */
package com.brirolin.module.socket;

import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;

import com.tg.appcommon.android.TGLog;

/**
 * Socket 保活前台服务
 */
public class SocketIoConnectionForegroundService extends SocketIoConnectionService {
    /**
     * Shared by all instances; while it is null every notification update here is skipped.
     */
    public static SocketConnectionForegroundNotificationManager notificationManager;
    /**
     * Static main-thread handler; since only scheduleNotificationUpdate posts to it and clears it
     * first, at most one refresh is queued at a time.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void setNotificationManager(SocketConnectionForegroundNotificationManager notificationManager) {
        SocketIoConnectionForegroundService.notificationManager = notificationManager;
    }

    @Override
    public void onHeartBeat() {
        super.onHeartBeat();
        if (notificationManager != null) {
            notificationManager.createForegroundNotification(this, SocketIoConnection.getInstance(this).connected);
        }
    }

    private void refreshNotification() {

        boolean isConnected = SocketIoConnection.getInstance(this).connected;
        TGLog.i(tag(), "updateNotificationSoon: isConnected = " + isConnected);

        // Once connected, the notification is redrawn and polling stops; until then the next check
        // is queued.
        if (isConnected) {
            mainHandler.removeCallbacksAndMessages(null);
            if (notificationManager != null) {
                notificationManager.createForegroundNotification(this, SocketIoConnection.getInstance(this).connected);
            }
        } else {
            scheduleNotificationUpdate();
        }
    }

    public final void scheduleNotificationUpdate() {
        TGLog.i(tag(), "updateNotificationSoon: in 1000 ms");
        mainHandler.removeCallbacksAndMessages(null);
        // Example: if the socket connects at 2.5 s, the checks at 1 s and 2 s reschedule, and the
        // check at 3 s redraws and stops.
        mainHandler.postDelayed(this::refreshNotification, 1000);
    }

    @Override public void onCreate() {
        super.onCreate();

        TGLog.i(tag(), "onCreate");

        NotificationChannelCompat channel = new NotificationChannelCompat.Builder(
                "brirolin_socket_keep_alive_channel",
                NotificationManagerCompat.IMPORTANCE_MIN)
                .setName("后台消息推送").build();
        // The channel has to exist before a notification can be posted to it; IMPORTANCE_MIN keeps
        // it unobtrusive.
        NotificationManagerCompat.from(this).createNotificationChannel(channel);

        if (notificationManager != null) {
            notificationManager.createForegroundNotification(this, SocketIoConnection.getInstance(this).connected);
        }

        scheduleNotificationUpdate();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (notificationManager != null) {
            notificationManager.stopForegroundNotification(this);
        }
        // Pending polls are cleared so none runs after the service is destroyed.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override public String tag() {
        return "_Persistent_SocketIoConnectionForegroundService";
    }
}
