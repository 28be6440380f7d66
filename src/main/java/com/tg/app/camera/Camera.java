/*
 * Base class for one P2P camera connection: it tracks the connection state, queues device control
 * commands, and owns the handler threads that carry live video, a mini video stream, audio and
 * playback. A subclass supplies the transport through startConnect, sessionClose,
 * sendIOCtrl(IOCtrlMsg), recvIOCtrlFromDeviceHandle, sendAudioData(byte[], int, int) and
 * disconnectInternal. connect clears old commands and hands startConnect to a single-thread
 * executor. After that, sendPwd sends the password, and the device's answer to it in
 * recvIOCtrlFromDeviceContentHandle moves connectionState to CONNECTED. Commands for live view,
 * playback, talk and PTZ are built with AVIOCTRLDEFs and put on ioCtrlQueue rather than sent at
 * once. Worker threads poll the volatile isRunning flags, which quitThread and the stop methods
 * clear to end their work.
 */
package com.tg.app.camera;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.util.Consumer;

import com.alibaba.fastjson.JSON;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.MACCrypto;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.base.toolkit.functions.Observer;
import com.brirolin.core.camera.base.tookit.ConsoleEvents;
import com.brirolin.core.camera.base.tookit.InstructionsStatistic;
import com.brirolin.core.camera.base.tookit.MediaCaptureAssistant;
import com.tg.app.util.BizLogWrapper;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGLog;
import com.tg.data.media.G711A;
import com.tg.data.media.OnICameraAVListener;
import com.tg.data.media.OnICameraListener;
import com.tg.data.media.OnICameraPlaybackListener;
import com.tg.data.media.OnICameraRecordListener;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

@Deprecated
public abstract class Camera implements Serializable {

    public static final String CS2_P2pID = "BRIROLIN-000500-CYEEJ";
    public static final String CS2_P2pID_LSP = "TGCNLP-000000-GXXYN";
    /**
     * Values for connectionState. Codes 0 to 10 and 13 to 15 are grouped, and REQUIRE_DOWNGRADE is
     * negative. receiveUpdateConnectStates maps a few of them to named console events and reports
     * most of the others as "connect-status-other".
     */
    public static final int CONNECTION_STATE_NONE = 0;
    public static final int CONNECTION_STATE_CONNECTING = 1;
    public static final int CONNECTION_STATE_CONNECTED = 2;
    public static final int CONNECTION_STATE_DISCONNECTED = 3;
    public static final int CONNECTION_STATE_UNKNOWN_DEVICE = 4;
    public static final int CONNECTION_STATE_WRONG_PASSWORD = 5;
    public static final int CONNECTION_STATE_TIMEOUT = 6;
    public static final int CONNECTION_STATE_UNSUPPORTED = 7;
    public static final int CONNECTION_STATE_CONNECT_FAILED = 8;
    public static final int CONNECTION_STATE_SESSION_TIMEOUT = 9;
    public static final int CONNECTION_STATE_SESSION_CONNECTED = 10;
    public static final int CONNECTION_STATE_SESSION_CLOSED_TIMEOUT = 13;
    public static final int CONNECTION_STATE_REACH_MAX_CONNECTIONS = 14;
    public static final int CONNECTION_STATE_SESSION_CLOSED_REMOTE = 15;
    /**
     * receiveUpdateConnectStates forwards this state to the internal listener but sends no console
     * event for it, just as for SESSION_TIME_OUT and SESSION_TIME_OUT_FIXED.
     */
    public static final int CONNECTION_STATE_REQUIRE_DOWNGRADE = -100;
    public static final int CONNECTION_STATE_DEVICE_REQUEST_DISCONNECT = 20;
    protected static final String TAG = "CameraLog";
    protected static final String EVENT_P2P_CONNECT = "p2p_connect";
    protected static final String THREAD_P2P_CONN = "thread_p2p_connect";
    public static final String P2p_Name = "icam365";
    /**
     * enableLanSearch copies this into checkPwd, so it replaces whatever password the constructor
     * or disableLanSearch set.
     */
    public static final String P2p_PWD = "12345";
    public static final String EXT_UUID = "camera_ext_uuid";
    /**
     * These two codes are passed through receiveUpdateConnectStates as states. That method
     * excludes them from the "connect-status-other" report.
     */
    public static final int SESSION_TIME_OUT = 1025;
    public static final int SESSION_TIME_OUT_FIXED = 1030;
    public static final int FRAME_TYPE_DEVICE_UPDATE_CALL_STATE = 5;
    public static final int FRAME_TYPE_DEVICE_REQUEST_DISCONNECT = 6;
    public static final int FRAME_TYPE_END_OF_EVENT_VIDEO_PLAY = 7;
    public static final int VIDEO_BUF_SIZE = 1000000;
    public static final int FRAME_INFO_SIZE = 16;
    public static final int BUF_MSG_MAX_SIZE = 1024;
    /**
     * Of these channel modes, only ChannelModeVideoMini is compared in this class, by startShow
     * and stopShow against specifyVideoChannel.
     */
    public static final int ChannelModeAudio = 1;
    public static final int ChannelModeVideo = 2;
    public static final int ChannelModePlayBackVideo = 3;
    public static final int ChannelModePlayBackAudio = 4;
    public static final int ChannelModeSpeak = 5;
    public static final int ChannelModeVideoMini = 6;
    public static final byte ChannelModeCMD = 0;
    /**
     * Default for dataReceiveTimeOut. setDataReceiveTimeOut can replace it for each instance.
     */
    public static final long TIME_OUT_WHEN_NOT_RECEIVE_DATA = 8000;
    public String uid;
    public String p2pid;
    /**
     * Password that sendPwd sends. For a low-power device, sendPwd overwrites it with a fresh
     * timestamp and signature on every call, so the value passed to the constructor is gone after
     * the first such send.
     */
    public String checkPwd;
    @Deprecated
    public String desKey;
    public String deviceName = "";
    @Deprecated
    public int is_online;
    @Deprecated
    public long deviceId;
    public String device_type;
    public String viewAccount = "admin";
    public String viewPwd = "admin888888";
    /**
     * Camera index sent with avChannel by getStartShowContent() and stopShow, so start and stop
     * address the same camera.
     */
    public int cameraIndex = 0;
    /**
     * -1 means no override. Any other value is copied into avChannel by startShow and stopShow
     * before they build their commands.
     */
    public int specifyVideoChannel = -1;
    protected long dataReceiveTimeOut = TIME_OUT_WHEN_NOT_RECEIVE_DATA;
    /**
     * Volatile because the connect executor thread, the IO receive thread and callers all read and
     * write it without a shared lock.
     */
    public volatile int connectionState;
    /**
     * Only the value 1 counts as preconnect in isPreConnect. Any other value is treated as false.
     */
    public int preConnect = 0;
    /**
     * Channel fields start at -1 until a subclass or sendPwd assigns them. In combined mode,
     * sendPwd sets avChannel to 2 and chIndexForRecvAudio to 1.
     */
    public int avChannel = -1;
    public int avChannelMini = -1;
    public int chIndexForRecvAudio = -1;
    public int chIndexForSendAudio = -1;
    /**
     * A negative value means there is no open session. The receive loop sleeps while it is
     * negative, and doStartThread closes the session first when it is zero or more.
     */
    public volatile int sessionID = -1;
    public int avIndex;
    /**
     * Playback index placed in every 794 request built by the playback methods.
     */
    public int avIndex_P = -1;
    protected Lock lock = new ReentrantLock();
    /**
     * Loop flags read by worker threads. They are volatile so that a write from a stop method is
     * seen by the worker on its next check. quitThread clears them all.
     */
    protected volatile boolean isRunningSendIOCtrlThread = false;
    protected volatile boolean isRunningRecvIOCtrlThread = false;
    protected volatile boolean isRunningRecvVideoThread = false;
    protected volatile boolean isRunningRecvAudioThread = false;
    protected volatile boolean isRunningSendAudioThread = false;
    protected volatile boolean isRunningRecvAudioThread_P = false;
    protected volatile boolean isRunningRecvVideoThread_P = false;
    protected volatile boolean isRunningRecvVideoMiniThread = false;
    public boolean isPlayAudio = false;
    /**
     * playback_Pause sets only this flag and sends nothing to the device. playback_PlayRecord
     * resets both flags.
     */
    public boolean isPlaybackPause = false;
    protected boolean isPlaybackStop = false;
    protected CameraHandlerThread playbackVideoThread;
    protected CameraHandlerThread playbackAudioThread;
    /**
     * Unbounded queue, so offer in sendIOCtrl never blocks or drops a command. Both cleanIOCtrl
     * and quitThread empty it, which discards commands not yet sent.
     */
    protected LinkedBlockingQueue<IOCtrlMsg> ioCtrlQueue = new LinkedBlockingQueue<>();
    protected CameraThread sendTOCtrlThread;
    protected CameraThread recvTOCtrlThread;
    protected CameraHandler playbackVideoHandler;
    protected CameraHandler playbackAudioHandler;
    protected CameraHandlerThread recvVideoThread;
    protected CameraHandlerThread recvAudioThread;
    protected CameraHandlerThread recvVideoMiniThread;
    protected CameraHandler recvVideoHandler;
    protected CameraHandler recvAudioHandler;
    protected CameraHandler recvVideoMiniHandler;
    /**
     * External listeners. While any remain, disconnect does nothing. The copy-on-write list lets
     * disconnect and unregister iterate it while other threads register without a
     * ConcurrentModificationException.
     */
    protected final transient CopyOnWriteArrayList<OnICameraListener> onICameraListenerList = new CopyOnWriteArrayList<>();
    public OnSpeakCommandCallback speakCallback;
    public Observer onEventVideoPlaybackFinished;
    public Consumer<Integer> onLiveUtcTimeReceived = null;
    public Consumer<Integer> onDeviceUpdateCallState = null;
    public transient OnICameraAVListener cameraAVListener;
    /**
     * 摄像头AV事件监听器存放Map
     */
    public final transient Map<Integer, OnICameraAVListener> onICameraAVListenerMap = new ConcurrentHashMap<>();
    /**
     * Built in the constructor as an InstanceHolder for this camera. Connection states and most
     * device IO data are forwarded to it.
     */
    protected final transient OnICameraListener internalCameraListener;
    /**
     * These three maps are keyed by avChannel and filled by startLiveShow. stopLiveShow removes
     * the thread entry but keeps the handler and showing entries.
     */
    protected final transient Map<Integer, CameraHandlerThread> videoThreadMap = new ConcurrentHashMap<>();
    protected final transient Map<Integer, CameraHandler> videoHandlerMap = new ConcurrentHashMap<>();
    protected final transient Map<Integer, Boolean> channelShowing = new ConcurrentHashMap<>();
    /**
     * Remembers which camera index startLiveShow used for each channel, so stopLiveShow can send
     * the matching stop.
     */
    protected final transient Map<Integer, Integer> channelToCameraIndexMap = new ConcurrentHashMap<>();
    protected transient OnICameraPlaybackListener playbackListener;
    protected int timeout_ms = 1000;
    public boolean iFrameFirst = false;
    protected transient OnICameraRecordListener recordListener;
    protected boolean reConnected = false;
    /**
     * Set to false by sendPwd and to true when the password response arrives, whether it passed or
     * failed. doStartThread reports CONNECTED again only when this is true.
     */
    protected boolean isRecvPwd;
    public String deviceAttrs = "";
    public String p2pPlatform;
    public boolean isShared;
    public String mode;
    public String myWanIP;
    protected boolean enableLanSearch = false;
    public boolean pwdResent = false;
    protected float maxAmplitude = 0;
    /**
     * Single-thread executor created in the constructor. doStartThread reports DISCONNECTED
     * instead of connecting when it is null or shut down.
     */
    protected ExecutorService executorService = null;
    /**
     * True only between a combined password-and-stream send in sendPwd and the next startShow,
     * startLiveShow or stopShow. While it is true, startShow skips the start commands and
     * delayedStopShowTask may stop the stream.
     */
    protected boolean isSendPwdWithLiveShow = false;
    public String remoteIp;
    /**
     * Separate from the boolean enableLanSearch. getEnableLanSearch returns this byte, while
     * isEnableLanSearch returns the boolean, and only the boolean feeds the lanSearch flag in
     * sendPwd.
     */
    public byte lanSearchMode;
    public int remotePort = 0;
    /**
     * Changes how sendPwd builds the password and allows the enter and leave setup commands used
     * with preconnect.
     */
    protected boolean lowPowerDevice;
    public long clickTime = 0;
    protected OnCustomExtendedDataCallback onCustomExtendedDataCallback;
    protected OnFrameType3ArriveCallback onFrameType3ArriveCallback;


    /**
     * Stores the identity and password, resets every loop flag and the state to NONE, and logs the
     * password only as "***" or "null". It then creates the executor and finally the internal
     * listener, which is final and must be assigned here.
     */
    public Camera(String uid, String p2pid, String deviceName, String checkPwd) {

        this.uid = uid;
        this.p2pid = p2pid;
        this.deviceName = deviceName;
        this.checkPwd = checkPwd;

        isRunningRecvAudioThread = false;
        isRunningRecvVideoThread = false;
        isRunningRecvIOCtrlThread = false;
        isRunningSendIOCtrlThread = false;
        isRunningSendAudioThread = false;
        isRunningRecvAudioThread_P = false;
        isRunningRecvVideoThread_P = false;
        this.connectionState = CONNECTION_STATE_NONE;
        this.isPlayAudio = false;
        TGLog.i(getTag(), "[init] uid = " + uid);
        TGLog.i(getTag(), "[init] p2pid = " + p2pid);
        TGLog.i(getTag(), "[init] deviceName = " + deviceName);
        TGLog.i(getTag(), "[init] checkPwd = " + (checkPwd == null ? "null" : "***"));
        // The executor must exist before connect, or doStartThread takes its DISCONNECTED branch.
        createExecutorService();

        internalCameraListener = new InstanceHolder(this, uid);
    }

    /**
     * Replaces executorService with a new single-thread executor whose worker is named
     * THREAD_P2P_CONN. Connect tasks therefore run one at a time, in the order they were
     * submitted.
     */
    public final void createExecutorService() {
        executorService = Executors.newSingleThreadExecutor(runnable -> {
            Thread p2pConnThread = new Thread(runnable);
            p2pConnThread.setName(THREAD_P2P_CONN);
            return p2pConnThread;
        });
    }

    /**
     * Encodes 16-bit PCM to G.711 A-law, one output byte per two input bytes. For example, 640 PCM
     * bytes become 320. With an odd length such as 641, only the first 640 bytes are encoded and
     * the last byte is ignored.
     */
    public byte[] audioPacketG711a(byte[] pcmData) {
        byte[] g711a = new byte[pcmData.length / 2];
        G711A encoder = new G711A();
        encoder.encode(pcmData, 0, g711a.length * 2, g711a);
        return g711a;
    }

    /**
     * Wall-clock milliseconds modulo 1,000,000, so the value stays between 0 and 999999 and fits
     * in an int. It wraps every 1000 seconds; for example, a clock of 1234567890123 gives 890123.
     */
    public int audioTimestamp() {
        return (int) (System.currentTimeMillis() % 1000000);
    }

    /**
     * Locks the same monitor as sendIOCtrl, so a clear cannot interleave with an offer of a new
     * command.
     */
    public void cleanIOCtrl() {
        TGLog.i(getTag(), "[cleanIOCtrl] ...");
        synchronized (this) {
            if (!ioCtrlQueue.isEmpty()) {
                TGLog.i(getTag(), "[cleanIOCtrl] clear");
                ioCtrlQueue.clear();
            }
        }
    }

    /**
     * Drops every listener and forgets the per-channel thread and handler references. It does not
     * quit those threads, and internalCameraListener is kept.
     */
    public void clearListener() {
        onICameraListenerList.clear();
        onICameraAVListenerMap.clear();
        videoThreadMap.clear();
        videoHandlerMap.clear();
        recordListener = null;
        cameraAVListener = null;
        playbackListener = null;
        TGLog.i(TAG, getTag() + uid + " [registerICameraListener] clear " + uid);
    }

    /**
     * Stale commands from an earlier session are removed first, so they are not sent on the new
     * connection.
     */
    public void connect() {
        TGLog.d(getTag(), "connectionState === " + connectionState + " devicename = " + deviceName);
        //本地的清
        cleanIOCtrl();
        doStartThread();
    }

    public int connectionState() {
        return connectionState;
    }

    /**
     * The flags are set before the threads start, because both loops test them on entry and would
     * exit at once if they were false.
     */
    public void createIOCtrlThread() {
        isRunningSendIOCtrlThread = true;
        isRunningRecvIOCtrlThread = true;
        sendTOCtrlThread = new CameraThread(new SendIOCtrlTask(this));
        sendTOCtrlThread.setName("sendIOCtrlFromMsgThread");
        if (sendTOCtrlThread != null) {
            sendTOCtrlThread.start();
        }

        startRecvIOCtrlThread();
    }

    public void disableLanSearch(String p2pPwd) {
        this.enableLanSearch = false;
        this.checkPwd = p2pPwd;
    }

    /**
     * Works like a reference count: while any external listener is registered, the call only logs
     * them and returns. Each owner must unregister before the last disconnect can reach
     * disconnectInternal.
     */
    public final void disconnect() {
        TGLog.i(getTag(), getTag() + " [disconnect-camera] ");

        if (hasOutSideListener()) {
            TGLog.i(getTag(), uid + " [disconnect-camera] still has listener, not disconnect, size = " + onICameraListenerList.size());
            for (OnICameraListener item : onICameraListenerList) {
                TGLog.i(getTag(), uid + " [disconnect-camera]     |___ " + item);
            }
            return;
        }
        TGLog.i(getTag(), uid + " [disconnect-camera] no listener , call real disconnect ...");
        disconnectInternal();
    }

    public abstract void disconnectInternal();

    /**
     * 线程启动
     */
    public synchronized void doStartThread() {

        // Synchronized on this, so two calls cannot both pass the state check at once. If the
        // state is CONNECTING or CONNECTED, no new attempt starts. In the CONNECTED case, once the
        // password has been answered, CONNECTED is reported again so a newly registered listener
        // also learns it. Otherwise the old session is closed, the IO loops are told to stop, and
        // startConnect is queued on the executor.
        TGLog.i(getTag(), uid + " Cs2Camera sessionID " + sessionID + " connectionState " + connectionState);
        TGLog.i(getTag(), uid + " connectionState = " + connectionState + ", enableLanSearch = " + enableLanSearch);
        boolean reConnecting = (connectionState == CONNECTION_STATE_CONNECTING) || (connectionState == CONNECTION_STATE_CONNECTED);
        if (!reConnecting) {
            if (sessionID >= 0) {
                sessionClose();
            }

            pwdResent = false;
            // Clearing these flags makes the previous connection's receive loop exit at its next
            // check.
            isRunningSendIOCtrlThread = false;
            isRunningRecvIOCtrlThread = false;

            if (executorService != null && !executorService.isShutdown()) {
                ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "connect", getClass().getSimpleName());
                executorService.execute(() -> {
                    // The state is checked again inside the task because tasks queue up. For
                    // example, when connect is called twice before the first task runs, the first
                    // task sets CONNECTING and the second sees that and does nothing.
                    boolean connectIsConnectingOrIsConnected = (connectionState == CONNECTION_STATE_CONNECTING) || (connectionState == CONNECTION_STATE_CONNECTED);
                    TGLog.i(getTag(), "[executorService] connectionState = " + connectionState);
                    if (!connectIsConnectingOrIsConnected) {
                        connectionState = CONNECTION_STATE_CONNECTING;
                        receiveUpdateConnectStates(CONNECTION_STATE_CONNECTING);

                        // Any leftover session is dropped before a new one is opened. The base
                        // version is a no-op that subclasses may override.
                        sessionForceClose();

                        // Starts the EVENT_P2P_CONNECT timing that uploadP2pConnected ends, or
                        // uploadP2pFailed ends when given the same event name.
                        BizLogWrapper.uploadEventStart(EVENT_P2P_CONNECT);
                        startConnect();
                    }
                });
            } else {
                TGLog.d(getTag(), "connectionState = CONNECTION_STATE_DISCONNECTED");
                connectionState = CONNECTION_STATE_DISCONNECTED;
                receiveUpdateConnectStates(connectionState);
            }
        } else if (connectionState == CONNECTION_STATE_CONNECTED && isRecvPwd) {
            connectionState = CONNECTION_STATE_CONNECTED;
            receiveUpdateConnectStates(CONNECTION_STATE_CONNECTED);
        }
    }

    /**
     * Turns on LAN search and swaps checkPwd for P2p_PWD. sendPwd then sends lanSearch as 1 with
     * that password.
     */
    public void enableLanSearch() {
        this.enableLanSearch = true;
        this.checkPwd = P2p_PWD;
    }

    /**
     * Hook that quitThread calls only when byDeviceOffline is true. The base version does nothing.
     */
    public void closeConnectThread() {
    }

    /**
     * Called in a loop by the receive thread while a session exists. A negative return ends that
     * loop for good.
     */
    public abstract int recvIOCtrlFromDeviceHandle();

    public boolean isVideoCodec(int codec) {
        return codec == 78 || codec == 80 || codec == 79 || codec == 10;
    }

    public int audioFlag() {
        return 2;
    }

    public abstract void startConnect();

    public abstract void sendVideoFrame(byte[] data);

    public void playback_clearBuffer() {
    }

    public void live_clearBuffer() {
    }

    public abstract void sendAudioData(byte[] data, int flag, int timestamp);

    public abstract String getTag();

    public abstract void sessionClose();

    public void sessionForceClose() {
    }

    /**
     * Transport send for one message. The two-argument sendIOCtrl only enqueues, so this is the
     * method that actually transmits.
     */
    public abstract int sendIOCtrl(IOCtrlMsg msg);

    public abstract void playBackRecvThread();

    /**
     * Receives the 795 playback-control responses routed from recvIOCtrlFromDeviceContentHandle.
     * The base version ignores them.
     */
    public void playbackControl(int ioCtrlType, byte[] buffer) {
    }


    /**
     * The thread can start before a session exists: while sessionID is negative it sleeps 1000 ms
     * and checks again. It ends when isRunningRecvIOCtrlThread is cleared or the handler returns a
     * negative value, so a stop during a sleep takes effect up to a second later.
     */
    public final void startRecvIOCtrlThread() {
        this.recvTOCtrlThread = new CameraThread(() -> {

            TGLog.i(getTag(), getTag() + " recvIOCtrlFromDeviceThread start ......%s(%s)", this.deviceName, this.uid);
            String log = getTag() + " " + this.uid;
            while (this.isRunningRecvIOCtrlThread) {
                if (this.sessionID < 0) {
                    TGLog.i(getTag(), log + " recvIOCtrlFromDeviceThread sleep ......%s(%s)", this.deviceName, this.uid);
                    SystemClock.sleep(1000);
                    continue;
                }

                int ret = recvIOCtrlFromDeviceHandle();
                TGLog.i(getTag(), log + " recvIOCtrlFromDeviceThread recvIOCtrlFromDeviceHandle ret = " + ret);
                if (ret < 0) {
                    break;
                }
            }

            TGLog.i(getTag(), log + " recvIOCtrlFromDeviceThread exit ......%s(%s)", this.deviceName, this.uid);
        });
        this.recvTOCtrlThread.setName("recvIOCtrlFromDeviceThread");
        this.recvTOCtrlThread.start();
    }

    public int getAudioChannel() {
        return this.chIndexForRecvAudio;
    }

    public int getAvChannel() {
        return this.avChannel;
    }

    public int getAvChannelMini() {
        return this.avChannelMini;
    }

    public long getClickTime() {
        return clickTime;
    }

    public String getDevice_type() {
        return device_type;
    }

    /**
     * Returns the lanSearchMode byte, not the boolean enableLanSearch.
     */
    public byte getEnableLanSearch() {
        return lanSearchMode;
    }

    public float getMaxAmplitude() {
        return this.maxAmplitude;
    }

    /**
     * A non-negative code is returned as plain digits. A known negative code becomes its name
     * followed by the code in brackets, so -3 gives the case's name and then "[-3]". An unlisted
     * negative such as -14 leaves the name empty and gives just "[-14]".
     */
    public String getP2pStatus(int errorCode) {
        if (errorCode >= 0)
            return String.valueOf(errorCode);

        String errorName = "";
        switch (errorCode) {
            case -20:
                errorName = "ERROR_PPCS_SESSION_CLOSED_INSUFFICIENT_MEMORY";
                break;
            case -19:
                errorName = "ERROR_PPCS_USER_CONNECT_BREAK";
                break;
            case -17:
                errorName = "ERROR_PPCS_MAX_SESSION";
                break;
            case -16:
                errorName = "ERROR_PPCS_USER_LISTEN_BREAK";
                break;
            case -15:
                errorName = "ERROR_PPCS_REMOTE_SITE_BUFFER_FULL";
                break;
            case -13:
                errorName = "ERROR_PPCS_SESSION_CLOSED_TIMEOUT";
                break;
            case -12:
                errorName = "ERROR_PPCS_SESSION_CLOSED_REMOTE";
                break;
            case -11:
                errorName = "ERROR_PPCS_INVALID_SESSION_HANDLE";
                break;
            case -10:
                errorName = "ERROR_PPCS_NO_RELAY_SERVER_AVAILABLE";
                break;
            case -9:
                errorName = "ERROR_PPCS_ID_OUT_OF_DATE";
                break;
            case -8:
                errorName = "ERROR_PPCS_INVALID_PREFIX";
                break;
            case -7:
                errorName = "ERROR_PPCS_FAIL_TO_RESOLVE_NAME";
                break;
            case -6:
                errorName = "ERROR_PPCS_DEVICE_NOT_ONLINE";
                break;
            case -5:
                errorName = "ERROR_PPCS_INVALID_PARAMETER";
                break;
            case -4:
                errorName = "ERROR_PPCS_INVALID_ID";
                break;
            case -3:
                errorName = "ERROR_PPCS_TIME_OUT";
                break;
            case -2:
                errorName = "ERROR_PPCS_ALREADY_INITIALIZED";
                break;
            case -1:
                errorName = "ERROR_PPCS_NOT_INITIALIZED";
                break;
            default:
                break;
        }
        return String.format("%s[%d]", errorName, errorCode);
    }

    public int getPreConnect() {
        return preConnect;
    }

    public String getRemoteIp() {
        return remoteIp;
    }

    public int getRemotePort() {
        return remotePort;
    }

    public int getSendAudioChannel() {
        return this.chIndexForSendAudio;
    }

    /**
     * Audio start payload for the receive audio channel with index 0. It reads chIndexForRecvAudio
     * at call time, so sendPwd sets that field before building the packet.
     */
    public byte[] getStartShowAudioContent() {
        return AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(this.getAudioChannel(), 0);
    }

    /**
     * The parameter is placed in the same second slot that the no-argument version fills with
     * cameraIndex, while the first slot is always the current avChannel.
     */
    public byte[] getStartShowContent(int avChannel) {
        return AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(this.getAvChannel(), avChannel);
    }

    public byte[] getStartShowContent() {
        return AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(this.getAvChannel(), cameraIndex);
    }

    public boolean hasOutSideListener() {
        return onICameraListenerList.size() > 0;
    }

    /**
     * Acts only on type 1 error responses whose cmd is 818, which getCmdInfo names
     * TCI_CMD_START_TALK. err 0 reports success. err 3 first retries with startSpeakingOld (848)
     * and then reports success. err 7 reports onNotAllowed. Any other err calls nothing, and each
     * case is skipped when no speakCallback is set.
     */
    private void handleSpeakCmdResultIfNeeded(int ioCtrlType, byte[] data) {
        if (ioCtrlType == 1) {
            AVIOCTRLDEFs.Tcis_ErrorResp resp = new AVIOCTRLDEFs.Tcis_ErrorResp(data);
            TGLog.i(getTag(), "[handleSpeakCmdResultIfNeeded] TCI_CMD_ERROR_RESP cmd = %x", resp.cmd);
            TGLog.i(getTag(), "[handleSpeakCmdResultIfNeeded] TCI_CMD_ERROR_RESP error = %d", resp.err);
            if (resp.cmd == 818) {
                if (resp.err == 0) {
                    if (speakCallback != null) {
                        speakCallback.onSuccess();
                    }
                }
                if (resp.err == 3) {
                    startSpeakingOld();
                    if (speakCallback != null) {
                        speakCallback.onSuccess();
                    }
                }
                if (resp.err == 7) {
                    if (speakCallback != null) {
                        speakCallback.onNotAllowed();
                    }
                }
            }
        }
    }

    /**
     * False both when the channel was never shown and when stopLiveShow marked it false.
     */
    public boolean isChannelShowing(int channel) {
        return channelShowing.containsKey(channel) && Boolean.TRUE.equals(channelShowing.get(channel));
    }

    public boolean isConnected() {
        return connectionState == CONNECTION_STATE_CONNECTED;
    }

    public boolean isEnableLanSearch() {
        return enableLanSearch;
    }

    /**
     * WRONG_PASSWORD, TIMEOUT and the other failure states count as neither connected nor "not
     * connected" here. isNotConnected2 is narrower still and leaves out NONE and
     * SESSION_CLOSED_TIMEOUT.
     */
    public boolean isNotConnected() {
        return (connectionState == CONNECTION_STATE_NONE) ||
                (connectionState == CONNECTION_STATE_CONNECT_FAILED) ||
                (connectionState == CONNECTION_STATE_DISCONNECTED) ||
                (connectionState == CONNECTION_STATE_SESSION_CLOSED_TIMEOUT);
    }

    public boolean isNotConnected2() {
        return (connectionState == CONNECTION_STATE_CONNECT_FAILED) ||
                (connectionState == CONNECTION_STATE_DISCONNECTED);
    }

    public boolean isPreConnect() {
        return preConnect == 1;
    }

    public boolean isRunningLiveVideo() {
        return isRunningRecvVideoThread;
    }

    /**
     * Expects a day string that, with " 00:00:00" or " 23:59:59" appended, parses with the pattern
     * "yyyy-MM-dd HH:mm:ss". It then requests the events in that whole-day range with type 32768,
     * which getCmdInfo names IOTYPE_USEREX_IPCAM_LISTEVENT_REQ.
     */
    public void playback_GetRecordList(String day) {
        String startTime = String.format("%s 00:00:00", day);
        String endTime = String.format("%s 23:59:59", day);

        long beginMills = DateUtil.string2Millis(startTime, "yyyy-MM-dd HH:mm:ss");
        long endMills = DateUtil.string2Millis(endTime, "yyyy-MM-dd HH:mm:ss");

        TGLog.d(getTag(), "playback_GetRecordList " + day);
        sendIOCtrl(32768, AVIOCTRLDEFs.SMsgAVIoctrlExListEventReq.parseContent(beginMills, endMills, 0, (byte) 0));
    }

    /**
     * Sets only the local flag, and a second call returns early. No pause command is sent to the
     * device.
     */
    public void playback_Pause() {
        if (this.isPlaybackPause) {
            return;
        }
        this.isPlaybackPause = true;
    }

    public void playback_PlayRecord(long playTime) {
        playback_PlayRecord(playTime, false);
    }

    /**
     * Guarded so a repeated call sends nothing until playback_PlayRecord resets isPlaybackStop.
     * The 794 request carries 1 in its second field.
     */
    public void playback_Stop() {
        if (this.isPlaybackStop) {
            return;
        }
        this.isPlaybackStop = true;
        TGLog.d(getTag(), "playback_Stop");
        sendIOCtrl(794, AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(this.avIndex_P, 1, 0, 0L));
    }

    /**
     * Halves the speed with an arithmetic shift before sending it: 4 becomes 2, 3 becomes 1, 1
     * becomes 0, and -1 stays -1.
     */
    public void playback_speed(int speed) {
        speed = speed >> 1;
        TGLog.i(TAG, "[playback_speed] rate (fixed) = " + speed);
        sendIOCtrl(794, AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(this.avIndex_P, 4, speed, 0L));
    }

    /**
     * The flags are set before playBackRecvThread so the receive threads it starts see them as
     * true.
     */
    public void playback_startShow() {
        isRunningRecvAudioThread_P = true;
        isRunningRecvVideoThread_P = true;
        playBackRecvThread();
    }

    /**
     * Sends the same 794 stop as playback_Stop, but without that method's guard and without
     * setting isPlaybackStop. Pending playback messages are then dropped from both handlers.
     */
    public void playback_stopShow() {
        TGLog.d(getTag(), "MediaSync2 playback_stopShow");
        isRunningRecvAudioThread_P = false;
        isRunningRecvVideoThread_P = false;

        sendIOCtrl(794, AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(this.avIndex_P, 1, 0, 0L));

        if (playbackVideoHandler != null) {
            playbackVideoHandler.removeCallbacksAndMessages(null);
        }
        if (playbackAudioHandler != null) {
            playbackAudioHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Clears every loop flag, quits the live video, audio and mini handler threads after their
     * already-due messages, and sets the references to null so the next startShow creates new
     * ones. It then empties the command queue and interrupts the IO threads. Playback handler
     * threads and the per-channel threads in videoThreadMap are not touched here.
     */
    public synchronized void quitThread(boolean byDeviceOffline) {
        TGLog.i(getTag(), "[quitThread] fromDisconnect = " + byDeviceOffline);
        isRunningRecvIOCtrlThread = false;
        isRunningSendIOCtrlThread = false;
        isRunningRecvAudioThread = false;
        isRunningRecvVideoThread = false;
        isRunningRecvVideoMiniThread = false;
        isRunningRecvAudioThread_P = false;
        isRunningRecvVideoThread_P = false;

        if (byDeviceOffline) {
            closeConnectThread();
        }

        if (recvVideoThread != null) {
            recvVideoThread.quitSafely();
            recvVideoThread = null;
        }
        if (recvAudioThread != null) {
            recvAudioThread.quitSafely();
            recvAudioThread = null;
        }
        if (recvVideoMiniThread != null) {
            recvVideoMiniThread.quitSafely();
            recvVideoMiniThread = null;
        }

        TGLog.i(getTag(), "[quitThread] ioCtrlQueue.size() = " + ioCtrlQueue.size());
        ioCtrlQueue.clear();

        if (recvTOCtrlThread != null && recvTOCtrlThread.isAlive()) {
            recvTOCtrlThread.interrupt();
            TGLog.d(getTag(), "recvTOCtrlThread interrupted");
            recvTOCtrlThread = null;
        }
        if (sendTOCtrlThread != null) {
            if (sendTOCtrlThread.isAlive()) {
                sendTOCtrlThread.interrupt();
                TGLog.d(getTag(), "sendIOCtrlFromMsgThread interrupted");
            }
            sendTOCtrlThread = null;
        }
    }

    /**
     * Allows one retry: the first call resends the password and sets pwdResent, and the next call
     * disconnects instead. doStartThread resets pwdResent, so each new connection gets one retry
     * again.
     */
    public void reSendPwd() {
        if (pwdResent) {
            disconnectInternal();
        } else {
            sendPwd();
            pwdResent = true;
        }
    }

    public void receiveIOCtrlData(int type, byte[] data) {
        TGLog.d(getTag(), "receiveUpdateConnectStates type = " + type);
        if (internalCameraListener != null) {
            internalCameraListener.receiveIOCtrlData(type, data);
        }
    }

    /**
     * Forwards the state to the internal listener and then logs a console event. CONNECTING logs
     * nothing. SESSION_TIME_OUT, SESSION_TIME_OUT_FIXED and REQUIRE_DOWNGRADE are also silent. Any
     * other unnamed state, for example 6, is logged as "connect-status-other" with "6".
     */
    public void receiveUpdateConnectStates(int state) {
        TGLog.d(getTag(), uid + " receiveUpdateConnectStates state = " + state + ", name = " + this.deviceName);
        if (internalCameraListener != null) {
            this.internalCameraListener.receiveUpdateConnectStates(state);
        }
        if (state == CONNECTION_STATE_CONNECTED) {
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "connect-status-success");
        } else if (state == CONNECTION_STATE_CONNECTING) {
            // 不关心正在连接这个状态
        } else if (state == CONNECTION_STATE_DISCONNECTED) {
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "connect-status-disconnected");
        } else if (state == CONNECTION_STATE_CONNECT_FAILED) {
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "connect-status-failed");
        } else if (state == CONNECTION_STATE_WRONG_PASSWORD) {
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "connect-status-other", "密码错误");
        } else if (state == CONNECTION_STATE_SESSION_CLOSED_TIMEOUT) {
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "connect-status-other", "会话超时关闭");
        } else if (state != SESSION_TIME_OUT && state != CONNECTION_STATE_REQUIRE_DOWNGRADE && state != SESSION_TIME_OUT_FIXED) {
            // 其他异常状态上报
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "connect-status-other", state + "");
        }
    }

    /**
     * The statistic is recorded for every message, even one that is then dropped. Messages are
     * handled only when data is non-null and the receive loop flag is still set. Types 32771, 795
     * and 2 go to their own branches and are not forwarded to the internal listener; every other
     * type, including type 1 after the talk check, is forwarded.
     */
    public void recvIOCtrlFromDeviceContentHandle(int ioCtrlType, byte[] data) {
        TGLog.i(getTag(), getTag() + " uuid:%s [recvIOCtrlFromDeviceContentHandle] ioCtrlType = %x isRunningRecvIOCtrlThread:" + isRunningRecvIOCtrlThread, uid, ioCtrlType);
        InstructionsStatistic.receive(uid, ioCtrlType, data);
        if (data != null && isRunningRecvIOCtrlThread) {
            handleSpeakCmdResultIfNeeded(ioCtrlType, data);
            if (ioCtrlType == 32771) {
                HashMap<String, String> props = new HashMap<>();
                props.put("uuid", this.uid);
                BizLogWrapper.uploadEventEnd("p2p_send_pwd", props);
                isRecvPwd = true;
                // Reads the first four bytes as a little-endian int. Only 0 means the password
                // passed: bytes 00 00 00 00 give 0, and anything else leads to WRONG_PASSWORD.
                int result = Packet.byteArrayToInt_Little(data, 0);
                TGLog.i(getTag(), uid + " [recvIOCtrlFromDeviceContentHandle] IOTYPE_USEREX_IPCAM_PASSWORD_RESP result = " + result);
                if (result == 0) {
                    ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "pwd-pass");
                    TGLog.i(getTag(), getTag() + " PASSWORD Check Pass " + uid);
                    connectionState = CONNECTION_STATE_CONNECTED;
                    receiveUpdateConnectStates(CONNECTION_STATE_CONNECTED);
                    // For a low-power device in preconnect, entering setup is sent right after the
                    // password check passes.
                    setLowPowDevicePreconnect();
                } else {
                    ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "pwd-error");
                    TGLog.i(getTag(), getTag() + " CONNECTION_STATE_WRONG_PASSWORD ");
                    BizLogWrapper.uploadLogN(EVENT_P2P_CONNECT, String.format("uuid: %s pwd:%s Cs2Camera CONNECTION_STATE_WRONG_PASSWORD ", uid, "***"));
                    connectionState = CONNECTION_STATE_WRONG_PASSWORD;
                    receiveUpdateConnectStates(CONNECTION_STATE_WRONG_PASSWORD);
                    TGLog.d(getTag(), String.format("打开设备：%s p2p:%s CONNECTION_STATE_WRONG_PASSWORD", deviceName, p2pid));
                }
                //这里是回放的返回值
            } else if (ioCtrlType == 795) {
                playbackControl(ioCtrlType, data);
            } else if (ioCtrlType == 2) {
                TGLog.i(TAG, "[onCustomExtendedData cmd ] data length: " + data.length);
                if (onCustomExtendedDataCallback != null) {
                    onCustomExtendedDataCallback.onCommandExtendedData(ioCtrlType, data);
                }
            } else if (internalCameraListener != null) {
                internalCameraListener.receiveIOCtrlData(ioCtrlType, data);
            }
        } else {
            TGLog.i(getTag(), getTag() + " [recvIOCtrlFromDeviceContentHandle] ioCtrlType = %x  buffer null", ioCtrlType);
        }
    }

    /**
     * Single slot: a new registration replaces the previous AV listener.
     */
    public void registerCameraAVListener(OnICameraAVListener cameraAVListener) {
        this.cameraAVListener = cameraAVListener;
        TGLog.i(getTag(), getTag() + " registerCameraAVListener");
    }

    /**
     * A null listener is ignored, and the caller's stack trace is logged. A listener already in
     * the list (by equals) is not added twice, so one unregister removes it.
     */
    public void registerICameraListener(OnICameraListener cameraListener) {
        String log = "[" + this.deviceName + "|" + this.uid + "]";
        if (cameraListener == null) {
            TGLog.i(getTag(), log + "[registerICameraListener] ignore null value " + Log.getStackTraceString(new Throwable()));
            return;
        }

        if (!onICameraListenerList.contains(cameraListener)) {
            onICameraListenerList.add(cameraListener);
            TGLog.i(getTag(), log + "[registerICameraListener] add listener = " + cameraListener);
        } else {
            TGLog.i(getTag(), log + "[registerICameraListener]  listener is exists " + cameraListener);
        }
    }

    /**
     * connect is called whenever the state is not CONNECTED. When a connect is already in
     * progress, doStartThread sees CONNECTING and starts nothing new.
     */
    public void registerICameraListenerAndConnect(OnICameraListener cameraListener) {
        registerICameraListener(cameraListener);
        if (!isConnected()) {
            connect();
        }
    }

    /**
     * Outgoing PCM is first copied to the capture assistant when it is enabled, and any failure
     * there is swallowed so it cannot stop the send. The PCM is then encoded to G.711 A-law. The
     * middle argument, len / 2, equals the encoded length: 640 PCM bytes give 320. A negative send
     * channel is only logged; the data is still passed on.
     */
    public void sendAudioData(byte[] pcmAudioBuf, int timestamp) {
        try {
            MediaCaptureAssistant audioCapture = MediaCaptureAssistant.INSTANCE;
            if (audioCapture.getEnabled()) {
                audioCapture.enqueueSentAudio(pcmAudioBuf);
            }
        } catch (Throwable ignored) {

        }

        if (getSendAudioChannel() < 0) {
            TGLog.d(getTag(), "sendAudioThread  %d", getSendAudioChannel());
        }
        int len = pcmAudioBuf.length;
        byte[] g711aBuf = audioPacketG711a(pcmAudioBuf);

        sendAudioData(g711aBuf, len / 2, timestamp);
    }

    /**
     * Only wraps and enqueues the command under the same monitor as cleanIOCtrl. Nothing is
     * transmitted here.
     */
    public void sendIOCtrl(int ioType, byte[] ioCtrlBuf) {
        TGLog.i(getTag(), "[sendIOCtrl] ioType =  %x", ioType);
        synchronized (this) {
            IOCtrlMsg msg = new IOCtrlMsg(ioType, ioCtrlBuf);
            ioCtrlQueue.offer(msg);
        }
    }

    /**
     * A binary message is returned unchanged because it is already a full packet. Any other
     * message gets an 8-byte header from IOCtrlHeaderMsg in front of its payload, so a 12-byte
     * payload gives a 20-byte array.
     */
    public byte[] sendIOCtrlPaket(IOCtrlMsg ioCtrlMsg) {
        if (IOCtrlMsg.MSG_TYPE_BINARY == ioCtrlMsg.ioType) {
            return ioCtrlMsg.ioCtrlBuf;
        } else {
            ByteBuffer buf = ByteBuffer.allocate(8 + ioCtrlMsg.ioCtrlBufSize);
            buf.put(IOCtrlHeaderMsg.parseContent(ioCtrlMsg.ioType, ioCtrlMsg.ioCtrlBufSize));
            buf.put(ioCtrlMsg.ioCtrlBuf);
            return buf.array();
        }
    }

    /**
     * checkPwd must be non-null, since its bytes are read first. A low-power device replaces it
     * with "seconds signature", where the signature is computed from the seconds value and uid. If
     * signing throws, the exception is printed and the earlier checkPwd and bytes are sent.
     * isRecvPwd is cleared, so a later doStartThread waits for the new answer.
     */
    public void sendPwd() {
        BizLogWrapper.uploadLogN("P2p_live", String.format("P2P_LIVE_PWD_START  p2p:%s uuid:%s revTime:%s", p2pid, uid, DateUtil.getHmss()));
        BizLogWrapper.uploadEventStart("p2p_send_pwd");
        byte[] pwdBytes = checkPwd.getBytes();
        isRecvPwd = false;
        int lanSearch = this.enableLanSearch ? 1 : 0;
        if (lowPowerDevice) {
            // 低功耗设备使用时间戳与其签名作为密码
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            try {
                checkPwd = String.format("%s %s", timestamp, MACCrypto.encodeMD5(timestamp, uid));
                pwdBytes = checkPwd.getBytes();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            }
        }
        TGLog.d(getTag(), " password len %d  lp:%s", checkPwd.length(), JSON.toJSONString(lowPowerDevice));
        byte[] content = AVIOCTRLDEFs.SMsgAVIoctrlExPassWordReq.parseContent(pwdBytes, lanSearch);
        // Combined mode, active only when a subclass overrides
        // sendPasswordWithLiveStreamingEnabled. The channels are fixed first because the start
        // payloads read them. The password, video start, audio start and stream-control packets
        // are framed and joined into one binary message. delayedStopShowTask is rescheduled for
        // 2000, and it stops the stream if startShow has not claimed it by then.
        if (sendPasswordWithLiveStreamingEnabled()) {
            // 密码与开流指令合并为一个包发送
            avChannel = 2;
            chIndexForRecvAudio = 1;
            byte[] pwdPacket = sendIOCtrlPaket(new IOCtrlMsg(32770, content));
            byte[] videoStartPacket = sendIOCtrlPaket(new IOCtrlMsg(511, getStartShowContent()));
            byte[] audioStartPacket = sendIOCtrlPaket(new IOCtrlMsg(768, getStartShowAudioContent()));
            byte[] streamCtrlPacket = sendIOCtrlPaket(new IOCtrlMsg(800, AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(0, (byte) 5)));
            ByteBuffer buf = ByteBuffer.allocate(pwdPacket.length + videoStartPacket.length + audioStartPacket.length + streamCtrlPacket.length);
            buf.put(pwdPacket);
            buf.put(videoStartPacket);
            buf.put(audioStartPacket);
            buf.put(streamCtrlPacket);
            sendIOCtrl(IOCtrlMsg.MSG_TYPE_BINARY, buf.array());
            isSendPwdWithLiveShow = true;
            TGThreadPool.getMainHandler().removeCallbacks(delayedStopShowTask);
            TGThreadPool.executeDelay(delayedStopShowTask, 2000);
        } else {
            sendIOCtrl(32770, content);
        }
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "pwd-sent");
    }

    /**
     * Sends the PTZ command (4097) with the direction and speed in its first and last bytes and
     * zeros in between.
     */
    @Deprecated
    public void sendPTZCMD(int ptz, int speed) {
        byte[] conent = AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) ptz, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) speed);
        sendIOCtrl(4097, conent);
    }

    @Deprecated
    public void sendPTZCMD(int ptz, int speed, byte idx) {
        byte[] conent = AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) ptz, (byte) 0, idx, (byte) 0, (byte) 0, (byte) speed);
        sendIOCtrl(4097, conent);
    }

    /**
     * Maps a direction code to a step: 3 pans -5, 6 pans +5, 1 tilts +10 and 2 tilts -10. Any
     * other code still sends a short command with both steps 0.
     */
    @Deprecated
    public void sendPTZCMDShort(int direction, int speed) {
        int panStep = 0;
        int tileStep = 0;
        switch (direction) {
            case 3:
                panStep = -5;
                break;
            case 6:
                panStep = 5;
                break;
            case 1:
                tileStep = 10;
                break;
            case 2:
                tileStep = -10;
                break;
        }

        sendPTZCMDShort(panStep, tileStep, 0, speed);
    }

    public void setDataReceiveTimeOut(long dataReceiveTimeOut) {
        this.dataReceiveTimeOut = dataReceiveTimeOut;
    }

    public void setPreConnect(int preConnect) {
        this.preConnect = preConnect;
    }

    public void setRemoteIp(String remoteIp) {
        this.remoteIp = remoteIp;
    }

    public void setRemotePort(int remotePort) {
        this.remotePort = remotePort;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    /**
     * The log shows the previous index, because it runs before the assignment.
     */
    public void setCameraIndex(int index) {
        TGLog.i(getTag(), "[setVideoChannel] " + cameraIndex);
        cameraIndex = index;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setEnableLanSearch(byte enable) {
        this.lanSearchMode = enable;
    }

    /**
     * Only a low-power device in preconnect sends enter setup (824). setEnterSetupCMD cancels any
     * pending leave, and leaveSetupTask is then scheduled 60000 later. Setup therefore ends either
     * through startShowLeaveSetup when a stream starts or through that delayed task.
     */
    public void setLowPowDevicePreconnect() {
        if (!lowPowerDevice) return;

        if (!isPreConnect()) return;

        TGLog.i(getTag(), getTag() + " lowPower Device preconnect send ENTER_SETUP  ");
        setEnterSetupCMD();
        TGThreadPool.getMainHandler().removeCallbacks(leaveSetupTask);
        TGThreadPool.getMainHandler().postDelayed(leaveSetupTask, 60000);
    }

    public void setLowPowerDevice(boolean lowPowerDevice) {
        this.lowPowerDevice = lowPowerDevice;
    }

    public void setOnCustomExtendedDataCallback(OnCustomExtendedDataCallback onCustomExtendedDataCallback) {
        this.onCustomExtendedDataCallback = onCustomExtendedDataCallback;
    }

    public void setOnFrameType3ArriveCallback(OnFrameType3ArriveCallback onFrameType3ArriveCallback) {
        this.onFrameType3ArriveCallback = onFrameType3ArriveCallback;
    }

    public void setOnSpeakCommandCallback(OnSpeakCommandCallback speakCallback) {
        this.speakCallback = speakCallback;
    }

    public void setPlaybackListener(OnICameraPlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public void setRecordListener(OnICameraRecordListener recordListener) {
        this.recordListener = recordListener;
    }

    public void setVideoChannel(int specifyVideoChannel) {
        TGLog.i(getTag(), "[setVideoChannel] " + specifyVideoChannel);
        this.specifyVideoChannel = specifyVideoChannel;
    }

    public void startAudio() {
        this.isPlayAudio = true;
    }

    /**
     * Multi-channel live view. It records the camera index for the channel and sends the 511
     * start. It cancels any pending combined-mode stop and creates a handler thread for the
     * channel the first time only. Pending frames are cleared and the channel is marked showing.
     * Audio is shared by all channels: this turns the audio flag on, sends 768 and creates the
     * single audio thread if needed.
     */
    public void startLiveShow(int avChannel, int cameraIndex) {
        TGLog.i(TAG, "[startLiveShow] expectVideoTransportChannel = "
                + avChannel + " , expectCameraIndex = " + cameraIndex);

        startShowLeaveSetup();

        channelToCameraIndexMap.put(avChannel, cameraIndex);

        sendIOCtrl(511, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(avChannel, cameraIndex));
        TGThreadPool.getMainHandler().removeCallbacks(delayedStopShowTask);
        isSendPwdWithLiveShow = false;
        if (!videoThreadMap.containsKey(avChannel)) {
            CameraHandlerThread handlerThread = new CameraHandlerThread("CS2Video-MultiChannel-" + avChannel + "-" + cameraIndex);
            handlerThread.start();
            CameraHandler cameraHandler = new CameraHandler(handlerThread.getLooper());
            videoThreadMap.put(avChannel, handlerThread);
            videoHandlerMap.put(avChannel, cameraHandler);
        }
        CameraHandler cameraHandler = videoHandlerMap.get(avChannel);
        if (cameraHandler != null) {
            cameraHandler.removeCallbacksAndMessages(null);
        }
        channelShowing.put(avChannel, true);

        isRunningRecvAudioThread = true;
        sendIOCtrl(768, getStartShowAudioContent());
        if (recvAudioThread == null) {
            recvAudioThread = new CameraHandlerThread("CS2Audio-thread");
            recvAudioThread.start();
            recvAudioHandler = new CameraHandler(recvAudioThread.getLooper());
        }
        recvAudioHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Single-stream live view. A non-default specifyVideoChannel replaces avChannel first, and
     * selecting the mini mode also enables the mini loop. The start commands are skipped when the
     * combined password packet already carried them. Video and audio threads are created once and
     * reused, and any stale messages are dropped.
     */
    public void startShow() {
        TGLog.i(getTag(), "startShow");
        TGLog.d(getTag(), "ThreadCS2Video startShow");


        String msg = String.format("P2P_LIVE_SHOW_START  p2p:%s uuid:%s recTime:%s", p2pid, uid, DateUtil.getHmss());
        BizLogWrapper.uploadLogN("P2p_live", msg);
        TGLog.d(getTag(), msg);

        isRunningRecvVideoThread = true;
        isRunningRecvAudioThread = true;
        startShowLeaveSetup();
        if (specifyVideoChannel != -1) {

            avChannel = specifyVideoChannel;
            if (specifyVideoChannel == ChannelModeVideoMini) {
                isRunningRecvVideoMiniThread = true;
            }
        }
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "start-show", avChannel + ", " + cameraIndex);

        TGLog.i(getTag(), "[startShow] avChannel = " + avChannel + " isSendPwdWithLiveShow:" + isSendPwdWithLiveShow);
        TGLog.i(getTag(), "[startShow] cameraIndex = " + cameraIndex);

        if (!isSendPwdWithLiveShow) {
            sendIOCtrl(511, getStartShowContent());
            sendIOCtrl(768, getStartShowAudioContent());
        }
        TGThreadPool.getMainHandler().removeCallbacks(this.delayedStopShowTask);

        isSendPwdWithLiveShow = false;
        isPlaybackPause = false;

        if (recvVideoThread == null) {
            recvVideoThread = new CameraHandlerThread("CS2Video-thread");
            recvVideoThread.start();
            recvVideoHandler = new CameraHandler(recvVideoThread.getLooper());
        }

        if (recvAudioThread == null) {
            recvAudioThread = new CameraHandlerThread("CS2Audio-thread");
            recvAudioThread.start();
            recvAudioHandler = new CameraHandler(recvAudioThread.getLooper());
        }

        // Both handlers exist here, because each is created together with its thread above and
        // quitThread clears both references together.
        recvVideoHandler.removeCallbacksAndMessages(null);
        recvAudioHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Sends leave setup (822) only for a low-power device in preconnect. That also cancels any
     * pending leaveSetupTask.
     */
    public void startShowLeaveSetup() {
        if (lowPowerDevice && isPreConnect()) {
            setLeaveSetupCMD();
        }
    }

    /**
     * Requests the mini stream on avChannelMini with index 1. No thread is created here.
     */
    public void startShowMini() {
        TGLog.i(getTag(), "ThreadCS2Video startShowMini");
        isRunningRecvVideoMiniThread = true;
        sendIOCtrl(511, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(getAvChannelMini(), 1));
    }

    public void startShowOnSharedChannel(int channel) {
        sendIOCtrl(511, getStartShowContent(channel));
    }

    /**
     * Sends 818. handleSpeakCmdResultIfNeeded handles the device's type 1 reply, which may fall
     * back to startSpeakingOld.
     */
    public void startSpeaking() {
        TGLog.i(getTag(), "[startSpeaking] ");
        this.isRunningSendAudioThread = true;
        sendIOCtrl(818, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(getSendAudioChannel(), 0));
    }

    public void startSpeakingOld() {
        TGLog.i(getTag(), "[startSpeakingOld] ");
        this.isRunningSendAudioThread = true;
        sendIOCtrl(848, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(getSendAudioChannel(), 0));
    }

    public void stopAudio() {
        this.isPlayAudio = false;
    }

    /**
     * Uses the camera index that startLiveShow stored for the channel, or 0 if none. The audio
     * stop and the cleared audio flag affect all channels, since audio is shared. The channel's
     * thread is quit and removed, but its handler entry stays, so a later startLiveShow creates a
     * new thread and overwrites that handler.
     */
    public void stopLiveShow(int expectAvChannel) {
        TGLog.i(TAG, "[stopLiveShow] expectAvChannel = " + expectAvChannel);

        int cameraIndex = 0;
        if (channelToCameraIndexMap.containsKey(expectAvChannel)) {
            Integer cameraIndexInteger = channelToCameraIndexMap.get(expectAvChannel);
            cameraIndex = cameraIndexInteger;
        }
        //停止发送/接收视频
        channelShowing.put(expectAvChannel, false);
        sendIOCtrl(767, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(expectAvChannel, cameraIndex));
        //停止发送/接收音频
        sendIOCtrl(769, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(getAudioChannel(), 0));

        if (videoHandlerMap.containsKey(expectAvChannel)) {
            CameraHandler cameraHandler = videoHandlerMap.get(expectAvChannel);
            cameraHandler.removeCallbacksAndMessages(null);
        }
        if (videoThreadMap.containsKey(expectAvChannel)) {
            CameraHandlerThread handlerThread = videoThreadMap.get(expectAvChannel);
            videoThreadMap.remove(expectAvChannel);
            handlerThread.quitSafely();
        }
        isRunningRecvAudioThread = false;
        if (recvAudioHandler != null) {
            recvAudioHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Mirrors startShow: the same override makes it stop the channel startShow started. The
     * threads are kept alive for reuse, and only their queued messages are dropped. Cancelling
     * delayedStopShowTask here means a stop already in progress is not repeated.
     */
    public void stopShow() {
        TGLog.i(getTag(), "stopShow");
        isSendPwdWithLiveShow = false;
        if (specifyVideoChannel != -1) {
            avChannel = specifyVideoChannel;
            if (specifyVideoChannel == ChannelModeVideoMini) {
                isRunningRecvVideoMiniThread = false;
            }
        }
        sendIOCtrl(767, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(getAvChannel(), cameraIndex));
        sendIOCtrl(769, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(this.getAudioChannel(), 0));
        TGThreadPool.getMainHandler().removeCallbacks(delayedStopShowTask);

        //停止视频解码
        isRunningRecvVideoThread = false;
        isRunningRecvAudioThread = false;
        if (recvVideoHandler != null) {
            recvVideoHandler.removeCallbacksAndMessages(null);
        }

        //停止音频解码
        if (recvAudioHandler != null) {
            recvAudioHandler.removeCallbacksAndMessages(null);
        }
    }

    public void stopShowMini() {
        sendIOCtrl(767, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(getAvChannelMini(), 1));
        isRunningRecvVideoMiniThread = false;
        if (recvVideoMiniHandler != null) {
            recvVideoMiniHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Sends the stop type 767 with the same payload the shared-channel start uses.
     */
    public void stopShowOnSharedChannel(int channel) {
        sendIOCtrl(767, getStartShowContent(channel));
    }

    /**
     * Stop-talk command (849) with an eight-byte zero payload.
     */
    public void stopSpeaking() {
        sendIOCtrl(849, new byte[8]);
    }

    /**
     * Clears the AV listener slot whatever argument is passed.
     */
    public void unregisterCameraAVListener(OnICameraAVListener cameraAVListener) {
        this.cameraAVListener = null;
        TGLog.i(getTag(), getTag() + " unregisterCameraAVListener");
    }

    /**
     * Removing the last listener does not disconnect on its own. disconnect must still be called,
     * and only once the list is empty does it reach disconnectInternal.
     */
    public void unregisterICameraListener(OnICameraListener cameraListener) {
        String log = "[" + this.deviceName + "|" + this.uid + "]";
        if (cameraListener == null) {
            TGLog.i(getTag(), log + "[un-registerICameraListener] ignore null value " + Log.getStackTraceString(new Throwable()));
        } else {
            if (onICameraListenerList.contains(cameraListener)) {
                TGLog.i(getTag(), log + "[un-registerICameraListener] remove listener = " + cameraListener);
                onICameraListenerList.remove(cameraListener);
                if (onICameraListenerList.size() == 0) {
                    TGLog.i(getTag(), log + "[un-registerICameraListener] all clean, no more listener !");
                } else {
                    TGLog.i(getTag(), log + "[un-registerICameraListener] still has listener:");
                    for (OnICameraListener item : onICameraListenerList) {
                        TGLog.i(getTag(), log + "[un-registerICameraListener]       |___ " + item);
                    }
                }
            } else {
                TGLog.i(getTag(), log + "[un-registerICameraListener] listener not exists " + cameraListener);
            }
        }
    }

    /**
     * Adds status and connection fields to the caller's map in place, then logs it as JSON and
     * ends the EVENT_P2P_CONNECT timing with it. Fields such as myWanIP may still be null when
     * added.
     */
    public void uploadP2pConnected(HashMap<String, String> props) {
        props.put("status", "success");
        props.put("uid", this.uid);
        props.put("sessionId", String.valueOf(this.sessionID));
        props.put("myWanIp", this.myWanIP);
        props.put("remoteIp", this.remoteIp);
        props.put("p2pMode", this.mode);

        TGLog.i(getTag(), getTag() + " " + JSON.toJSONString(props));
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "connect-status-success-info", JSON.toJSONString(props));
        BizLogWrapper.uploadEventEnd(EVENT_P2P_CONNECT, JSON.toJSONString(props));
    }

    /**
     * Adds the failed status and uid to the caller's map in place before reporting it under
     * eventName.
     */
    public void uploadP2pFailed(String eventName, HashMap<String, String> props) {
        props.put("status", "failed");
        props.put("uid", this.uid);
        TGLog.i(getTag(), getTag() + " " + JSON.toJSONString(props));
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "connect-status-failed-info", JSON.toJSONString(props));
        BizLogWrapper.uploadEventEnd(eventName, JSON.toJSONString(props));
    }

    /**
     * Returns false here, which makes the combined-packet branch of sendPwd and
     * delayedStopShowTask inert unless a subclass returns true.
     */
    public boolean sendPasswordWithLiveStreamingEnabled() {
        return false;
    }

    /**
     * Resets the pause and stop flags so the guards in playback_Pause and playback_Stop work
     * again. The four bytes read little-endian have only the low byte set, so play is 2 when pause
     * is true and 0 otherwise. The request is then sent as 794 with 16 in its second field.
     */
    public void playback_PlayRecord(long startTime, boolean pause) {
        isPlaybackPause = false;
        isPlaybackStop = false;
        Log.i(getTag(), "playback_PlayRecord time: " + DateUtil.getStrToTime(startTime));
        byte[] intBuff = new byte[4];
        if (pause) {
            intBuff[3] = (byte) (0 >> 24);
            intBuff[2] = (byte) (0 >> 16);
            intBuff[1] = (byte) (0 >> 8);
            intBuff[0] = 0x02;
        } else {
            intBuff[3] = (byte) (0 >> 24);
            intBuff[2] = (byte) (0 >> 16);
            intBuff[1] = (byte) (0 >> 8);
            intBuff[0] = (byte) 0;
        }
        int play = Packet.byteArrayToInt_Little(intBuff);
        sendIOCtrl(794, AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(avIndex_P, 16, play, startTime));
    }

    @Deprecated
    public void get2LensesCapZoomCMD() {
        // Sends 1106 with an eight-byte zero payload.
        byte[] conent = new byte[4 * 2];
        sendIOCtrl(1106, conent);
    }

    @Deprecated
    public void sendPTZCMDShort(int x, int y, int zoom, int speed) {
        sendIOCtrl(4096,
                AVIOCTRLDEFs.SMsgAVIoctrlPtzShortCmd.parseContent(x, y, zoom, speed));
    }

    @Deprecated
    public void getZoomOr2LensesCMD() {
        getZoomOr2LensesCMD(0);
    }

    /**
     * Puts mode in four little-endian bytes, so mode 1 becomes 01 00 00 00, and sends it as 1034.
     */
    @Deprecated
    public void getZoomOr2LensesCMD(int mode) {
        byte[] conentTemp = new byte[4];
        byte[] modebytes = Packet.intToByteArray_Little(mode);
        System.arraycopy(modebytes, 0, conentTemp, 0, 4);
        sendIOCtrl(1034, conentTemp);
    }

    @Deprecated
    public void setMicrophoneCMD(int microphoneStatus) {
        byte[] content = AVIOCTRLDEFs.Tcis_SetMicroPhoneReq.parseContent(microphoneStatus);

        sendIOCtrl(32820,
                content);

    }

    @Deprecated
    public void getSignalLevelCMD() {
        sendIOCtrl(1064, new byte[1]);
    }

    @Deprecated
    public void getBatteryStatusCMD() {
        sendIOCtrl(1062, new byte[1]);
    }

    /**
     * Besides sending 824, it cancels a pending leaveSetupTask. setLowPowDevicePreconnect then
     * schedules that task again.
     */
    @Deprecated
    public void setEnterSetupCMD() {
        sendIOCtrl(824, new byte[1]);
        TGThreadPool.getMainHandler().removeCallbacks(leaveSetupTask);
    }

    /**
     * A single Runnable instance, so removeCallbacks can find the same object that was posted.
     * Removal matches by identity, so a new lambda would not be found.
     */
    public final Runnable leaveSetupTask = this::setLeaveSetupCMD;

    /**
     * Sends 822 and cancels any pending copy of itself, so the delayed leave does not follow an
     * early one.
     */
    @Deprecated
    public void setLeaveSetupCMD() {
        sendIOCtrl(822, new byte[1]);
        TGThreadPool.getMainHandler().removeCallbacks(leaveSetupTask);
    }

    @Deprecated
    public void setLedStatusCMD(int ledStatus) {
        byte[] content = AVIOCTRLDEFs.Tcis_SetCameraStatus.parseContent(ledStatus);

        sendIOCtrl(1058,
                content);

    }

    @Deprecated
    public void setAlarmLightStateCMD(int alarmLightState) {
        byte[] content = AVIOCTRLDEFs.Tcis_AlarmLightState.parseContent(alarmLightState);

        sendIOCtrl(1090,
                content);

    }

    @Deprecated
    public void getWatchPosCMD() {
        sendIOCtrl(
                1112,
                new byte[4 * 2]);

    }

    @Deprecated
    public void setCloseCMD(int closeStatus) {
        byte[] content = AVIOCTRLDEFs.Tcis_SetCameraStatus.parseContent(closeStatus);

        sendIOCtrl(1044, content);

    }

    @Deprecated
    public void set2LensesCmd(float capZoom) {

        // The first two position values are -1, and only capZoom and the last two fields carry
        // data.
        byte[] content = AVIOCTRLDEFs.Tcis_SetPtzPosReq.parseContent(-1.0F, -1.0F, capZoom, 0, 1);

        sendIOCtrl(1032, content);
    }

    @Deprecated
    public void setDoorBellCallAnswer(int doorbellCallAnswer) {
        TGLog.i(getTag(), "[setDoorBellCallAnswer] " + doorbellCallAnswer);
        byte[] content = AVIOCTRLDEFs.Tcis_AnswerToCall.parseContent(doorbellCallAnswer);
        sendIOCtrl(1104, content);
    }

    @Deprecated
    public void setPrimaryViewCmd(int viewType) {
        byte[] content = AVIOCTRLDEFs.Tcis_SetPrimaryView.parseContent(viewType);

        sendIOCtrl(1086, content);
    }

    @Deprecated
    public void getPrimaryViewCmd() {
        sendIOCtrl(
                1088, new byte[1]);
    }

    /**
     * Name lookup for command types, used for readable logs. 810 and 811 return the same name,
     * some names carry a leading or trailing space, and unknown types give "Unknow!".
     */
    public String getCmdInfo(int ioType) {
        switch (ioType) {
            case 255:
                return "IOTYPE_INNER_SND_DATA_DELAY";
            case 511:
                return "IOTYPE_USER_IPCAM_START";
            case 512:
                return "IOTYPE_USER_IPCAM_SEND_META_START";
            case 513:
                return "IOTYPE_USER_IPCAM_SEND_META_STOP";
            case 528:
                return "IOTYPE_USER_IPCAM_PUSH_STREAMING_START";
            case 529:
                return "IOTYPE_USER_IPCAM_PUSH_STREAMING_START_RESP";
            case 530:
                return "IOTYPE_USER_IPCAM_PUSH_STREAMING_FINISH";
            case 531:
                return "IOTYPE_USER_IPCAM_PUSH_STREAMING_FINISH_RESP";
            case 532:
                return "IOTYPE_USER_IPCAM_PUSH_STREAMING_CLOSE";
            case 767:
                return "IOTYPE_USER_IPCAM_STOP";
            case 768:
                return "IOTYPE_USER_IPCAM_AUDIOSTART";
            case 769:
                return "IOTYPE_USER_IPCAM_AUDIOSTOP";
            case 784:
                return "IOTYPE_USER_IPCAM_SETRECORD_REQ";
            case 785:
                return "IOTYPE_USER_IPCAM_SETRECORD_RESP";
            case 786:
                return "IOTYPE_USER_IPCAM_GETRECORD_REQ";
            case 787:
                return "IOTYPE_USER_IPCAM_GETRECORD_RESP";
            case 788:
                return "IOTYPE_USER_IPCAM_SETRCD_DURATION_REQ";
            case 789:
                return "IOTYPE_USER_IPCAM_SETRCD_DURATION_RESP";
            case 790:
                return "IOTYPE_USER_IPCAM_GETRCD_DURATION_REQ";
            case 791:
                return "IOTYPE_USER_IPCAM_GETRCD_DURATION_RESP";
            case 792:
                return "IOTYPE_USER_IPCAM_LISTEVENT_REQ";
            case 793:
                return "IOTYPE_USER_IPCAM_LISTEVENT_RESP";
            case 794:
                return "IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL";
            case 795:
                return "IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP";
            case 800:
                return "IOTYPE_USER_IPCAM_SETSTREAMCTRL_REQ";
            case 801:
                return "IOTYPE_USER_IPCAM_SETSTREAMCTRL_RESP";
            case 802:
                return "IOTYPE_USER_IPCAM_GETSTREAMCTRL_REQ";
            case 803:
                return "IOTYPE_USER_IPCAM_GETSTREAMCTRL_RESP";
            case 804:
                return "IOTYPE_USER_IPCAM_SETMOTIONDETECT_REQ";
            case 805:
                return "IOTYPE_USER_IPCAM_SETMOTIONDETECT_RESP";
            case 806:
                return "IOTYPE_USER_IPCAM_GETMOTIONDETECT_REQ";
            case 807:
                return "IOTYPE_USER_IPCAM_GETMOTIONDETECT_RESP";
            case 808:
                return "TCI_CMD_SET_DEFENCE_REQ";
            case 809:
                return "TCI_CMD_SET_DEFENCE_RESP";
            case 810:
            case 811:
                return "TCI_CMD_GET_DEFENCE_REQ";
            case 815:
                return "TCI_CMD_GET_AI_RESP";
            case 816:
                return "IOTYPE_USER_IPCAM_DEVINFO_REQ";
            case 817:
                return "IOTYPE_USER_IPCAM_DEVINFO_RESP";
            case 818:
                return "TCI_CMD_START_TALK";
            case 819:
                return "IOTYPE_USER_IPCAM_SETPASSWORD_RESP";
            case 822:
                return "TCI_CMD_LEAVE_SETUP";
            case 824:
                return "TCI_CMD_ENTER_SETUP";
            case 826:
                return "TCI_CMD_SET_MDAREA_STATE";
            case 828:
                return "TCI_CMD_GET_MDAREA_STATE";
            case 832:
                return "IOTYPE_USER_IPCAM_LISTWIFIAP_REQ";
            case 833:
                return "IOTYPE_USER_IPCAM_LISTWIFIAP_RESP";
            case 834:
                return "IOTYPE_USER_IPCAM_SETWIFI_REQ";
            case 835:
                return "IOTYPE_USER_IPCAM_SETWIFI_RESP";
            case 836:
                return "IOTYPE_USER_IPCAM_GETWIFI_REQ";
            case 837:
                return "IOTYPE_USER_IPCAM_GETWIFI_RESP";
            case 838:
                return "IOTYPE_USER_IPCAM_SETWIFI_REQ_2";
            case 839:
                return "IOTYPE_USER_IPCAM_GETWIFI_RESP_2";
            case 848:
                return "IOTYPE_USER_IPCAM_SPEAKERSTART";
            case 849:
                return "IOTYPE_USER_IPCAM_SPEAKERSTOP";
            case 864:
                return "IOTYPE_USER_IPCAM_SET_ENVIRONMENT_REQ";
            case 865:
                return "IOTYPE_USER_IPCAM_SET_ENVIRONMENT_RESP";
            case 866:
                return "IOTYPE_USER_IPCAM_GET_ENVIRONMENT_REQ";
            case 867:
                return "IOTYPE_USER_IPCAM_GET_ENVIRONMENT_RESP";
            case 880:
                return "IOTYPE_USER_IPCAM_SET_VIDEOMODE_REQ";
            case 881:
                return "IOTYPE_USER_IPCAM_SET_VIDEOMODE_RESP";
            case 882:
                return "IOTYPE_USER_IPCAM_GET_VIDEOMODE_REQ";
            case 883:
                return "IOTYPE_USER_IPCAM_GET_VIDEOMODE_RESP";
            case 896:
                return "IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_REQ";
            case 897:
                return "IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_RESP";
            case 912:
                return "IOTYPE_USER_IPCAM_GET_FLOWINFO_REQ";
            case 913:
                return "IOTYPE_USER_IPCAM_GET_FLOWINFO_RESP";
            case 914:
                return "IOTYPE_USER_IPCAM_CURRENT_FLOWINFO";
            case 928:
                return "IOTYPE_USER_IPCAM_GET_TIMEZONE_REQ";
            case 929:
                return "IOTYPE_USER_IPCAM_GET_TIMEZONE_RESP";
            case 944:
                return "IOTYPE_USER_IPCAM_SET_TIMEZONE_REQ";
            case 945:
                return "IOTYPE_USER_IPCAM_SET_TIMEZONE_RESP";
            case 1024:
                return "IOTYPE_USER_IPCAM_GET_EVENTCONFIG_REQ";
            case 1025:
                return "IOTYPE_USER_IPCAM_GET_EVENTCONFIG_RESP";
            case 1026:
                return "IOTYPE_USER_IPCAM_SET_EVENTCONFIG_REQ";
            case 1027:
                return "IOTYPE_USER_IPCAM_SET_EVENTCONFIG_RESP";
            case 1061:
                return "TCI_CMD_GET_LED_STATUS_RESP";
            case 1062:
                return "TCI_CMD_GET_BATTERY_STATUS_RESP";
            case 1063:
                return "TCI_CMD_GET_BATTERY_STATUS_REQ";
            case 1068:
                return "TCI_CMD_GET_MAX_AWAKE_TIME_REQ";
            case 1069:
                return "TCI_CMD_GET_MAX_AWAKE_TIME_RESP";
            case 4096:
                return "IOTYPE_USER_IPCAM_PTZ_SHORT_COMMAND";
            case 4097:
                return "IOTYPE_USER_IPCAM_PTZ_COMMAND";
            case 4098:
                return "IOTYPE_USER_IPCAM_RECEIVE_FIRST_IFRAME";
            case 8191:
                return "IOTYPE_USER_IPCAM_EVENT_REPORT";
            case 32768:
                return "IOTYPE_USEREX_IPCAM_LISTEVENT_REQ";
            case 32769:
                return "IOTYPE_USEREX_IPCAM_LISTEVENT_RESP";
            case 32770:
                return "IOTYPE_USEREX_IPCAM_CHECK_PASSWORD_REQ";
            case 32771:
                return "IOTYPE_USEREX_IPCAM_CHECK_PASSWORD_RESP";
            case 32784:
                return "IOTYPE_USEREX_IPCAM_DEV_REBOOT_REQ ";
            case 32785:
                return "IOTYPE_USEREX_IPCAM_DEV_REBOOT_RESP";
            case 32786:
                return "IOTYPE_USEREX_IPCAM_GET_DOUBLELIGHT_REQ";
            case 32787:
                return "IOTYPE_USEREX_IPCAM_GET_DOUBLELIGHT_RESP";
            case 32788:
                return "IOTYPE_USEREX_IPCAM_SET_DOUBLELIGHT_REQ";
            case 32789:
                return "IOTYPE_USEREX_IPCAM_SET_DOUBLELIGHT_RESP ";
            case 32790:
                return "IOTYPE_USEREX_IPCAM_GET_DAYNIGHT_REQ ";
            case 32791:
                return "IOTYPE_USEREX_IPCAM_GET_DAYNIGHT_RESP";
            case 32792:
                return " IOTYPE_USEREX_IPCAM_SET_DAYNIGHT_REQ";
            case 32793:
                return " IOTYPE_USEREX_IPCAM_SET_DAYNIGHT_RESP";
            case 32800:
                return " IOTYPE_USEREX_IPCAM_GET_MOTION_TRACKER_REQ";
            case 32801:
                return " IOTYPE_USEREX_IPCAM_GET_MOTION_TRACKER_RESP";
            case 32802:
                return " IOTYPE_USEREX_IPCAM_SET_MOTION_TRACKER_REQ";
            case 32803:
                return " IOTYPE_USEREX_IPCAM_SET_MOTION_TRACKER_RESP";
            case 32804:
                return " IOTYPE_USEREX_IPCAM_GET_FEATURE_REQ";
            case 32805:
                return " IOTYPE_USEREX_IPCAM_GET_FEATURE_RESP";
            default:
                return "Unknow!";
        }
    }

    /**
     * Non-static inner class, so each instance holds a reference to its enclosing Camera.
     */
    public class CameraThread extends Thread implements Serializable {
        public CameraThread(Runnable target) {
            super(target);
        }
    }


    /**
     * Each one supplies the Looper for a CameraHandler. quitSafely lets messages already due run
     * before the thread stops.
     */
    public class CameraHandlerThread extends HandlerThread implements Serializable {

        public CameraHandlerThread(String name) {
            super(name);
        }

        public CameraHandlerThread(String name, int priority) {
            super(name, priority);
        }
    }


    /**
     * Bound to the given Looper, so its work runs on that CameraHandlerThread.
     */
    public class CameraHandler extends Handler implements Serializable {
        public CameraHandler(Looper looper) {
            super(looper);
        }
    }

    /**
     * Stored through setOnFrameType3ArriveCallback.
     */
    public interface OnFrameType3ArriveCallback {
        void onArrive(int type);
    }

    /**
     * Runs 2000 after a combined password-and-stream send. It stops the stream only if the flag is
     * still set, meaning no startShow, startLiveShow or stopShow has run since.
     */
    public final Runnable delayedStopShowTask = () -> {
        if (isSendPwdWithLiveShow && sendPasswordWithLiveStreamingEnabled()) {
            stopShow();
        }
    };
}
