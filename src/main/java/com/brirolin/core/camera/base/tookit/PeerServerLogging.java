/*
 * start() runs query() once on a daemon thread. query() walks the server list in order, doing one
 * short TCP exchange per entry, and records either the reply line or the exception as a
 * peer-server-state event. stop() clears the thread field and interrupts; the loop notices this
 * before the next entry. A socket call already under way is ended by its timeouts rather than by
 * the interrupt.
 */
package com.brirolin.core.camera.base.tookit;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * While a PPCS connect runs, asks each peer state server ("scheme://host:port", comma separated)
 * about the device by sending "p2pid\n" and logs the first reply line as a console event.
 */
public class PeerServerLogging {
    private final String uid;
    private final String server;
    private final String p2pid;
    private volatile Thread thread;

    public PeerServerLogging(String uid, String server, String p2pid) {
        this.uid = uid;
        this.server = server;
        this.p2pid = p2pid;
    }

    public void start() {
        Thread t = new Thread(this::query, "peer-server-logging");
        t.setDaemon(true);
        thread = t;
        t.start();
    }

    public void stop() {
        Thread t = thread;
        thread = null;
        if (t != null) {
            t.interrupt();
        }
    }

    private void query() {
        // Only the first of the comma-separated p2p ids is sent; a null id list sends just a
        // newline.
        String id = p2pid == null ? "" : p2pid.split(",")[0];
        for (String entry : server.split(",")) {
            if (thread == null) {
                return;
            }
            Uri uri = Uri.parse(entry.trim());
            try (Socket socket = new Socket()) {
                // The 3000 ms limit applies to the connect and separately to each blocking read.
                socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), 3000);
                socket.setSoTimeout(3000);
                OutputStream out = socket.getOutputStream();
                out.write((id + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                // Only the first line is read. A server that closes without sending gives null,
                // which is logged as "null".
                String line = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
                ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "peer-server-state", entry + " " + line);
            } catch (Exception e) {
                ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "peer-server-state", entry + " " + e);
            }
        }
    }
}
