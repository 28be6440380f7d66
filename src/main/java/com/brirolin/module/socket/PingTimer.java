/*
 * Drives the connection's self-check and ping on the HeartBeat base, using an interval that can be
 * replaced while the timer runs.
 */
package com.brirolin.module.socket;

/**
 * The connection's heartbeat: every ping interval the connection checks itself and pings the
 * server (see {@link SocketIoConnection#checkConnection()}). The interval starts at 30 s and
 * follows the server's open packet.
 */
public final class PingTimer extends HeartBeat {

    public PingTimer(SocketIoConnection connection) {
        super(connection, 30_000L);
    }

    /** Takes the new interval; a running timer restarts with it. */
    public void updatePingInterval(long pingInterval) {
        // The interval is set before start() so that the restart uses the new value, which is in
        // milliseconds like the 30_000L default.
        interval = pingInterval;
        start();
    }
}
