/*
 * start runs search on a new thread that owns one broadcast-enabled UDP socket. Each round sends
 * the probe to every broadcast address, then reads replies until PROBE_INTERVAL_MS passes without
 * one. New uuids are collected in order, and a snapshot of the whole list is posted to the main
 * thread. When the search ends without stop being called, onSearchTimeout is posted. The volatile
 * running flag is the only state shared with the caller.
 */
package com.brirolin.module.add.lan;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds wired devices on the phone's LAN: a search datagram goes to each network's broadcast
 * address every few seconds; each device answers with its uuid. The list so far is handed over
 * whenever it grows; after the search time, onSearchTimeout. The port is the setting
 * "brirolin.lan.search.port"; the setting "brirolin.lan.search.host", when given, is searched
 * instead of the broadcast addresses.
 */
public class DeviceLanSearch {
    private static final int DEFAULT_PORT = 6061;
    private static final long SEARCH_TIME_MS = 60000L;
    private static final int PROBE_INTERVAL_MS = 2000;
    private static final byte[] PROBE = "BRIROLIN_SEARCH".getBytes(StandardCharsets.UTF_8);

    public interface Callback {
        void onRefresh(List<String> list);

        void onSearchTimeout();
    }

    private final Callback callback;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean running;

    private DeviceLanSearch(Callback callback) {
        this.callback = callback;
    }

    public static DeviceLanSearch create(Activity activity, Callback callback) {
        return new DeviceLanSearch(callback);
    }

    public void start() {
        running = true;
        new Thread(this::search, "DeviceLanSearch").start();
    }

    /**
     * Takes effect at the next check of running, which can be up to PROBE_INTERVAL_MS later; after
     * that, no onSearchTimeout is posted.
     */
    public void stop() {
        running = false;
    }

    private void search() {
        // Keeps first-seen order and ignores repeated answers from the same device.
        Set<String> found = new LinkedHashSet<>();
        long end = System.currentTimeMillis() + SEARCH_TIME_MS;
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setBroadcast(true);
            // The read timeout doubles as the probe interval: two seconds of silence end the inner
            // loop and start a new round, and the end time is checked only then.
            socket.setSoTimeout(PROBE_INTERVAL_MS);
            // A reply longer than 256 bytes is cut to the buffer length.
            byte[] buffer = new byte[256];
            while (running && System.currentTimeMillis() < end) {
                for (InetAddress broadcast : broadcasts()) {
                    socket.send(new DatagramPacket(PROBE, PROBE.length, broadcast, port()));
                }
                try {
                    while (running) {
                        DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                        socket.receive(reply);
                        String uuid = new String(reply.getData(), 0, reply.getLength(), StandardCharsets.UTF_8).trim();
                        if (!uuid.isEmpty() && found.add(uuid)) {
                            // A copy is posted so that later additions on this thread do not
                            // change the list the callback gets.
                            List<String> list = new ArrayList<>(found);
                            main.post(() -> callback.onRefresh(list));
                        }
                    }
                } catch (SocketTimeoutException next) {
                    // probe again
                }
            }
        } catch (Exception e) {
            // no network to search on: the search times out
        }
        // Any exception, such as a failed send, ends the search early, and the search still ends
        // in onSearchTimeout unless stop was called.
        if (running) {
            running = false;
            main.post(callback::onSearchTimeout);
        }
    }

    private static List<InetAddress> broadcasts() throws Exception {
        List<InetAddress> list = new ArrayList<>();
        String host = System.getProperty("brirolin.lan.search.host");
        if (host != null && !host.isEmpty()) {
            list.add(InetAddress.getByName(host));
            return list;
        }
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if (!ni.isUp() || ni.isLoopback()) {
                continue;
            }
            for (InterfaceAddress address : ni.getInterfaceAddresses()) {
                // Only IPv4 addresses have a broadcast address, so IPv6 addresses add nothing; the
                // interfaces are read again every round.
                if (address.getBroadcast() != null) {
                    list.add(address.getBroadcast());
                }
            }
        }
        return list;
    }

    private static int port() {
        String setting = System.getProperty("brirolin.lan.search.port");
        return setting == null || setting.isEmpty() ? DEFAULT_PORT : Integer.parseInt(setting);
    }
}
