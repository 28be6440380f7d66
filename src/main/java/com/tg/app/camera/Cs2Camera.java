/*
 * Connects a camera through the PPCS peer-to-peer library and moves its command, video and audio
 * traffic over numbered channels of one session. startConnect picks a search-mode byte from the
 * device attributes or device type, can wake a low-power device by contacting state servers and
 * dialling PPCS at the same time, then opens the session, starts the command thread and sends the
 * password. readPPCS is the blocking read that findAVFrames and recvIOCtrlFromDeviceHandle build
 * on; it also turns library errors into connection-state updates and can close the session. The
 * fields sessionID, secondSID, connectionState, lowPowerDevice and closedByTimeout are shared
 * between the connect path, the wake-up threads and the reader threads, and several updates happen
 * under the object lock. initIOTC has to succeed once per process before any connect call.
 */
package com.tg.app.camera;

import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.p2p.pppp_api.PPCS_APIs;
import com.p2p.pppp_api.st_PPCS_NetInfo;
import com.p2p.pppp_api.st_PPCS_Session;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.camera.base.tookit.ConsoleEvents;
import com.brirolin.core.camera.base.tookit.PeerServerLogging;
import com.tg.app.util.BizLogWrapper;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGLog;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.data.http.entity.AVFrames;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.spi.SelectorProvider;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;

/**
 * PPCS-based camera; the library is initialised the first time any instance is built, and each
 * instance owns at most one active session plus a spare one in secondSID.
 */
public class Cs2Camera extends P2pCamera {

    private static final String TAG = "CameraLog#Cs2";
    /**
     * Fed into the PPCS init JSON as SessAliveSec and MaxNumSess.
     */
    static final int DEFAULT_SESSALIVESEC = 8;
    static final int DEFAULT_MAXNUMSESS = 128;
    /**
     * Process-wide flag set by initIOTC when the library accepts its init string; the constructors
     * check it so initialisation runs only while it is false.
     */
    public static boolean iotcInitialized = false;
    /**
     * Comma-separated list of host:port entries. When it is set, startConnect uses it for
     * peer-server logging and the low-power wake-up path sends the device id to it.
     */
    public String p2pStateServer;
    public PeerServerLogging peerServerLogging;

    /**
     * Search-mode bytes handed to PPCS_Connect; doorbell, 4G battery and relay share one value,
     * and battery WiFi shares the default value.
     */
    public final byte defaultSearchMode = 0x7B;
    public final byte lanOnlySearchMode = 0x3F;
    public final byte relaySearchMode = 0x5E;
    public final byte doorbellSearchMode = 0x5E;
    public final byte battery4GSearchMode = 0x5E;
    public final byte batteryWifiSearchMode = 0x7B;

    /**
     * Written by both wake-up tasks in startLowPowerWakeUp; the waiting loop stops as soon as
     * either one sets it.
     */
    public boolean wokenUp = false;
    /**
     * Set by readPPCS when the session dies while connectionState is 1. startConnect then starts
     * from relaySearchMode, and nothing here clears the flag.
     */
    public boolean closedByTimeout = false;

    /**
     * Holds a second session opened while sessionID was already taken, either by the concurrent
     * wake-up connect or by the low-power retry in startConnect; -1 means there is none.
     */
    public volatile int secondSID = -1;


    /**
     * Uses fixed default credentials and p2p id; the first instance in the process triggers
     * initIOTC.
     */
    public Cs2Camera(String uid) {
        super(uid, "BRIROLIN-000500-CYEEJ", "icam365", "12345");
        if (!iotcInitialized) {
            initIOTC();
        }
    }

    /**
     * Same as the one-argument constructor but with caller-supplied p2p id and credentials.
     */
    public Cs2Camera(String uid, String p2pid, String user, String pwd) {
        super(uid, p2pid, user, pwd);
        if (!iotcInitialized) {
            initIOTC();
        }
    }

    /**
     * Decodes a 16-byte frame header, so vBuffer must hold at least 16 bytes. Byte 0 is the codec,
     * byte 1 the sub type (0 main stream, 1 sub stream in findAVFrames) and byte 2 the flags.
     * Bytes 8 to 11 hold the payload length, which callers read themselves.
     */
    public static AVFrames toAvFrames(byte[] vBuffer) {
        int codecId = 0x000000FF & vBuffer[0];
        int mSubType = 0x000000FF & vBuffer[1];
        int mFlag = 0x000000FF & vBuffer[2];
        // 24-bit little-endian sort number; for example, bytes 0x10, 0x02, 0x00 give 0x000210 =
        // 528.
        int mSortNo = vBuffer[5] & 0xFF
                | (vBuffer[6] & 0xFF) << 8
                | (vBuffer[7] & 0xFF) << 16;
        // The little-endian int at offset 12 is the frame timestamp, and the AVFrames is built
        // without payload data.
        int mTimestamp = Packet.byteArrayToInt_Little(vBuffer, 12);
        AVFrames fs = new AVFrames(mFlag, null, mTimestamp);
        fs.setMediaCodec(codecId);
        fs.setSortNo(mSortNo);
        fs.setSubType(mSubType);
        return fs;
    }

    /**
     * PPCS half of the low-power wake-up; it dials with the search mode already stored by
     * startConnect.
     */
    private void lowPowerWakeUp() {
        byte enableLanSearch = getEnableLanSearch();
        // This can return after startConnect has begun its own connect, so the result may land in
        // either slot.
        int sessionID = connectPpcs(enableLanSearch, false);
        // The lock makes sure that whichever connect finishes first becomes sessionID, and the
        // later one is kept in secondSID rather than overwriting it.
        synchronized (this) {
            if (this.sessionID < 0) {
                this.sessionID = sessionID;
            } else {
                this.secondSID = sessionID;
            }
        }
        // A session id above 0 counts as woken, so this task can end the wait in
        // startLowPowerWakeUp without the state-server reply.
        wokenUp = sessionID > 0;
        TGLog.d(TAG, "[lowPowerDeviceWakeUp] ppcs end ret:" + this.sessionID + " secondSID:" + secondSID);
    }

    /**
     * Runs the state-server wake-up (7000 ms budget) and a PPCS connect on two threads and returns
     * when one of them reports success or both have finished.
     */
    public final void startLowPowerWakeUp() {
        wokenUp = false;
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "wake-by-server-start");
        // The pool is private to this call and has exactly one thread per wake-up path.
        ExecutorService executor = Executors.newFixedThreadPool(2, runnable -> {
            Thread thread = new Thread(runnable);
            thread.setName("lowPowerDeviceWakeUp");
            return thread;
        });
        // Succeeds when any listed state server sends a reply within 7 seconds.
        Future<?> serverWakeUp = executor.submit(() -> {
            TGLog.d(TAG, "[lowPowerDeviceWakeUp]  futureWakeup");
            wokenUp = listenOnLowPowerSimDeviceWakeUp(7000);
            TGLog.d(TAG, "[lowPowerDeviceWakeUp] futureWakeup end");
        });
        // The caller's thread then blocks in the loop below, re-reading wokenUp without sleeping.
        Future<?> ppcsWakeUp = executor.submit(this::lowPowerWakeUp);
        // 等待任一方式唤醒成功，或两者都结束
        while (!wokenUp && (!serverWakeUp.isDone() || !ppcsWakeUp.isDone())) {}
        // Interrupts whichever task is still running; a PPCS connect that completes afterwards can
        // still store its session through the lock in lowPowerWakeUp.
        executor.shutdownNow();
    }

    @Override
    public void clearBuffer(int avChannel) {
        // Does nothing without an open session, and never drains for low-power devices.
        if (sessionID > 0) {
            //清除音视频的缓存数据
            if (!lowPowerDevice) {
                int len;
                // Drains the channel in 5120-byte reads with a 50 ms timeout and stops at the
                // first short read or error. For example, 12000 pending bytes are read as 5120,
                // 5120 and 1760.
                do {
                    byte[] buffer = new byte[5120];
                    int[] pframeInfoSize = new int[1];
                    pframeInfoSize[0] = 5120;
                    // pframeInfoSize carries the buffer capacity in and the number of bytes read
                    // out.
                    int nRet = PPCS_APIs.PPCS_Read(this.sessionID, (byte) avChannel, buffer, pframeInfoSize, 50);
                    TGLog.d(TAG, "ThreadCS2Video channel:%d clearBuffer  ret :%d %d", avChannel, nRet, pframeInfoSize[0]);
                    if (nRet < 0) {
                        return;
                    }
                    len = pframeInfoSize[0];
                    TGLog.d(TAG, "ThreadCS2Video channel:%d clearBuffer :%d", avChannel, len);
                } while (len >= 5120);
            }
        }
    }

    /**
     * Also stops the peer-server logger that startConnect may have started.
     */
    @Override
    public void disconnectInternal() {
        super.disconnectInternal();
        if (peerServerLogging != null) {
            peerServerLogging.stop();
        }
    }

    /**
     * 读取并解析视频帧
     *
     * @param channel channel
     */
    @Override
    public void findAVFrames(int channel) {
        // Each call reads a 256-byte block and looks in it for the 00 00 00 01 start code. The 16
        // bytes in front of that code are taken as the frame header.
        byte[] data = readPPCS((byte) channel, 256);
        if (data != null) {
            int pframe_len = 0;
            int start_len = 0;
            AVFrames fs = null;
            // start_len counts the bytes of data still left after the frame just described. A
            // negative value means the frame's payload runs past the end of data by that many
            // bytes.
            for (int i = 0; i < data.length; i++) {
                // i > 15 guarantees 16 header bytes before the start code, and i < length - 3
                // keeps the four-byte match inside the array.
                if ((i < data.length - 3) && (data[i] == 0x00 && data[i + 1] == 0x00 && data[i + 2] == 0x00 && data[i + 3] == 0x01) && i > 15) {
                    byte[] buf = new byte[16];
                    System.arraycopy(data, i - 16, buf, 0, buf.length);
                    fs = toAvFrames(buf);
                    if (channel == 3) {
                        fs.setPlayback(true);
                    }
                    // Frame length, read from header offset 8.
                    pframe_len = Packet.byteArrayToInt_Little(buf, 8);
                    TGLog.d(TAG, getTag() + "Video2 sessionID:%d  channel:%d ,nCodecId:%x ,  recvSize :%d timestamp :%s  frameType：%d  %s", sessionID, channel, fs.getMediaCodec(), pframe_len, fs.getTimestamp(), fs.getFlags(), Thread.currentThread().getName());
                    if (fs.isVideoMediaFormat()) {
                        // A header counts only if it is a video format with a length from 0 to
                        // 1048576 bytes (1 MiB); otherwise scanning goes on at the next byte.
                        if (pframe_len >= 0 && pframe_len <= 1048576) {
                            // The payload starts at the start code. For example, with i = 20 and
                            // length 100, start_len = 256 - 20 - 100 = 136, which means the next
                            // header begins inside this block.
                            start_len = data.length - i;
                            start_len -= pframe_len;
                            break;
                        }
                    }
                    // Reached only for a rejected header, which resets the key-frame marker.
                    this.iFrameFirst = false;
                }
            }
            // Walks the headers that follow inside the block until the leftover is used up or
            // turns negative.
            while (start_len > 0) {
                byte[] buf = new byte[16];
                // A header that straddles the end of the block is finished by reading the missing
                // 16 - start_len bytes, and the method gives up if that read fails.
                if (start_len < 16) {
                    byte[] temp = readPPCS((byte) channel, 16 - start_len);
                    if (temp == null) {
                        return;
                    }
                    System.arraycopy(data, data.length - start_len, buf, 0, start_len);
                    System.arraycopy(temp, 0, buf, start_len, 16 - start_len);
                } else {
                    System.arraycopy(data, data.length - start_len, buf, 0, 16);
                }
                // Here fs and pframe_len describe the next frame and feed the tail read below if
                // the loop ends negative.
                fs = toAvFrames(buf);
                if (channel == 3) {
                    fs.setPlayback(true);
                }
                pframe_len = Packet.byteArrayToInt_Little(buf, 8);
                TGLog.d(TAG, getTag() + " Video3 sessionID:%d  channel:%d ,nCodecId:%x ,  recvSize :%d timestamp :%s  frameType：%d  %s", sessionID, channel, fs.getMediaCodec(), pframe_len, fs.getTimestamp(), fs.getFlags(), Thread.currentThread().getName());
                // Same limits as the first scan: a video format with a length up to 1 MiB.
                if (fs.isVideoMediaFormat()) {
                    if (pframe_len >= 0 && pframe_len <= 1048576) {
                        // When the header itself was split, its whole payload is still unread, so
                        // it is read in one call and delivered, which ends the block.
                        if (start_len < 16) {
                            byte[] temp2 = readPPCS((byte) channel, pframe_len);
                            if (temp2 != null && isReadChannelRuning(channel)) {
                                fs.setData(temp2);
                                if (fs.getFlags() == 1) {
                                    this.iFrameFirst = true;
                                }
                                if (cameraAVListener != null) {
                                    if (fs.getSubType() == 0) {
                                        cameraAVListener.receiveVideoData(fs);
                                    } else if (fs.getSubType() == 1) {
                                        cameraAVListener.receiveSubVideoData(fs);
                                    }
                                }
                            }
                            start_len = 0;
                        } else {
                            // Skips this frame's payload and header inside the block. For example,
                            // start_len 136 with length 200 gives 136 - 200 - 16 = -80, so 80
                            // payload bytes are still to be read.
                            start_len -= pframe_len;
                            start_len -= 16;
                        }
                        continue;
                    }
                }
                // An unusable header skips only its own 16 bytes. fs is cleared, so a negative
                // leftover reads its tail bytes but delivers nothing.
                this.iFrameFirst = false;
                start_len -= 16;
                fs = null;
            }
            // The last frame is split between this block and the next bytes on the channel, and
            // the missing tail is read now.
            if (start_len < 0) {
                byte[] tail = readPPCS((byte) channel, Math.abs(start_len));
                if (tail == null || fs == null || !isReadChannelRuning(channel)) {
                    return;
                }
                // head_len is the part of the payload already in data. For example, length 5000
                // with i = 20 gives start_len = -4764 and head_len = 236, and the frame is
                // data[20..256) followed by 4764 read bytes.
                int head_len = pframe_len + start_len;
                byte[] frame = new byte[pframe_len];
                System.arraycopy(data, data.length - head_len, frame, 0, head_len);
                System.arraycopy(tail, 0, frame, head_len, tail.length);
                fs.setData(frame);
                if (fs.getFlags() == 1) {
                    this.iFrameFirst = true;
                }
                if (cameraAVListener != null) {
                    if (fs.getSubType() == 0) {
                        cameraAVListener.receiveVideoData(fs);
                    } else if (fs.getSubType() == 1) {
                        cameraAVListener.receiveSubVideoData(fs);
                    }
                }
            }
        }
    }

    /**
     * 模拟低功耗设备唤醒
     *
     * @param timeOut 唤醒时间
     * @return 是否监听到
     */
    public boolean listenOnLowPowerSimDeviceWakeUp(int timeOut) {
        // Needs p2pStateServer with at least one colon and a non-empty p2pid, and returns false
        // without any network use otherwise.
        long begin = SystemClock.uptimeMillis();
        TGLog.i(TAG, "lowPowerDeviceWakeUp p2p_state_server: " + p2pStateServer);
        // Every comma-separated entry must parse as a URI with host and port, because an entry
        // that fails to connect throws and ends the whole wait.
        if (!TextUtils.isEmpty(p2pStateServer) && p2pStateServer.contains(":") && !TextUtils.isEmpty(this.p2pid)) {
            // Uses one non-blocking socket per server, and a single selector waits on all of them.
            String[] servers = this.p2pStateServer.split(",");
            Selector selector = null;
            SocketChannel[] socketChannels = new SocketChannel[servers.length];
            String remoteAddress = "";
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "wake-by-server-and-listen", p2pStateServer);
            boolean hasResponse = false;
            try {
                // The selector and every opened channel are closed in the finally block, whatever
                // the outcome.
                selector = SelectorProvider.provider().openSelector();
                for (int i = 0; i < servers.length; i++) {
                    Uri uri = Uri.parse(servers[i]);
                    SocketChannel sc = SocketChannel.open();
                    socketChannels[i] = sc;
                    // Non-blocking connect returns at once; completion is picked up below as an
                    // OP_CONNECT event.
                    sc.configureBlocking(false);
                    sc.connect(new InetSocketAddress(uri.getHost(), uri.getPort()));
                    sc.register(selector, SelectionKey.OP_CONNECT);

                }
                // Only the first comma-separated part of p2pid is sent, followed by a newline. For
                // example, "A,B" sends "A\n", because split always yields at least one element.
                String ident = this.p2pid + "\n";
                String[] devices = this.p2pid.split(",");
                // String.split never returns null or an empty array for a non-empty id, so this
                // branch always replaces the value set above.
                if (devices != null && devices.length > 0) {
                    ident = devices[0] + "\n";
                }
                TGLog.i(TAG, "lowPowerDeviceWakeUp " + ident);
                // timeOut is a millisecond budget for the whole wait, not for each select.
                while (timeOut > 0) {
                    long startMills = System.currentTimeMillis();
                    // Blocks for at most the remaining budget; a return of 0 means it timed out
                    // with no ready channel.
                    if (selector.select(timeOut) > 0) {
                        Set<SelectionKey> selectorKeys = selector.selectedKeys();
                        Iterator<SelectionKey> iter = selectorKeys.iterator();
                        while (iter.hasNext()) {
                            SelectionKey key = iter.next();
                            SocketChannel socketChannel = (SocketChannel) key.channel();
                            // A channel still registered for OP_CONNECT is finishing its connect.
                            // Once connected it sends the id and is re-registered for reading,
                            // which replaces the connect interest.
                            if ((key.interestOps() & SelectionKey.OP_CONNECT) != 0) {
                                try {
                                    // finishConnect returning false leaves the key as it is, so it
                                    // is tried again on a later select.
                                    if (socketChannel.finishConnect()) {
                                        socketChannel.write(ByteBuffer.wrap(ident.getBytes()));
                                        socketChannel.register(selector, SelectionKey.OP_READ);
                                    }
                                } catch (IOException e) {
                                    // A server that refuses leaves the others listening.
                                    socketChannel.close();
                                }
                            } else {
                                // Any reply of one or more bytes counts as the wake-up answer; its
                                // content is only logged.
                                ByteBuffer readBuffer = ByteBuffer.allocate(1024);
                                int resultLen = socketChannel.read(readBuffer);
                                // A read of 0 bytes, or -1 for a closed stream, is ignored and the
                                // wait goes on.
                                if (resultLen > 0) {
                                    String data = new String(readBuffer.array(), 0, resultLen);

                                    // SocketChannel.getRemoteAddress is only available from API
                                    // 24, so older systems log no address.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        remoteAddress = socketChannel.getRemoteAddress().toString();
                                        TGLog.i(TAG, "[listenOnLowPowerSimDeviceWakeUp][Receive-Response]  " + remoteAddress);
                                        TGLog.i(TAG, "[listenOnLowPowerSimDeviceWakeUp][Receive-Response]     ｜______ " + data);
                                    }
                                    // break
                                    hasResponse = true;
                                    // Setting the budget to 0 ends the outer loop; the break only
                                    // leaves the key iteration.
                                    timeOut = 0;
                                    break;
                                }

                            }
                        }
                    }
                    long fixedMills = System.currentTimeMillis();
                    // Subtracts the wall time this round took. For example, a 7000 ms budget and a
                    // select that returns after 2500 ms leaves 4500 ms.
                    timeOut -= (fixedMills - startMills);
                }
            } catch (Exception e) {
                // Any exception, such as a bad host or an unreachable server, ends the wait with
                // the result gathered so far.
                TGLog.e(TAG, "lowPowerDeviceWakeUp " + e);
                e.printStackTrace();
            } finally {
                try {
                    // Slots for channels never opened stay null and are skipped.
                    for (SocketChannel socketChannel : socketChannels) {
                        // close channel
                        if (socketChannel != null) {
                            socketChannel.close();
                        }
                    }
                    if (selector != null) {
                        selector.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            long end = SystemClock.uptimeMillis();
            TGLog.i(TAG, "[listenOnLowPowerSimDeviceWakeUp][Result] success=" + hasResponse + " time=" + (end - begin));
            // Reports the elapsed time and the replying server address, which stays empty when no
            // reply came or on API levels below 24.
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, hasResponse ? "wake-by-server-command-success" : "wake-by-server-command-timeout", String.valueOf(end - begin) + "毫秒 " + remoteAddress);

            return hasResponse;
        }

        // Reached only when the server list or p2pid check fails.
        return false;
    }

    /**
     * Runs the library's network check and prints its flags, NAT type and addresses to standard
     * output; it changes no state.
     */
    public void networkDetect() {
        st_PPCS_NetInfo NetInfo = new st_PPCS_NetInfo();
        System.out.println("--------------------------NetInfo----------------------------------");
        PPCS_APIs.PPCS_NetworkDetect(NetInfo, 0);
        String InternetReachable;
        if (NetInfo.getbFlagInternet() == 1) {
            InternetReachable = "Internet Reachable      : YES\n";
        } else {
            InternetReachable = "Internet Reachable      : NO\n";
        }
        System.out.println(InternetReachable);
        String P2PServerIPresolved;
        if (NetInfo.getbFlagHostResolved() == 1) {
            P2PServerIPresolved = "P2P Server IP resolved : YES\n";
        } else {
            P2PServerIPresolved = "P2P Server IP resolved : NO\n";
        }
        System.out.println(P2PServerIPresolved);
        String P2PServerHelloAck;
        //检测P2P服务器，UDP端口是否可以访问
        if (NetInfo.getbFlagServerHello() == 1) {
            P2PServerHelloAck = "P2P Server Hello Ack    : YES\n";
        } else {
            P2PServerHelloAck = "P2P Server Hello Ack    : NO\n";
        }
        System.out.println(P2PServerHelloAck);
        int my_nat = NetInfo.getNAT_Type();
        // NAT types 0 to 3 are mapped to text, and the result goes into the same variable as the
        // hello-ack line.
        switch (my_nat) {
            case 0:
                P2PServerHelloAck = "Local NAT Type            : UnKnow";
                break;
            case 1:
                P2PServerHelloAck = "Local NAT Type  : IP-Restricted Cone";
                break;
            case 2:
                P2PServerHelloAck = "Local NAT Type  : Port-Restricted Cone";
                break;
            case 3:
                P2PServerHelloAck = "Local NAT Type            : Symmetric";
                break;
        }
        System.out.println(P2PServerHelloAck);

        System.out.println(NetInfo.getMyWanIP());
        System.out.println(NetInfo.getMyLanIP());
        System.out.println("--------------------------------------------------------------");

    }

    /**
     * Stops the worker threads via the parent, clears the low-power reconnect flag and moves to
     * state 3. Listeners are told only when the state actually changes, so repeated quits do not
     * send repeated notices.
     */
    @Override
    public synchronized void quitThread(boolean isQuitByElegant) {
        super.quitThread(isQuitByElegant);
        TGLog.trace(TAG);
        isLPReconnect = false;
        TGLog.i(TAG, "quitThread " + this.sessionID);
        // The check keeps a session already in state 3 from sending a duplicate notice.
        if (this.connectionState != 3) {
            this.connectionState = 3;
            receiveUpdateConnectStates(this.connectionState);
        }
    }

    @Override
    public byte[] readP2PData(byte channel, int len) {
        return readPPCS(channel, len);
    }

    /**
     * Blocks until exactly len bytes have arrived on the channel and returns them, or returns null
     * on a session error or when the buffer cannot be allocated.
     */
    public byte[] readPPCS(byte channel, int len) {
        try {
            byte[] buffer = new byte[len];
            int readLen = len;
            int pos = 0;
            // PPCS_Read may return fewer bytes than asked, so the loop keeps asking for the rest
            // and appends at pos.
            while (readLen > 0) {
                int[] size = new int[1];
                byte[] data = new byte[readLen];
                size[0] = readLen;
                // size goes in as the request and comes out as the number of bytes actually read.
                int ret = PPCS_APIs.PPCS_Read(this.sessionID, channel, data, size, timeout_ms);
                int readN = size[0];
                // A read timeout (-3) is not an error here. It only runs the session and video
                // timeout checks and then reads again.
                if (ret >= 0 || ret == -3) {
                    //TimeOut 时，忽略报错，强行继续阻塞读
                    if (ret == -3) {
                        checkP2pSessionTimeOut();
                        checkP2pVideoTimeOut(channel);
                    }
                    // Any real read resets the timeout tracking used by the checks above.
                    if (ret != -3) {
                        sessionTimeOutFixed();
                    }
                    // Zero bytes retries at once, with the same remaining length.
                    if (readN == 0)
                        continue;
                    readLen -= readN;
                    if (readN > 0)
                        System.arraycopy(data, 0, buffer, pos, readN);
                    pos += readN;
                } else {
                    TGLog.d(TAG, "sessionID ：%d readPPCS channel:%d  ret = %d  %s", this.sessionID, channel, ret, Thread.currentThread().getName());
                    // Codes -11 to -14 end the session: state 13 is reported, the reader threads
                    // are stopped and the session is closed unless an outside listener exists. -12
                    // also reports state 15 first.
                    if (ret <= -11 && ret >= -14) {
                        if (ret == -12) {
                            receiveUpdateConnectStates(15);
                        }
                        // Marking the close as timeout-driven makes the next startConnect begin in
                        // relay search mode.
                        if (this.connectionState == 1) {
                            this.closedByTimeout = true;
                            BizLogWrapper.uploadLogN("p2p_transport", String.format("PPCS_SESSION_CLOSED_TIMEOUT：SID[%d] p2p:%s uuid:%s", this.sessionID, this.p2pid, this.uid, this.mode));
                        }
                        this.connectionState = 13;
                        receiveUpdateConnectStates(this.connectionState);
                        // Calls the parent version so that this class's quitThread does not
                        // override state 13 with 3.
                        super.quitThread(false);
                        // With an outside listener attached, the session is left open here.
                        if (!hasOutSideListener()) {
                            sessionClose();
                        }
                    } else if (ret != -14) {
                        TGLog.i(TAG, "sessionID ：%d readPPCS channel:%d  ret = %d  %s", this.sessionID, channel, ret, Thread.currentThread().getName());
                        this.connectionState = 3;
                        receiveUpdateConnectStates(this.connectionState);
                    }
                    // The caller gets null for every error, and -3 never gets here.
                    return null;
                }
            }
            return buffer;

        } catch (OutOfMemoryError e) {
            // An oversized len, for example one taken from a corrupt header, comes back as null
            // instead of throwing.
            TGLog.i(TAG, "readPPCS: outOfMemoryError = " + e);
            return null;
        }

    }

    /**
     * Reads one command: an 8-byte header, then a body of the size given in the header. A return
     * of -1 tells the caller the command thread has been stopped.
     */
    @Override
    public int recvIOCtrlFromDeviceHandle() {
        byte[] header = readPPCS((byte) 0, 8);
        if (!isRunningRecvIOCtrlThread) {
            return -1;
        }
        if (header != null) {
            // The header holds two little-endian ints: the command type at offset 0 and the body
            // size at offset 4.
            int ioctrlType = Packet.byteArrayToInt_Little(header, 0);
            int size = Packet.byteArrayToInt_Little(header, 4);
            TGLog.d(TAG, getTag() + " recvIOCtrlFromDeviceThread ioctrlType: %s [%x] size:%d ", getCmdInfo(ioctrlType), ioctrlType, size);
            // A command with no body is logged and dropped without calling the content handler.
            if (size <= 0) {
                return 0;
            }
            // The body may be null if the read fails, and it is passed on as it is.
            recvIOCtrlFromDeviceContentHandle(ioctrlType, readPPCS((byte) 0, size));
        }
        return 0;
    }

    /**
     * Sends a command on channel 0. A negative buffer-check result (an unusable session) is
     * returned as the error code without writing.
     */
    @Override
    public int sendIOCtrl(IOCtrlMsg ioCtrlMsg) {
        //先判断发送缓冲区是否满了
        int[] wrSize = new int[1];
        // Only the return code is used; the pending write size is not compared to any limit here.
        int nRet = PPCS_APIs.PPCS_Check_Buffer(this.sessionID, (byte) 0, wrSize, null);
        if (nRet < 0) {
            return nRet;
        } else {// 发送存储区
            byte[] SendBuffer = sendIOCtrlPaket(ioCtrlMsg);
            int ret = PPCS_APIs.PPCS_Write(this.sessionID, (byte) 0, SendBuffer, SendBuffer.length);

            return ret;
        }
    }

    /**
     * Low-power devices get the password sent with live streaming enabled.
     */
    @Override
    public boolean sendPasswordWithLiveStreamingEnabled() {
        return lowPowerDevice;
    }

    /**
     * Writes on the channel held in chIndexForSendAudio and drops the frame when more than 300 KiB
     * (307200 bytes) are already waiting to be sent.
     */
    @Override
    public void sendVideoFrame(byte[] data) {
        int channel = chIndexForSendAudio;
        int[] pWriteSize = new int[1];
        PPCS_APIs.PPCS_Check_Buffer(this.sessionID, (byte) channel, pWriteSize, null);
        final int thresholdValue = 300 * 1024;
        // Dropping keeps writes from piling up on a slow link; the caller is not told.
        if (pWriteSize[0] > thresholdValue) {
            TGLog.i(TAG, "[sendVideoFrame] CHANNEL BUSY， drop package: " + data.length);
            return;
        }
        PPCS_APIs.PPCS_Write(this.sessionID, (byte) chIndexForSendAudio, data, data.length);
    }

    /**
     * Closes the current session off the calling thread and resets sessionID to -1 at once, even
     * if it was already negative.
     */
    @Override
    public synchronized void sessionClose() {
        TGLog.d(TAG, "sessionClose sessionID = "+this.sessionID);
        if(this.sessionID>=0) {
            final int sid = this.sessionID;
            // The id is captured first, so the close targets this session even after sessionID
            // changes.
            new Thread(()->{
                TGLog.d(TAG, "sessionClose sessionID = "+sid);
                PPCS_APIs.PPCS_Close(sid);
            }).start();
        }
        // Clearing the id inside the lock stops later reads and writes from using the closing
        // session.
        this.sessionID = -1;
        TGLog.i(TAG, "[sessionClose] sessionID end = " + this.sessionID);
    }

    /**
     * Tries a normal close and falls back to a forced close when that returns non-zero, then
     * resets sessionID.
     */
    @Override
    public void sessionForceClose() {
        if (this.sessionID >= 0) {
            TGLog.i(TAG, String.format("uuid:%s CS2 Connect P2p: %s  disconnect sessionID:%d %s connect ppcsConnect bEnableLanSearch", this.uid, this.p2pid, this.sessionID, Thread.currentThread().getName()));
            if(PPCS_APIs.PPCS_Close(this.sessionID)!=0) {
                PPCS_APIs.PPCS_ForceClose(this.sessionID);
            }
        }
        TGLog.i(TAG, "[sessionForceClose]");
        this.sessionID = -1;
    }


    public void setP2pStateServer(String p2pStateServer) {
        this.p2pStateServer = p2pStateServer;
    }

    /**
     * Connect sequence: start logging, choose the search mode, wake low-power devices, open the
     * session (retrying some failures), then either set up the session or report the failure. A
     * second session is used only to replace a first one that is still in state 1 after a
     * one-second wait.
     */
    @Override
    public void startConnect() {
        TGLog.i(TAG, this.uid + " startConnect device_type " + this.device_type);
        TGLog.i(TAG, this.uid + " startConnect enableLanSearch " + this.enableLanSearch);
        // The logger restarts on every call, even when the early return below skips the connect.
        // It is stopped again on success or in disconnectInternal.
        if (!TextUtils.isEmpty(this.p2pStateServer)) {
            if (peerServerLogging != null) {
                peerServerLogging.stop();
            }
            peerServerLogging = new PeerServerLogging(this.uid, this.p2pStateServer, this.p2pid);
            peerServerLogging.start();
        }
        // An open session means nothing is left to connect.
        if (this.sessionID >= 0) {
            return;
        }


        byte searchMode = defaultSearchMode;
        // A session that was closed by timeout goes back to relay search mode.
        if (this.closedByTimeout) {
            //系统判断超时
            searchMode = relaySearchMode;
        }

        // JSON deviceAttrs take priority over device_type. A JSON parse error is caught and keeps
        // the mode chosen so far.
        if (!TextUtils.isEmpty(this.deviceAttrs)) {
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, this.uid, "device-attrs", this.deviceAttrs);
            TGLog.i(TAG, "[startConnect]  \"device_type\", user attrs:");
            TGLog.i(TAG, "[startConnect]     deviceAttrs = " + this.deviceAttrs);

            try {
                // A wakeup value together with network "sim" or "wifi" marks a battery device; a
                // wifi doorbell only changes the mode.
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(this.deviceAttrs);
                String wakeup = jsonObject.containsKey("wakeup") ? jsonObject.getString("wakeup") : "";
                String network = jsonObject.containsKey("network") ? jsonObject.getString("network") : "";
                String category = jsonObject.containsKey("category") ? jsonObject.getString("category") : "";
                String power = jsonObject.containsKey("power") ? jsonObject.getString("power") : "";
                TGLog.i(TAG, "[startConnect]     wakeup = " + wakeup);
                TGLog.i(TAG, "[startConnect]     network = " + network);
                TGLog.i(TAG, "[startConnect]     category = " + category);

                // 4G
                boolean is4GNetwork = !TextUtils.isEmpty(wakeup) && "sim".equals(network);
                // WIFI
                boolean isWifiBatteryNetwork = !TextUtils.isEmpty(wakeup) && "wifi".equals(network);
                // DoorBell
                boolean isWifiDoorBellNetwork = "doorbell".equals(category) && "wifi".equals(network);
                if (!TextUtils.isEmpty(power)) {
                    boolean charge = "solar".equals(power);
                }
                // Only the battery variants set lowPowerDevice, which turns on the wake-up race
                // and the second-session logic below.
                if (is4GNetwork) {
                    searchMode = battery4GSearchMode;
                    lowPowerDevice = true;
                } else if (isWifiBatteryNetwork) {
                    searchMode = batteryWifiSearchMode;
                    lowPowerDevice = true;
                } else if (isWifiDoorBellNetwork) {
                    //DoorBell
                    searchMode = doorbellSearchMode;
                }
            } catch (Exception e) {
                TGLog.e(TAG, "[startConnect]     error = " + e);
            }

        } else {
            // Without attributes, the device type decides. A passive doorbell replaces a battery
            // mode chosen just before, but lowPowerDevice stays set.
            if (!TextUtils.isEmpty(this.device_type)) {
                ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, this.uid, "device-attrs", this.device_type);

                if (DeviceTypeHelper.isBattery4GDevice(this.device_type)) {
                    searchMode = battery4GSearchMode;
                    lowPowerDevice = true;
                } else if (DeviceTypeHelper.isBatteryWifiDevice(this.device_type)) {
                    searchMode = batteryWifiSearchMode;
                    lowPowerDevice = true;
                }

                // Checked after the battery checks so that its mode takes priority.
                if (DeviceTypeHelper.isPassiveDoorBellDevice(this.device_type)) {
                    searchMode = doorbellSearchMode;
                }
            }
        }

        secondSID = -1;
        // LAN search replaces every mode chosen above and also skips the wake-up below.
        if (this.enableLanSearch) {
            searchMode = lanOnlySearchMode;
        }
        setEnableLanSearch(searchMode);
        // The wake-up may already fill sessionID through lowPowerWakeUp, so the connect below runs
        // only when it is still empty.
        if (lowPowerDevice && !isEnableLanSearch()) {
            startLowPowerWakeUp();
        }
        // Skipped when the wake-up connect has already produced a session.
        if (this.sessionID < 0) {
            int sessionID = connectPpcs(getEnableLanSearch(), false);
            // Same lock pattern as lowPowerWakeUp: a result that arrives second goes into
            // secondSID.
            synchronized (this) {
                if (this.sessionID < 0) {
                    this.sessionID = sessionID;
                } else {
                    secondSID = sessionID;
                }
            }
        }
        // For -3 or -24 the connect is repeated once with retry set, in LAN-only, the current
        // low-power mode or relay mode, and that result replaces sessionID.
        boolean maxSession = this.sessionID == -3 || this.sessionID == -24;
        if (maxSession) {
            if (this.enableLanSearch) {
                this.sessionID = connectPpcs(lanOnlySearchMode, true);
            } else if (lowPowerDevice) {
                this.sessionID = connectPpcs(getEnableLanSearch(), true);
            } else {
                this.sessionID = connectPpcs(relaySearchMode, true);
            }
        }
        TGLog.i(TAG, "[startConnect] sessionID = " + this.sessionID + " secondSID:" + secondSID);
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, this.uid, "framework-connect-session-id", getP2pStatus(this.sessionID));

        if (this.sessionID >= 0) {
            isLPReconnect = false;
            st_PPCS_Session Sinfo = new st_PPCS_Session();
            // A session that fails PPCS_Check right away is dropped through disconnect, and
            // nothing further runs.
            int ret = PPCS_APIs.PPCS_Check(this.sessionID, Sinfo);
            if (ret != 0) {
                this.disconnect();
                return;
            }

            myWanIP = Sinfo.getMyWanIP();
            remoteIp = Sinfo.getRemoteIP();
            remotePort = Sinfo.getRemotePort();
            // Mode 0 from the library is reported as "P2P", and any other value as "RLY".
            this.mode = Sinfo.getMode() == 0 ? "P2P" : "RLY";
            HashMap<String, String> p2pResultMap = new HashMap<>();
            p2pResultMap.put("bEnableLanSearch", String.valueOf(getEnableLanSearch()));
            p2pResultMap.put("p2pType", "ppcs");
            uploadP2pConnected(p2pResultMap);

            if (!this.isRunningRecvIOCtrlThread) {
                createIOCtrlThread();
            }

            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, this.uid, "core-connect-success", this.mode + ", " + "PPCS");
            // The logger only covers connection setup, so it stops once the session is up.
            if (this.peerServerLogging != null) {
                this.peerServerLogging.stop();
            }
            // Non-low-power devices are done after the password.
            this.sendPwd();
            if (!lowPowerDevice) {
                return;
            }
            TGLog.i(TAG, "[startConnect] lowPowerDevice  two  ppcsConnect  start cursessionID: " + this.sessionID);
            // Gives the device a second to answer the password before deciding whether a second
            // session is needed.
            SystemClock.sleep(1000);
            if (this.connectionState == 2) {
                // 已连接成功
                TGLog.i(TAG, "[startConnect] lowPowerDevice  two  ppcsConnect  exit");
                // A spare session from the wake-up race is not needed once state 2 is reached.
                if (secondSID > 0) {
                    PPCS_APIs.PPCS_Close(secondSID);
                    secondSID = -1;
                }
                return;
            }
            // Reuses the wake-up's spare session if there is one; otherwise it dials again in the
            // chosen mode.
            if (this.secondSID < 0) {
                this.secondSID = connectPpcs(searchMode, false);
                TGLog.i(TAG, "[startConnect] lowPowerDevice  two  ppcsConnect sessionID:" + secondSID);
            }
            if (this.secondSID < 0) {
                return;
            }
            // Sinfo is refilled for the second session and is used below to update the addresses.
            ret = PPCS_APIs.PPCS_Check(this.secondSID, Sinfo);
            if (ret != 0) {
                secondSID = -1;
                return;
            }

            // The first session connected during the second dial, so the new one is closed.
            if (this.connectionState == 2) {
                PPCS_APIs.PPCS_Close(this.secondSID);
            }
            // The first session is still in state 1, so the second one takes its place: it gets
            // the password and the addresses, and only then is the old session closed.
            if (this.connectionState == 1) {
                int oldSessionID = this.sessionID;
                this.sessionID = this.secondSID;
                this.sendPwd();

                myWanIP = Sinfo.getMyWanIP();
                remoteIp = Sinfo.getRemoteIP();
                remotePort = Sinfo.getRemotePort();
                this.mode = Sinfo.getMode() == 0 ? "P2P" : "RLY";
                HashMap<String, String> p2pConnectedMap = new HashMap<>();
                p2pConnectedMap.put("bEnableLanSearch", String.valueOf(getEnableLanSearch()));
                p2pConnectedMap.put("p2pType", "ppcs");
                uploadP2pConnected(p2pConnectedMap);
                PPCS_APIs.PPCS_Close(oldSessionID);
            }
            // Reset in every case that gets past the check above.
            this.secondSID = -1;
        } else if (this.sessionID == -17) {
            // -17 is reported as state 14, and the threads stop.
            this.connectionState = 14;
            receiveUpdateConnectStates(this.connectionState);
            this.quitThread(false);
        } else {
            // After the retry, -3 or -24, or a code from -11 to -14, ends the attempt through
            // quitThread, which reports state 3.
            boolean maxError = this.sessionID == -3 || this.sessionID == -24;
            final int sessionID = this.sessionID;
            boolean timeout = sessionID <= -11 && sessionID >= -14;

            if (maxError || timeout) {
                this.quitThread(false);
            } else if (lowPowerDevice && this.sessionID == -6 && !this.isLPReconnect) {
                // A low-power device that fails with -6 gets one reconnect. State 13 is reported,
                // and the parent quit is used so that isLPReconnect stays set and blocks a second
                // try.
                this.isLPReconnect = true;
                this.connectionState = 13;
                receiveUpdateConnectStates(this.connectionState);
                super.quitThread(false);
            } else {
                // Every other failure is reported as state 8 and leaves the threads running.
                this.connectionState = 8;
                receiveUpdateConnectStates(this.connectionState);
            }
        }
    }

    /**
     * Encodes PCM into a G.711a packet and writes it only while less than 256 KiB (262144 bytes)
     * is waiting; otherwise the chunk is dropped.
     */
    @Override
    public void sendAudioData(byte[] audioPcmData, int sampleRate, int len) {
        //先判断发送缓冲区是否满了
        int[] wrSize = new int[1];
        PPCS_APIs.PPCS_Check_Buffer(sessionID, (byte) chIndexForSendAudio, wrSize, null);
        if (wrSize[0] < 256 * 1024) {
            byte[] vAudioBuffer = super.audioPacketG711aFrame(audioPcmData, sampleRate, len);
            PPCS_APIs.PPCS_Write(sessionID, (byte) chIndexForSendAudio, vAudioBuffer, vAudioBuffer.length);
        }
    }

    /**
     * 初始化P2p
     */
    public static void initIOTC() {
        // Replaced below by a JSON object that carries this value together with the session
        // settings.
        String initString = "EEGDFHBIKAJNGBJNEMGNFPECHPNFHGNMGCFEBOCGAAJHLNKJDJAPCEPMGHLGJBLNAJMOKCDKONMDBJCCJHMD";
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("InitString", initString);
            jsonObject.put("SessAliveSec", DEFAULT_SESSALIVESEC);
            jsonObject.put("MaxNumSess", DEFAULT_MAXNUMSESS);
            String jsonStr = jsonObject.toString();
            // org.json escapes "/" as "\/", so the escape is undone before the string is handed to
            // the library. On a JSON error the plain value above is used.
            initString = jsonStr.trim().replace("\\/", "/");
        } catch (JSONException E) {
            TGLog.e(TAG, "initIOTC JSONException ");
        }
        // The library takes the init text as raw bytes in the platform charset.
        int ret = PPCS_APIs.PPCS_Initialize(initString.getBytes());
        // Both 0 and -2 count as success and set the flag, so later constructors skip
        // initialisation.
        if (ret == 0 || -2 == ret) {
            iotcInitialized = true;
            TGLog.i(TAG, "initIOTC success ");
        } else {
            TGLog.e(TAG, "initIOTC failed ret = " + ret);
        }
    }

    /**
     * Releases the library; iotcInitialized is not cleared here.
     */
    public static void uninitIOTC() {
        PPCS_APIs.PPCS_DeInitialize();
    }

    /**
     * Opens one PPCS session in the given search mode and returns its id, or a negative library
     * code. Failures are reported from a background task so the caller is not held up.
     */
    public final int connectPpcs(byte enableLanSearch, final boolean retry) {
        TGLog.i(TAG, "Camera-log uuid:%s connect  ppcsConnect bEnableLanSearch:%d  %s  sessionID = %d", uid, enableLanSearch, Thread.currentThread().getName(), sessionID);
        // Storing the mode here means getEnableLanSearch reflects the last attempt, which
        // startConnect and the failure report rely on.
        setEnableLanSearch(enableLanSearch);
        TGLog.i(TAG, "Camera-log p2pPlatform = " + this.p2pPlatform);
        HashMap<String, String> connectMap = new HashMap<>();
        connectMap.put("uid", uid);
        connectMap.put("bEnableLanSearch", String.valueOf(enableLanSearch));
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, this.uid, "connect-status-start", com.alibaba.fastjson.JSON.toJSONString(connectMap));
        int checkRet;
        final String server;
        // An empty p2pPlatform uses the library's default servers. A value of the form
        // "ppcs:<server>" connects through that server, and any other value fails with -1 without
        // calling the library.
        if (TextUtils.isEmpty(this.p2pPlatform)) {
            checkRet = PPCS_APIs.PPCS_Connect(this.p2pid, enableLanSearch, 0);
            server = null;
        } else {
            if (this.p2pPlatform.startsWith("ppcs:")) {
                server = this.p2pPlatform.replace("ppcs:", "");
                checkRet = PPCS_APIs.PPCS_ConnectByServer(this.p2pid, enableLanSearch, 0, server);
            } else {
                // -1 is not one of the codes startConnect retries, so it falls through to state 8.
                checkRet = -1;
                server = null;
            }
        }

        final int sessionID = checkRet;
        TGLog.i(TAG, "Camera-log sessionID = %d", sessionID);
        // The failure report runs network detection and so may take some time, which is why it
        // runs on the thread pool.
        if (sessionID < 0) {
            final byte finalSearchMode = enableLanSearch;
            TGThreadPool.execute(() -> {
                final st_PPCS_NetInfo NetInfo = new st_PPCS_NetInfo();
                PPCS_APIs.PPCS_NetworkDetect(NetInfo, 0);
                HashMap<String, String> param = new HashMap<>();
                // On -3 during a retry through an explicit server, one more connect is tried with
                // a different mode byte, and its result only appears in the report as checkRet.
                if (sessionID == -3 && !TextUtils.isEmpty(server) && retry) {
                    int checkRet1 = PPCS_APIs.PPCS_ConnectByServer(p2pid, (byte) 0x79, 0, server);
                    param.put("checkRet", String.valueOf(checkRet1));
                }
                param.put("bEnableLanSearch", String.valueOf(finalSearchMode));
                param.put("MyWanIP", NetInfo.getMyWanIP());
                param.put("error", getP2pStatus(sessionID));
                // Retry failures are uploaded as "p2p_error" and first attempts as "p2p_connect".
                String msg = retry ? "p2p_error" : "p2p_connect";
                param.put("p2pType", "ppcs");
                uploadP2pFailed(msg, param);
            });
        }
        return sessionID;
    }

    /**
     * Used as the log prefix by the frame and command reads.
     */
    @Override
    public String getTag() {
        return TAG;
    }
}
