/*
 * Connects to a camera over WebRTC: it runs a peer-to-peer handshake through a signaling session,
 * then moves commands and media through a shared WebrtcBuffer. startConnect resets state and calls
 * initPeerConnection, which makes a random id and sends an "init" message; handleMessage then
 * creates the Peer and runs the command for that message type. Signaling messages reach
 * receivedMessage, are dropped unless their id matches, are decoded and are passed to
 * handleMessage. startConnect blocks on the buffer's status queue, first for the answer marker and
 * then for a connection status; status 2 opens a session, starts the IOCtrl reader and sends the
 * password. Listener callbacks queue incoming command and frame bytes, which readP2PData and
 * recvIOCtrlFromDeviceHandle drain; teardown closes peers and empties the buffer.
 */
package com.brirolin.module.camera.webrtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.core.camera.base.tookit.ConsoleEvents;
import com.brirolin.module.camera.webrtc.command.Command;
import com.brirolin.module.camera.webrtc.command.Commands;
import com.tg.app.camera.IOCtrlMsg;
import com.tg.app.camera.P2pCamera;
import com.tg.app.util.BizLogWrapper;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;

public class Webrtc2Camera extends P2pCamera implements ClientListener, RtcIProcessListener, OnWebrtcBufferCallback {
    public static final String TAG = "Webrtc2Camera";
    public final PeerConnectionFactory peerConnectionFactory;
    public final String callerId;
    /**
     * Peers keyed by webrtc id. getPeer only uses the entry for the current webrtcID; older
     * entries stay until a socket disconnect or sessionClose closes and removes them.
     */
    public final ConcurrentHashMap peers = new ConcurrentHashMap<String, Peer>();
    public final Commands commands;
    public final SignalingSession signaling;
    /**
     * Id of the current attempt, 12 random characters set by initPeerConnection. Signaling
     * payloads with any other id are dropped. sessionClose sets it to null, after which getPeer
     * returns null and handleMessage does nothing.
     */
    public volatile String webrtcID;
    /**
     * Value returned by startCallV2. It is reported as offer_id in the connect result and in the
     * session-id console event.
     */
    public volatile String offerId;
    /**
     * Becomes true after the first successful connect. A socket "disconnect" only tears peers down
     * once it is true.
     */
    public boolean hasConnected = false;
    /**
     * Passed unchanged to every RTCConfiguration built in peerConnection.
     */
    public final LinkedList iceServers = new LinkedList<>();
    public final String callerKey;
    /**
     * Bound to the looper of the constructing thread. Its pending callbacks are cleared when an
     * "offer" is handled and at each startConnect.
     */
    public final Handler handler = new Handler();
    public boolean isSocketConneted = false;
    /**
     * Set by startConnect and cleared on success or in disconnectInternal. While it is true, a
     * socket "connect" event restarts the connection if the current peer is not connected.
     */
    public boolean needReconnect = false;

    public final WebrtcBuffer buffer = new WebrtcBuffer();
    /**
     * Carries the delayed failure notice posted by startConnect. startConnect clears it first, so
     * a notice from an earlier failed attempt cannot fire during a new one.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Pushed into the status queue when the device's answer arrives. startConnect treats it as the
     * end of its first wait, not as "connected", which is status 2.
     */
    public static final int RTC_SUCCESSFUL = 0x11;

    /**
     * Each camera builds its own PeerConnectionFactory, so initSDk must already have run; WebRTC
     * requires PeerConnectionFactory.initialize before the builder is used.
     */
    public Webrtc2Camera(String callerId, String uuid, String name, String password, String callerKey) {
        super(uuid, "", name, password);
        this.callerId = callerId;
        this.callerKey = callerKey;
        commands = new Commands();
        peerConnectionFactory = PeerConnectionFactory.builder().createPeerConnectionFactory();
        signaling = new SignalingSession(this, uuid);
    }

    /**
     * Call once with an application context before constructing any Webrtc2Camera.
     */
    public static void initSDk(Context context) {
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(context).createInitializationOptions());
    }

    @Override
    public void OnRevAVFrame(int type, byte[] buf) {
        buffer.revAVFrame(type, buf);
    }

    /**
     * Creates the Peer for the current webrtcID on first use, with a PeerConnection that the Peer
     * itself observes. It then runs the command registered for the type. An unknown type only
     * ensures the peer exists. Any exception is logged and swallowed.
     */
    public final void handleMessage(String type, JSONObject playload) {
        if (TextUtils.isEmpty(webrtcID)) {
            return;
        }
        try {
            Peer peer = (Peer) peers.get(webrtcID);
            if (peer == null) {
                peer = new Peer(webrtcID, signaling, this);
                peer.setPeerConnection(peerConnection(peer));
                peers.put(webrtcID, peer);
            }

            Command command = commands.get(type);
            if (command != null) {
                command.execute(peer, playload, this);
            }
            // Runs after the offer command has executed, dropping callbacks queued on handler.
            if (TextUtils.equals("offer", type)) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            TGLog.e(TAG, "handleOnMessage Exception type:" + type);
        }
    }

    @Override
    public void disconnectInternal() {
        // State 3 is set before the base teardown. needReconnect is cleared afterwards, so a later
        // socket "connect" event does not start a new attempt.
        connectionState = 3;
        super.disconnectInternal();
        needReconnect = false;
    }

    /**
     * If the current peer is still connected, the worker threads are stopped first. Replacing
     * webrtcID makes the old peer unreachable through getPeer and causes messages for the old id
     * to be rejected. The "init" message then creates the new peer and runs its init command.
     */
    public void initPeerConnection() {
        TGLog.i(getTag(), uid + " initPeerConnection " + Thread.currentThread().getName());
        Peer peer = getPeer();
        boolean isConnect = peer == null ? false : peer.isConnected();

        if (isConnect) {
            connectionState = 3;
            quitThread(true);
        }

        connectionState = 1;

        // Logs the previous id, because the new one is assigned on the next line.
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "webrtc_connect_step", "初始化, offerId=" + webrtcID);
        webrtcID = StringUtils.getRandomStr(12);
        handleMessage("init", null);
    }

    @Override
    public void onInitializingCall(Peer peer) {
        // Starts the call on the peer's connection and keeps the returned offer id for reporting.
        if (peer != null) {
            offerId = peer.getPeerConnection().startCallV2(callerKey, callerId, uid, 0);
            TGLog.i(TAG, "onInitializingCall " + offerId);
        }
    }

    @Override
    public void onRemovePeer(String peerId) {
        // The peerId argument is not used; the current webrtcID is captured before
        // disconnectInternal and then closed, and its map entry and the buffer are cleared.
        String webrtcPeerId = webrtcID;
        connectionState = 3;
        receiveUpdateConnectStates(3);
        disconnectInternal();
        closePeer(webrtcPeerId, true);
    }

    @Override
    public void onRevCmdData(byte[] buf) {
        buffer.revCmdData(buf);
    }

    @Override
    public void onThrowable(Throwable error) {
    }

    @Override
    public void onCall(String remoteId) {
    }

    public PeerConnection peerConnection(PeerConnection.Observer observer) {
        // The observer is the Peer, so connection events go to it. IPv6 is turned off both in
        // general and on Wi-Fi.
        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(iceServers);
        rtcConfig.disableIpv6 = true;
        rtcConfig.disableIPv6OnWifi = true;
        return peerConnectionFactory.createPeerConnection(rtcConfig, observer);
    }

    @Override
    public byte[] readP2PData(byte chIndex, int timeout) {
        byte[] data;
        // Channel 0 waits on the command queue for a fixed 2000 ms; any other channel waits on
        // that channel's frame queue for 1000 ms.
        if (chIndex == (byte) 0x00) {
            data = buffer.readCmd(2000);
        } else {
            // Returns null immediately, without waiting, if no frame has ever arrived on this
            // channel, because its queue does not exist yet.
            data = buffer.readFrameData(chIndex, 1000);
        }

        // Received data resets the session timeout; an empty read checks whether the session has
        // timed out and still returns null.
        if (data != null) {
            sessionTimeOutFixed();
            return data;
        }

        checkP2pSessionTimeOut();

        return data;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void receivedEvent(String event) {
        TGLog.i(getTag(), uid + " Websocket receivedEvent " + event);
        // Handles websocket events. "connect" may trigger a reconnect, "disconnect" tears down the
        // peers, and any other event only marks the socket as down.
        switch (event) {
            case "connect":
                ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "webrtc_connect_step", "长连接状态回调：已连接");
                isSocketConneted = true;
                TGLog.i(TAG, "receivedEvent hasConnected " + hasConnected);
                TGLog.i(TAG, "receivedEvent isPeerConnectionConnected " + (getPeer() == null ? false : getPeer().isConnected()));
                TGLog.i(TAG, "receivedEvent connectionState  " + connectionState);

                // A reconnect happens only while an attempt is pending and the current peer is not
                // connected.
                if (needReconnect) {
                    boolean isConnect = getPeer() == null ? false : getPeer().isConnected();
                    if (!isConnect) {
                        connectionState = 3;
                        connect();
                    }
                }

                break;
            case "disconnect":
                ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "webrtc_connect_step", "长连接状态回调：断开了！");
                isSocketConneted = false;
                TGLog.i(TAG, "receivedEvent hasConnected " + hasConnected);
                // A disconnect before any successful connection only clears the socket flag.
                if (!hasConnected) {
                    return;
                }

                TGLog.i(TAG, "receivedEvent disconnect ");

                final String peerId = webrtcID;
                if (!TextUtils.equals(webrtcID, peerId)) {
                    return;
                }

                // Teardown order: stop the threads, close and remove the current peer (only if a
                // session was open), reset the session, close every remaining peer, then empty the
                // buffer.
                quitThread(true);

                if (sessionID > 0) {
                    closePeer(webrtcID, true);
                }
                sessionID = -1;

                TGLog.trace("clearOldIceConnect");
                Iterator iterator = peers.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String key = (String) entry.getKey();
                    TGLog.i(TAG, "peerId " + key);
                    // Passes false and removes the entry through the iterator, so the map is only
                    // changed by the iterator during the walk.
                    closePeer(key, false);
                    iterator.remove();
                }

                buffer.clear();

                break;
            default:
                isSocketConneted = false;
        }
    }

    @Override
    public void receivedMessage(JSONObject message) throws JSONException {
        Log.i(TAG, message.toString());

        String to = message.optString("to");

        // Retrieve basic message components.
        String from = message.optString("from");
        String payloadString = message.optString("message");
        JSONObject payload = new JSONObject(payloadString);
        String type = payload.optString("type");
        String id = payload.optString("id");

        if (TextUtils.isEmpty(type) || !TextUtils.equals(id, webrtcID)) {
            return;
        }

        if (TextUtils.equals(type, "answer")) {
            String sdpBase64 = payload.optString("sdp");
            // The answer's sdp arrives Base64-encoded and is replaced in place with its decoded
            // text before the answer command sees it.
            String deSdpBase64 = new String(Base64.decode(sdpBase64, Base64.NO_WRAP));
            payload.put("sdp", deSdpBase64);
            // Queued before handleMessage runs, which releases startConnect's first wait.
            buffer.updateStatus(RTC_SUCCESSFUL);

            BizLogWrapper.uploadLogN("p2p_connect", String.format("type:%s,to:%s,time:%s from:%s,id:%s", type, to, DateUtil.getCurrentTime(), from, webrtcID));
        } else if (TextUtils.equals(type, "candidate")) {
            String sdpBase64 = payload.optString("sdp");
            // For a candidate, the decoded sdp is a complete JSON object that replaces the whole
            // payload.
            String sdp = new String(Base64.decode(sdpBase64, Base64.NO_WRAP));
            payload = new JSONObject(sdp);
            BizLogWrapper.uploadLogN("p2p_connect", String.format("type:%s,to:%s,time:%s from:%s,id:%s", "device_" + type, to, DateUtil.getCurrentTime(), from, this.webrtcID));
        }

        TGLog.i(TAG, "playload》》： " + payload.toString());
        handleMessage(type, payload);
    }

    /**
     * 函数功能：读取IOCtrl命令信息并交给内容处理
     * 输入参数：无
     * 返 回 值：int ～ 0
     */
    @Override
    public int recvIOCtrlFromDeviceHandle() {
        TGLog.i(getTag(), getTag() + " uuid:%s [recvIOCtrlFromDeviceHandle] ", uid);
        byte[] data = (byte[]) buffer.readCmd(2000);

        // 包头8字节：命令号(4) + 内容长度(4)
        if (!isRunningRecvIOCtrlThread || data == null
                || data.length < 8) {
            return 0;
        }


        // Both header fields are read little-endian. Example: a 20-byte packet with length field
        // 12 passes bytes 8 to 19 on as a 12-byte body. A zero or negative length, or any other
        // total size, is dropped. The method always returns 0.
        int wCommand = Packet.byteArrayToInt_Little(data, 0);
        int wLength = Packet.byteArrayToInt_Little(data, 4);
        if (wLength <= 0) {
            return 0;
        }
        if (data.length == 8 + wLength) {
            byte[] _data = new byte[wLength];
            System.arraycopy(data, 8, _data, 0, wLength);
            recvIOCtrlFromDeviceContentHandle(wCommand, _data);
        }

        return 0;
    }

    /**
     * 函数功能：发送IOCtrl命令
     * 输入参数：msg ～ 封装好的IOCtrl命令消息
     * 返 回 值：int ～ 发送结果，无连接时为0
     * 函数限制：无
     */
    @Override
    public int sendIOCtrl(IOCtrlMsg msg) {
        // Returns the peer's sendCmd result, or 0 when there is no current peer.
        Peer peer = getPeer();
        Log.i(TAG, "sendIOCtrl");
        if (peer != null) {
            byte[] data = sendIOCtrlPaket(msg);
            return buffer.sendCmd(peer, data);
        }
        return 0;
    }

    @Override
    public void sessionClose() {
        // Closes and removes every peer without emptying the buffer. Nulling webrtcID makes later
        // signaling messages and handleMessage calls no-ops until initPeerConnection sets a new
        // id.
        sessionID = -1;
        TGLog.trace("sessionRtcClose");
        TGLog.trace("clearOldIceConnect");
        Iterator iterator = peers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            TGLog.i(TAG, "peerId " + key);
            closePeer(key, false);
            iterator.remove();
        }
        webrtcID = null;
    }

    @Override
    public void sessionForceClose() {
        // Same steps as sessionClose.
        sessionID = -1;
        TGLog.trace("sessionRtcClose");
        TGLog.trace("clearOldIceConnect");
        Iterator iterator = peers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            TGLog.i(TAG, "peerId " + key);
            closePeer(key, false);
            iterator.remove();
        }
        webrtcID = null;
    }

    @Override
    public void startConnect() {
        // Drops a pending delayed failure notice and stale queued data from an earlier attempt
        // before a new one starts.
        mainHandler.removeCallbacksAndMessages(null);
        buffer.clear();


        handler.removeCallbacksAndMessages(null);
        TGLog.i(TAG, "startConnect isLPReconnect " + isLPReconnect);
        TGLog.i(TAG, "startConnect isSocketConneted " + isSocketConneted);
        TGLog.i(TAG, "startConnect connectionState " + connectionState);

        long startTime = System.currentTimeMillis();

        needReconnect = true;
        initPeerConnection();
        TGLog.i(getTag(), uid + " startConnect>> " + connectionState);

        // The call blocks for up to 8000 ms for the answer marker, then up to 6000 ms more, so at
        // most 14 s in total; on timeout the value is -1.
        int status = buffer.getRtcStatus(8000);
        TGLog.i(TAG, "[startConnect] got first status = " + status);
        // If the first value is not RTC_SUCCESSFUL, it is used as the final status. For example, a
        // timeout's -1 goes straight to the failure branch.
        if (status == RTC_SUCCESSFUL) {
            ConsoleEvents.enqueue(ConsoleEvents.Level.NOTICE, uid, "webrtc_connect_step", "已经收到设备的\"answer\"消息，等待底层建立连接");
            TGLog.i(TAG, "[startConnect] waiting for next status ...");
            status = buffer.getRtcStatus(6000);
            TGLog.i(TAG, "[startConnect] got second status = " + status);

            TGLog.i(getTag(), uid + " startConnect>> waiting  create offer " + connectionState);
        } else {
            ConsoleEvents.enqueue(ConsoleEvents.Level.NOTICE, uid, "webrtc_connect_step", "未收到设备的\"answer\"消息，设备可能不在线、或者发生其他异常！");
        }

        Peer peer = getPeer();
        HashMap<String, String> map = new HashMap<>();
        map.put("offer_id", offerId);
        map.put("p2pType", "webrtc2");
        map.put("connect_type", "webrtc2");
        if (peer != null) {
            mode = peer.getLocal().getCandidateType() + " - " + peer.getRemote().getCandidateType();
            myWanIP = peer.getLocal().getConnectionAddress();
            remoteIp = peer.getRemote().getConnectionAddress();
        }
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "framework-connect-session-id", WebrtcStatusMapping.readable(offerId, status));
        // Only status 2 counts as connected; -1, RTC_SUCCESSFUL or any other value fails the
        // attempt.
        if (status == 2) {
            sessionID = 1;
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "core-connect-success", mode + ", Webrtcv2");
            uploadP2pConnected(map);
            TGLog.i(getTag(), uid + " " + "CONNECTION_STATE_CONNECTED>>");
            if (!isRunningRecvIOCtrlThread) {
                // The IOCtrl reader thread is started before the password is sent.
                createIOCtrlThread();
            }
            sendPwd();

            Peer connectPeer = getPeer();
            if (connectPeer != null) {
                // After the success event has been logged, mode is replaced with only the local
                // candidate type.
                mode = connectPeer.getLocal().getCandidateType();
                myWanIP = connectPeer.getLocal().getConnectionAddress();
                remoteIp = connectPeer.getRemote().getConnectionAddress();
            }
            this.needReconnect = false;
            hasConnected = true;

        } else {
            sessionID = -1;
            if (peer != null) {
                map.put("connect_detail", peer.getPeerConnectionDetail());
            }
            uploadP2pFailed("p2p_connect", map);

            TGLog.i(getTag(), uid + " " + "CONNECTION_STATE_CONNECT_FAILED>>");
            // Failure reports state 8, then -100, then 13 after 3000 ms on the main looper.
            connectionState = 8;
            receiveUpdateConnectStates(connectionState);
            receiveUpdateConnectStates(-100);

            mainHandler.postDelayed(() -> {
                TGLog.i(TAG, "[startConnect] notify delayed CONNECTION_STATE_SESSION_CLOSED_TIMEOUT");
                receiveUpdateConnectStates(13);
            }, 3000);
        }
    }


    /**
     * 开启对讲功能
     */
    @Override
    public void startSpeaking() {
        // Talk audio is sent on channel 5.
        chIndexForSendAudio = 5;
        super.startSpeaking();
        TGLog.i(TAG, "Speaking start");
    }


    /**
     * 函数功能：将音频数据封装为G711a帧后发送
     * 输入参数：pcmData ～ 原始pcm音频
     * 返 回 值：无
     */
    @Override
    public void sendAudioData(byte[] pcmData, int length, int sampleRate) {
        int[] count = new int[1];
        if (count[0] < 1024 * 256) {
            // The PCM data is encoded into a G711a frame and handed to the peer's audio send; the
            // frame is dropped when there is no current peer.
            byte[] encodedAudioData = audioPacketG711aFrame(pcmData, length, sampleRate);

            Peer peer = getPeer();
            if (peer != null) {
                buffer.sendAudio(peer, encodedAudioData);
            }
        }
    }

    @Override
    public void sendVideoFrame(byte[] encodedAudioData) {
        int[] count = new int[1];
        if (count[0] < 1024 * 256) {
            // The bytes go unchanged through buffer.sendAudio to the current peer.
            Peer peer = getPeer();
            if (peer != null) {
                buffer.sendAudio(peer, encodedAudioData);
            }
        }
    }

    public final Peer getPeer() {
        // Returns null while no attempt id exists.
        if (TextUtils.isEmpty(webrtcID)) {
            return null;
        }
        return (Peer) peers.get(webrtcID);
    }

    /**
     * Closes the peer's channel, then its connection: directly when running on
     * "thread_p2p_connect", otherwise on executorService. With isClearPeer set, the peer is
     * removed and the buffer is emptied, even when the id is not in the map.
     */
    public final void closePeer(String peerId, boolean isClearPeer) {
        Peer peer = (Peer) peers.get(peerId);
        if (peer != null) {
            String threadName = Thread.currentThread().getName();
            TGLog.i(getTag(), uid + " %s peerConnection close %s", peerId, threadName);
            PeerConnection peerConnection = peer.getPeerConnection();
            peer.closeChannel();
            if (peerConnection != null) {
                // 在连接线程上直接关闭，其他线程交给线程池关闭
                if (TextUtils.equals("thread_p2p_connect", threadName)) {
                    try {
                        TGLog.i(TAG, peerConnection.toString() + " peerConnection close " + Thread.currentThread().getName());
                        peerConnection.close();
                    } catch (Exception e) {
                        TGLog.i(getTag(), uid + " peerConnection close Exception");
                    }
                } else {
                    executorService.execute(() ->
                            closePeerConnection(peerConnection)
                    );
                }
            }

            if (isClearPeer) {
                peers.remove(peerId);
            }
        }

        if (isClearPeer) {
            buffer.clear();
        }
    }

    /**
     * Runs on executorService; close exceptions are logged and swallowed.
     */
    private void closePeerConnection(PeerConnection peerConnection) {
        try {
            TGLog.i(TAG, peerConnection.toString() + " peerConnection close " + Thread.currentThread().getName());
            peerConnection.close();
        } catch (Exception e) {
            TGLog.i(getTag(), uid + " peerConnection close Exception");
        }
    }
}
