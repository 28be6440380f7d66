/*
 * Runs SocketIoConnection and its foreground service against a PushServer and a BackendServer on
 * the local machine. setUp signs in through Authentication and waits for the check result, starts
 * the push server, points the hub host property at it, registers a receiver for both socket-event
 * and push-receive broadcasts, then creates the service and waits for the singleton connection to
 * connect. The tests then drive server emits, heartbeats and dropped sockets, and poll with
 * until() because the connection works on its own threads. tearDown destroys the service, stops
 * both servers and undoes the properties and static fields, so the next setUp starts from nothing.
 */
package com.brirolin.module.socket;

import static com.dorberia.wirelesscamera.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.brirolin.core.access.token.Authentication;
import com.brirolin.core.backend.service.ep.EnvironmentProxy;
import com.brirolin.core.data.structure.Ret;
import com.brirolin.core.message.distribution.Message;
import com.brirolin.core.message.distribution.PersistentConnectionMessage;
import com.dorberia.wirelesscamera.StaticState;
import com.dorberia.wirelesscamera.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import androidx.core.util.Consumer;
import backend.BackendServer;
import push.PushServer;

/** The push connection's service against the push-server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class PushConnectionTest {
    private PushServer server;
    private final BackendServer backend = new BackendServer();
    private ServiceController<SocketIoConnectionForegroundService> service;
    private SocketIoConnection connection;
    /**
     * The receiver adds to this list while the test polls it; a copy-on-write list lets both sides
     * use it without locking.
     */
    private final List<Intent> broadcasts = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        StaticState.reset();
        // Clears the singleton so getInstance builds a new connection bound to this test's server.
        SocketIoConnection.instance = null;
        // The user signs in: the handshake carries the id the SDK cloud gives the checked token.
        AtomicReference<Ret> checked = new AtomicReference<>();
        Authentication.configure(TestBackend.sdkAccessToken(backend, TestBackend.startForSdk(backend)), checked::set);
        // The handshake needs the user id from this check, so the connection must not be made
        // before the callback has delivered a result.
        until(() -> checked.get() != null);
        server = new PushServer(25_000, 60_000);
        server.start();
        // The property must be set before configureHub runs; tearDown clears it and calls
        // configureHub again.
        System.setProperty("brirolin.hub.host", server.url());
        EnvironmentProxy.configureHub();
        Application app = RuntimeEnvironment.getApplication();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        };
        IntentFilter filter = new IntentFilter("com.brirolin.socket.io.SOCKET_EVENT_ACTION");
        filter.addAction("com.brirolin.push.action.RECEIVE");
        // Registered before the service exists, so no broadcast from the first events is missed.
        app.registerReceiver(receiver, filter);
        // Set before the service is created; the first test checks that the service has posted a
        // foreground notification.
        SocketIoConnectionForegroundService.setNotificationManager(new SocketConnectionForegroundNotificationManager());
        service = Robolectric.buildService(SocketIoConnectionForegroundService.class).create();
        connection = SocketIoConnection.getInstance(app);
        // Waits for the socket to connect so every test starts on a live session.
        until(() -> connection.connected);
    }

    @After
    public void tearDown() throws Exception {
        service.destroy();
        server.stop();
        backend.stop();
        // Clears the http host property as well as the hub one, so later tests start without
        // either.
        System.clearProperty("brirolin.http.host");
        SocketIoConnectionForegroundService.setNotificationManager(null);
        System.clearProperty("brirolin.hub.host");
        EnvironmentProxy.configureHub();
        SocketIoConnection.instance = null;
    }

    @Test
    public void serverEventsBecomeAppBroadcasts() throws Exception {
        assertTrue(server.handshakes.get(0).contains("?user_id=1&target=app&platform=android")); // a@b.c, the first account
        assertTrue(server.handshakes.get(0).endsWith("&sdkver=20904"));
        // Socket id from the server's first session.
        assertEquals("sid-1", connection.socketId);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());

        server.emit("device_status", "{\"uuid\":\"d1\",\"online\":1}");
        until(() -> broadcasts.size() == 1);
        Intent intent = broadcasts.get(0);
        assertEquals("device_status", intent.getStringExtra("com.brirolin.socket.io.SOCKET_EVENT"));
        assertEquals("{\"uuid\":\"d1\",\"online\":1}", intent.getStringExtra("com.brirolin.socket.io.SOCKET_PARAM"));

        // A doorbell ring goes to the message observers and as the old push broadcast; an event
        // without data is not broadcast.
        List<Message> messages = new CopyOnWriteArrayList<>();
        Consumer<Message> observer = messages::add;
        PersistentConnectionMessage.observe(observer);
        // This event's data is null and yields no broadcast, so the second broadcast awaited below
        // is the doorbell's.
        server.emit("unbind", "null");
        server.emit("doorbell", "{\"uuid\":\"d1\"}");
        until(() -> broadcasts.size() == 2);
        PersistentConnectionMessage.unObserve(observer);
        assertEquals("com.brirolin.push.action.RECEIVE", broadcasts.get(1).getAction());
        assertEquals("{\"uuid\":\"d1\"}", broadcasts.get(1).getStringExtra("extra"));
        // The observer saw the doorbell as the first message, so the null-data event reached it
        // neither.
        assertEquals("doorbell", messages.get(0).getEvent());
    }

    @Test
    public void pingsKeepItAliveAndAMissingPongRebuilds() throws Exception {
        // An answered ping resets lastPingTime to -1.
        connection.onHeartBeat();
        until(() -> connection.lastPingTime == -1);
        assertEquals(1, server.pings.get());

        // With pings unanswered, lastPingTime stays set after the second ping.
        server.answerPings = false;
        connection.onHeartBeat();
        until(() -> server.pings.get() == 2);
        assertTrue(connection.lastPingTime > 0);
        // Moves the ping time back by pingTimeout plus one, so the next heartbeat finds the pong
        // overdue.
        connection.lastPingTime -= connection.pingTimeout + 1;
        connection.onHeartBeat();
        // Runs two seconds of main-looper time for the delayed rebuild, which then shows as a
        // second handshake.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        until(() -> server.handshakes.size() == 2);
    }

    @Test
    public void droppedConnectionReconnectsAndDestroyStopsIt() throws Exception {
        server.drop();
        until(() -> !connection.connected);
        // Two seconds of main-looper time let the reconnect fire; the second handshake proves a
        // new session was made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        until(() -> connection.connected && server.handshakes.size() == 2);

        // The destroy broadcast closes the socket, and the server ends with no open connections.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.brirolin.socket.io.SOCKET_DESTROY_ACTION"));
        until(() -> server.connections() == 0);
        // Even after three more seconds on the main looper it stays disconnected with only two
        // handshakes, so destroy stops reconnecting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(connection.connected);
        assertEquals(2, server.handshakes.size());
    }
}
