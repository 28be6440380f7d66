/*
 * Builds the ongoing notification that keeps SocketIoConnectionForegroundService in the
 * foreground, and removes it again when the service stops.
 */
package com.brirolin.module.socket;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ApplicationInfo;

import androidx.core.app.NotificationCompat;

/**
 * The keep-alive notification of {@link SocketIoConnectionForegroundService}, on the channel
 * "brirolin_socket_keep_alive_channel": the app's icon and name, and whether the connection is up.
 */
public class SocketConnectionForegroundNotificationManager {

    public static final int NOTIFICATION_ID = 0x50C4;

    /**
     * Calling this again with the same NOTIFICATION_ID replaces the shown notification, so callers
     * refresh the status text by calling it with the new connected value.
     */
    public void createForegroundNotification(Service service, boolean connected) {
        ApplicationInfo info = service.getApplicationInfo();
        Notification notification = new NotificationCompat.Builder(service, "brirolin_socket_keep_alive_channel")
                .setSmallIcon(info.icon)
                .setContentTitle(service.getPackageManager().getApplicationLabel(info))
                .setContentText(connected ? "Connected" : "Connecting…")
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .build();
        service.startForeground(NOTIFICATION_ID, notification);
    }

    public void stopForegroundNotification(Service service) {
        // Passing true also removes the notification that was posted under NOTIFICATION_ID.
        service.stopForeground(true);
    }
}
