// Stand-in for the CS2 PPCS P2P SDK (com.p2p.pppp_api.PPCS_APIs, vendor library with native code,
// not served by any registry). Instead of P2P hole punching it carries each session over one TCP
// connection to the device address in the system property "pppp.device.address" (host:port,
// default 127.0.0.1:32100). Framing on the wire, both directions: [channel byte][int32 BE length]
// [bytes]. Right after connecting the client sends one frame on channel 0xFF holding the p2p id.
// Return codes follow the SDK: >= 0 success / session id, -3 timeout, -11 invalid session,
// -12 closed by remote, -6 device unreachable.
package com.p2p.pppp_api;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PPCS_APIs {
    public static final int ERROR_PPCS_SUCCESSFUL = 0;
    public static final int ERROR_PPCS_NOT_INITIALIZED = -1;
    public static final int ERROR_PPCS_ALREADY_INITIALIZED = -2;
    public static final int ERROR_PPCS_TIME_OUT = -3;
    public static final int ERROR_PPCS_DEVICE_NOT_ONLINE = -6;
    public static final int ERROR_PPCS_INVALID_SESSION_HANDLE = -11;
    public static final int ERROR_PPCS_SESSION_CLOSED_REMOTE = -12;
    public static final int ERROR_PPCS_SESSION_CLOSED_CALLED = -14;

    public static final String ADDRESS_PROPERTY = "pppp.device.address";
    private static final int CONNECT_TIMEOUT_MS = 5000;

    private static volatile boolean initialized;
    private static final AtomicInteger nextSession = new AtomicInteger(1);
    private static final Map<Integer, Session> sessions = new ConcurrentHashMap<>();

    /**
     * The parameter is ignored here, while the SDK reads its P2P server string from it.
     */
    public static int PPCS_Initialize(byte[] parameter) {
        if (initialized) {
            return ERROR_PPCS_ALREADY_INITIALIZED;
        }
        initialized = true;
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static int PPCS_DeInitialize() {
        for (Integer sid : sessions.keySet()) {
            PPCS_ForceClose(sid);
        }
        initialized = false;
        return ERROR_PPCS_SUCCESSFUL;
    }

    /**
     * Probes only the TCP device address and ignores udpPort, while the SDK tests the internet,
     * its servers and the NAT type; NAT_Type stays 0 here and the WAN IP is just the LAN IP.
     */
    public static int PPCS_NetworkDetect(st_PPCS_NetInfo info, int udpPort) {
        if (!initialized) {
            return ERROR_PPCS_NOT_INITIALIZED;
        }
        InetSocketAddress address = deviceAddress();
        try (Socket socket = new Socket()) {
            socket.connect(address, CONNECT_TIMEOUT_MS);
            info.bFlagInternet = 1;
            info.bFlagHostResolved = 1;
            info.bFlagServerHello = 1;
            info.MyLanIP = socket.getLocalAddress().getHostAddress();
            info.MyWanIP = info.MyLanIP;
        } catch (IOException e) {
            info.bFlagHostResolved = (byte) (address.isUnresolved() ? 0 : 1);
        }
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static int PPCS_Connect(String did, byte bEnableLanSearch, int udpPort) {
        return PPCS_ConnectByServer(did, bEnableLanSearch, udpPort, null);
    }

    /**
     * bEnableLanSearch, udpPort and serverString are ignored and did is only sent in the first
     * frame, while the SDK uses them to find the device by LAN search or through its servers.
     */
    public static int PPCS_ConnectByServer(String did, byte bEnableLanSearch, int udpPort, String serverString) {
        if (!initialized) {
            return ERROR_PPCS_NOT_INITIALIZED;
        }
        Socket socket = new Socket();
        try {
            socket.setTcpNoDelay(true);
            socket.connect(deviceAddress(), CONNECT_TIMEOUT_MS);
            Session session = new Session(socket);
            session.write(0xFF, did == null ? new byte[0] : did.getBytes(StandardCharsets.UTF_8));
            int sid = nextSession.getAndIncrement();
            sessions.put(sid, session);
            session.start("PPCS-session-" + sid);
            return sid;
        } catch (IOException e) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            return ERROR_PPCS_DEVICE_NOT_ONLINE;
        }
    }

    public static int PPCS_Check(int sessionHandle, st_PPCS_Session info) {
        Session session = sessions.get(sessionHandle);
        if (session == null) {
            return ERROR_PPCS_INVALID_SESSION_HANDLE;
        }
        if (session.closedByRemote) {
            return ERROR_PPCS_SESSION_CLOSED_REMOTE;
        }
        info.mode = 0;
        info.myWanIP = session.socket.getLocalAddress().getHostAddress();
        info.remoteIP = session.socket.getInetAddress().getHostAddress();
        info.remotePort = session.socket.getPort();
        return ERROR_PPCS_SUCCESSFUL;
    }

    /**
     * Reads up to size[0] bytes of the channel into buf, waiting at most timeoutMs for the first
     * byte; size[0] is set to the count read. Returns -3 when nothing arrived in time.
     */
    public static int PPCS_Read(int sessionHandle, byte channel, byte[] buf, int[] size, int timeoutMs) {
        // Returns as soon as any bytes are buffered, possibly fewer than asked, while the SDK's
        // read waits for the full size until the timeout and then gives -3 with the partial count
        // in size[0].
        Session session = sessions.get(sessionHandle);
        int wanted = size[0];
        size[0] = 0;
        if (session == null) {
            return ERROR_PPCS_INVALID_SESSION_HANDLE;
        }
        ChannelBuffer in = session.channel(channel & 0xFF);
        int got;
        try {
            got = in.read(buf, wanted, timeoutMs);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            got = 0;
        }
        size[0] = got;
        if (got > 0) {
            return ERROR_PPCS_SUCCESSFUL;
        }
        if (session.closedLocally) {
            return ERROR_PPCS_SESSION_CLOSED_CALLED;
        }
        if (session.closedByRemote) {
            return ERROR_PPCS_SESSION_CLOSED_REMOTE;
        }
        return ERROR_PPCS_TIME_OUT;
    }

    public static int PPCS_Write(int sessionHandle, byte channel, byte[] data, int dataSize) {
        Session session = sessions.get(sessionHandle);
        if (session == null) {
            return ERROR_PPCS_INVALID_SESSION_HANDLE;
        }
        try {
            byte[] out = new byte[dataSize];
            System.arraycopy(data, 0, out, 0, dataSize);
            session.write(channel & 0xFF, out);
            return dataSize;
        } catch (IOException e) {
            session.closedByRemote = true;
            return ERROR_PPCS_SESSION_CLOSED_REMOTE;
        }
    }

    /** Writes go straight to the socket, so nothing is ever pending. */
    public static int PPCS_Check_Buffer(int sessionHandle, byte channel, int[] writeSize, int[] readSize) {
        Session session = sessions.get(sessionHandle);
        if (session == null) {
            return ERROR_PPCS_INVALID_SESSION_HANDLE;
        }
        if (writeSize != null) {
            writeSize[0] = 0;
        }
        if (readSize != null) {
            readSize[0] = session.channel(channel & 0xFF).available();
        }
        return session.closedByRemote ? ERROR_PPCS_SESSION_CLOSED_REMOTE : ERROR_PPCS_SUCCESSFUL;
    }

    public static int PPCS_Close(int sessionHandle) {
        Session session = sessions.remove(sessionHandle);
        if (session == null) {
            return ERROR_PPCS_INVALID_SESSION_HANDLE;
        }
        session.close();
        return ERROR_PPCS_SUCCESSFUL;
    }

    /**
     * Same as PPCS_Close here, while in the SDK Close lets queued writes go out first and
     * ForceClose drops them.
     */
    public static int PPCS_ForceClose(int sessionHandle) {
        return PPCS_Close(sessionHandle);
    }

    static InetSocketAddress deviceAddress() {
        String value = System.getProperty(ADDRESS_PROPERTY, "127.0.0.1:32100");
        int colon = value.lastIndexOf(':');
        return new InetSocketAddress(value.substring(0, colon), Integer.parseInt(value.substring(colon + 1)));
    }

    /** One TCP connection demultiplexed into per-channel byte buffers by a reader thread. */
    static final class Session implements Runnable {
        final Socket socket;
        final DataOutputStream out;
        final DataInputStream in;
        final Map<Integer, ChannelBuffer> channels = new ConcurrentHashMap<>();
        volatile boolean closedByRemote;
        volatile boolean closedLocally;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
            this.in = new DataInputStream(socket.getInputStream());
        }

        void start(String name) {
            Thread reader = new Thread(this, name);
            reader.setDaemon(true);
            reader.start();
        }

        ChannelBuffer channel(int ch) {
            return channels.computeIfAbsent(ch, k -> new ChannelBuffer());
        }

        synchronized void write(int ch, byte[] data) throws IOException {
            out.writeByte(ch);
            out.writeInt(data.length);
            out.write(data);
            out.flush();
        }

        @Override
        public void run() {
            try {
                while (true) {
                    int ch = in.readUnsignedByte();
                    byte[] data = new byte[in.readInt()];
                    in.readFully(data);
                    channel(ch).append(data);
                }
            } catch (IOException e) {
                closedByRemote = true;
                for (ChannelBuffer buffer : channels.values()) {
                    buffer.wake();
                }
            }
        }

        void close() {
            closedLocally = true;
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    static final class ChannelBuffer {
        private byte[] data = new byte[0];
        private int start;
        private int end;
        private boolean closed;

        synchronized void append(byte[] bytes) {
            if (end + bytes.length > data.length) {
                int used = end - start;
                byte[] grown = new byte[Math.max(data.length, used + bytes.length) * 2];
                System.arraycopy(data, start, grown, 0, used);
                data = grown;
                start = 0;
                end = used;
            }
            System.arraycopy(bytes, 0, data, end, bytes.length);
            end += bytes.length;
            notifyAll();
        }

        synchronized int read(byte[] buf, int wanted, int timeoutMs) throws InterruptedException {
            long deadline = System.currentTimeMillis() + timeoutMs;
            while (end == start && !closed) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    return 0;
                }
                wait(left);
            }
            if (end == start) {
                return 0;
            }
            int n = Math.min(wanted, end - start);
            System.arraycopy(data, start, buf, 0, n);
            start += n;
            return n;
        }

        synchronized int available() {
            return end - start;
        }

        synchronized void wake() {
            closed = true;
            notifyAll();
        }
    }
}
