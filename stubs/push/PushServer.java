// Stands in for the socket.io push server (the hub of PersistentConnection): a minimal RFC 6455
// WebSocket server on 127.0.0.1 speaking the Engine.IO v3 text frames the app's client expects.
// On each connection it sends the open packet 0{"sid","pingInterval","pingTimeout"} and "40";
// it answers the client's ping "2" with pong "3" (unless pongs are switched off); emit() sends an
// event 42["name",data] to every client; drop() cuts every connection without a close frame.
// Other text from clients (e.g. 42["webrtc",{...}]) is kept in received and handed to listeners.
package push;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public final class PushServer {
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    public final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    /** Request targets (path and query) of the WebSocket handshakes, in order. */
    public final List<String> handshakes = new CopyOnWriteArrayList<>();
    public volatile boolean answerPings = true;
    public final AtomicInteger pings = new AtomicInteger();
    public final List<java.util.function.Consumer<String>> listeners = new CopyOnWriteArrayList<>();
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final long pingInterval;
    private final long pingTimeout;
    private ServerSocket server;

    public PushServer(long pingInterval, long pingTimeout) {
        this.pingInterval = pingInterval;
        this.pingTimeout = pingTimeout;
    }

    public synchronized int start() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket), "push-client").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "push-accept");
        accept.setDaemon(true);
        accept.start();
        return server.getLocalPort();
    }

    /** Base URL of the hub, for the "brirolin.hub.host" setting. */
    public String url() {
        return "ws://127.0.0.1:" + server.getLocalPort() + "/socket.io/";
    }

    public int connections() {
        return clients.size();
    }

    /** Sends the event with its JSON data to every connected client. */
    public void emit(String event, String json) {
        // Namespaces and rooms are ignored, so every connected client gets the event.
        for (Socket client : clients) {
            send(client, "42[\"" + event + "\"," + json + "]");
        }
    }

    /** Cuts every connection, as a server or network failure would. */
    public void drop() {
        for (Socket client : clients) {
            close(client);
        }
    }

    public synchronized void stop() throws IOException {
        drop();
        if (server != null) {
            server.close();
        }
    }

    private void serve(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            String key = null;
            String line = readLine(in);
            // The target is recorded but never checked: unlike an Engine.IO server, this accepts
            // any path and query, offers no polling transport and upgrades every request straight
            // to WebSocket.
            String target = line.split(" ")[1];
            while (!(line = readLine(in)).isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Sec-WebSocket-Key")) {
                    key = line.substring(colon + 1).trim();
                }
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + GUID).getBytes(StandardCharsets.US_ASCII)));
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            handshakes.add(target);
            clients.add(socket);
            // Session ids are sequential (sid-1, sid-2 and so on), counted over all handshakes,
            // where a real Engine.IO server generates random ones.
            send(socket, "0{\"sid\":\"sid-" + handshakes.size() + "\",\"upgrades\":[],\"pingInterval\":"
                    + pingInterval + ",\"pingTimeout\":" + pingTimeout + "}");
            send(socket, "40");
            // No ping timeout is enforced here, whereas a real Engine.IO v3 server drops a client
            // that sends no ping within pingInterval plus pingTimeout.
            while (true) {
                int b0 = in.readUnsignedByte();
                int b1 = in.readUnsignedByte();
                long length = b1 & 0x7F;
                if (length == 126) {
                    length = in.readUnsignedShort();
                } else if (length == 127) {
                    length = in.readLong();
                }
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0) {
                    in.readFully(mask);
                }
                byte[] payload = new byte[(int) length];
                in.readFully(payload);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                // Binary and continuation frames are ignored. Socket.io packets from the client,
                // such as disconnect 41, are only queued and not acted on.
                int opcode = b0 & 0x0F;
                if (opcode == 8) {
                    frame(socket, 8, payload);
                    break;
                } else if (opcode == 9) {
                    frame(socket, 10, payload);
                } else if (opcode == 1) {
                    String text = new String(payload, StandardCharsets.UTF_8);
                    if ("2".equals(text)) {
                        pings.incrementAndGet();
                        if (answerPings) {
                            send(socket, "3");
                        }
                    } else {
                        received.add(text);
                        listeners.forEach(l -> l.accept(text));
                    }
                }
            }
        } catch (Exception e) {
            // Connection ended or cut.
        } finally {
            close(socket);
        }
    }

    private void close(Socket socket) {
        clients.remove(socket);
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private void send(Socket socket, String text) {
        frame(socket, 1, text.getBytes(StandardCharsets.UTF_8));
    }

    private void frame(Socket socket, int opcode, byte[] payload) {
        try {
            synchronized (socket) {
                OutputStream out = socket.getOutputStream();
                out.write(0x80 | opcode);
                if (payload.length < 126) {
                    out.write(payload.length);
                } else if (payload.length < 65536) {
                    out.write(126);
                    out.write(payload.length >> 8);
                    out.write(payload.length);
                } else {
                    out.write(127);
                    for (int i = 7; i >= 0; i--) {
                        out.write((int) ((long) payload.length >> (8 * i)));
                    }
                }
                out.write(payload);
                out.flush();
            }
        } catch (IOException e) {
            close(socket);
        }
    }

    private static String readLine(DataInputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        if (c == -1 && line.length() == 0) {
            throw new IOException("closed");
        }
        return line.toString();
    }
}
