/*
 * Manages a camera's P2P link on top of Camera and hands each media channel to its own handler
 * thread as a receive task. Channels are numbered here as 0 control, 1 live audio, 2 live video, 3
 * playback video, 4 playback audio, 5 outgoing talk audio and 6 mini video. A data-timeout
 * watchdog uses lastDataTimeMs: checkP2pSessionTimeOut arms it and fires it, checkP2pVideoTimeOut
 * reads it to mark video lag, and sessionTimeOutFixed disarms it and clears ppcsTimedOut.
 * Subclasses supply the actual reads through readP2PData and the buffer hooks.
 */
package com.tg.app.camera;

import com.alibaba.fastjson.JSON;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.camera.base.tookit.ConsoleEvents;
import com.tg.app.util.BizLogWrapper;
import com.tg.appcommon.android.TGLog;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * 管理与设备的p2p网络连接
 */
@SuppressWarnings("ALL")
public abstract class P2pCamera extends Camera {
    // 数据读取超时后置true，收到非超时结果后复位
    public boolean ppcsTimedOut = false;

    public P2pCamera(String uid, String name, String user, String pwd) {
        super(uid, name, user, pwd);
    }

    /**
     * Records the current time as the lag start only when none is recorded (0), so repeated calls
     * during one stall keep the earliest start.
     */
    public static void setLagStartPts(P2pCamera camera) {
        if (camera.videoLagStartPts == 0L) {
            TGLog.i("CameraLog", "[video_lag ]  setLagStartPts");
            camera.videoLagStartPts = System.currentTimeMillis();
        }
    }

    /**
     * Duration is measured from videoStartTime to now; for 65250 ms, video_duration is the
     * HH:mm:ss text for 65 seconds followed by ".250". The average is added only when jankCount is
     * positive, which avoids dividing by zero; 900 ms over 3 janks gives "300ms".
     */
    public static void reportVideoTrafficStatistics(P2pCamera camera, long videoStartTime, long lagDurationTotal, int jankCount) {
        HashMap<String, String> map = new HashMap<>();
        map.put("video_start", DateUtil.generateTime(videoStartTime));
        map.put("uuid", camera.uid);
        long duration = System.currentTimeMillis() - videoStartTime;
        map.put("video_duration",
                String.format("%s.%d", DateUtil.formatTimeHHmmss((int) (duration / 1000L)), duration % 1000L));
        map.put("video_duration_ms", String.format("%dms", duration));
        map.put("video_lag_duration_total", String.format("%dms", lagDurationTotal));
        map.put("video_jank_count", String.valueOf(jankCount));
        if (jankCount > 0) {
            map.put("video_lag_duration_average", String.format("%dms", lagDurationTotal / jankCount));
        }
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, camera.uid, "video-traffic-statistics", JSON.toJSONString(map));
        BizLogWrapper.uploadEventEnd("p2p_video", map);
    }

    /**
     * The whole g711aData array is written after the header, so its length must not exceed dataLen
     * or ByteBuffer.put throws BufferOverflowException; a shorter array leaves zero bytes at the
     * end.
     */
    public byte[] audioPacketG711aFrame(byte[] g711aData, int dataLen, int pktNo) {
        byte[] g711aHead = this.audioPacketG711aHeader(dataLen, pktNo);
        ByteBuffer bba = ByteBuffer.allocate(g711aHead.length + dataLen);
        bba.put(g711aHead).put(g711aData);
        return bba.array();
    }

    /**
     * pktNo is cast to a byte, so it wraps: 256 is sent as 0. The channel is chIndexForSendAudio,
     * which startSpeaking sets to 5.
     */
    public byte[] audioPacketG711aHeader(int dataLen, int pktNo) {
        int time = this.audioTimestamp();
        return AVIOCTRLDEFs.SFrameInfo.parseContent((short) 0x8a, (byte) pktNo, (byte) chIndexForSendAudio, (byte) 0, dataLen, time);
    }

    /**
     * Cleared in quitThread whenever the receive threads are stopped.
     */
    protected boolean isLPReconnect = false;

    // 最近一次开始计时的时间，-1表示未开始
    public long lastDataTimeMs = -1L;

    /**
     * The first call while unarmed (-1 or 0) only stores the current time. A later call more than
     * 8000 ms after that reports state 1025, sets ppcsTimedOut and disarms, so the next call
     * re-arms. For example, armed at t=0, a call at t=8001 fires.
     */
    public void checkP2pSessionTimeOut() {
        long currentTime = System.currentTimeMillis();
        if (lastDataTimeMs > 0 && currentTime - lastDataTimeMs > 8000) {
            TGLog.i("CameraLog", getTag() + " [readPPCS][data-timeout] NOTIFY ERROR_PPCS_TIME_OUT");
            receiveUpdateConnectStates(1025);
            ppcsTimedOut = true;
            lastDataTimeMs = -1;
        } else {
            if (lastDataTimeMs <= 0) {
                lastDataTimeMs = System.currentTimeMillis();
            }
        }
    }

    public long videoLagStartPts = 0;

    /**
     * Applies only to live video (channel 2). If the watchdog was armed more than 1500 ms ago and
     * no lag is open, the lag start is backdated to the arm time; armed at 10000, checked at
     * 11600, videoLagStartPts becomes 10000.
     */
    public void checkP2pVideoTimeOut(int ch) {
        long currentTime = System.currentTimeMillis();
        if (ch == 2 && lastDataTimeMs > 0
                && currentTime - lastDataTimeMs > 1500 && videoLagStartPts == 0) {
            TGLog.i("CameraLog", "[video_lag] [checkP2pVideoTimeOut] ");
            videoLagStartPts = lastDataTimeMs;
        }
    }

    @Override
    public void disconnectInternal() {
        TGLog.i("CameraLog", "disconnect connect ppcsConnect bEnableLanSearch");
        TGLog.trace(getTag() + " peerConnection close>>");
        // Runs on the pool, off the caller's thread, and stops the receive threads before the
        // session is force-closed.
        TGThreadPool.execute(() -> {
            quitThread(true);
            sessionForceClose();
        });
    }

    @Override
    public synchronized void doStartThread() {
        super.doStartThread();
    }

    /**
     * 判断指定通道是否正在显示或其接收线程是否在运行
     */
    public boolean isReadChannelRuning(int channelID) {
        // A channel that is showing counts as running even if its thread flag is false. Ids
        // without a branch, such as 5, return false.
        if (this.isChannelShowing(channelID)) {
            return true;
        }

        if (channelID == 0) {
            return this.isRunningRecvIOCtrlThread;
        } else if (channelID == 1) {
            return this.isRunningRecvAudioThread;
        } else if (channelID == 4) {
            return this.isRunningRecvAudioThread_P;
        } else if (channelID == 3) {
            return isRunningRecvVideoThread_P;
        } else if (channelID == 2) {
            return isRunningRecvVideoThread;
        } else if (channelID == 6) {
            return isRunningRecvVideoMiniThread;
        } else {
            return false;
        }
    }

    @Override
    public void live_clearBuffer() {
        super.live_clearBuffer();
        // Clears the live video buffer, then the live audio buffer, after the base class has
        // cleared its own.
        this.clearBuffer(2);
        this.clearBuffer(1);
    }

    /**
     * Empty hook here; subclasses override it.
     */
    public void findAVFrames(int index) {
    }

    public void clearBuffer(int index) {
    }

    /**
     * Implemented by subclasses; it reads up to size bytes from the given P2P channel.
     */
    public abstract byte[] readP2PData(byte channel, int size);

    @Override
    public synchronized void playBackRecvThread() {
        // The playback threads are created once and reused. Pending callbacks are dropped before
        // posting, so each call leaves exactly one new receive task per playback channel.
        if (this.playbackVideoHandler == null) {
            this.playbackVideoThread =
                new CameraHandlerThread("P2pVideo-Playback-thread");
            this.playbackVideoThread.start();
            this.playbackVideoHandler =
                new CameraHandler(playbackVideoThread.getLooper());
        }

        if (this.playbackAudioHandler == null) {
            this.playbackAudioThread =
                new CameraHandlerThread("P2pAudio-Playback-thread");
            this.playbackAudioThread.start();
            this.playbackAudioHandler =
                new CameraHandler(playbackAudioThread.getLooper());
        }

        this.playbackVideoHandler.removeCallbacksAndMessages(null);
        this.playbackAudioHandler.removeCallbacksAndMessages(null);

        this.playbackVideoHandler.post(new VideoReceiveTask(this, 3));
        this.playbackAudioHandler.post(new RecvAudioTask(this, 4));
    }

    @Override
    public void playbackControl(int ioType, byte[] ioCtrlData) {
        TGLog.d("CameraLog", "recvTOCtrlThread avIndex_P " + avIndex_P +
            " isRunningRecvVideoThread_P: " + isRunningRecvVideoThread_P + ", ioCtrlType = " + ioType);
        // When playback is marked active (avIndex_P == 3) but its video thread isn't running, the
        // show is started and the control data is not forwarded to the listener.
        if (!isRunningRecvVideoThread_P && avIndex_P == 3) {
            this.playback_startShow();
        } else if (this.internalCameraListener != null) {
            this.internalCameraListener.receiveIOCtrlData(ioType, ioCtrlData);
        }
    }

    @Override
    public void playback_GetRecordList(String year) {
        // Marks playback channel 3 active before delegating; playbackControl checks this value.
        avIndex_P = 3;
        super.playback_GetRecordList(year);
    }

    @Override
    public void playback_Pause() {
        avIndex_P = 3;
        super.playback_Pause();
    }

    @Override
    public void playback_PlayRecord(long time) {
        TGLog.i("CameraLog", "playback_PlayRecord time: %s ", DateUtil.generateTime(time));
        avIndex_P = 3;
        super.playback_PlayRecord(time);
    }

    @Override
    public void playback_clearBuffer() {
        super.playback_clearBuffer();
        this.clearBuffer(3);
        this.clearBuffer(4);
    }

    @Override
    public void playback_stopShow() {
        super.playback_stopShow();
        // Reset after stopping, so later playbackControl calls go to the listener instead of
        // restarting the show.
        avIndex_P = -1;
    }

    @Override
    public synchronized void quitThread(boolean isStop) {
        super.quitThread(isStop);
        TGLog.trace("CameraLog_" + uid);
        this.isLPReconnect = false;

        TGLog.i("CameraLog", "quitThread " + sessionID);
        // Reports the disconnected state 3 only when the state is neither 3 nor 1, so stopping
        // twice doesn't notify twice.
        if (connectionState != 3 && connectionState != 1) {
            connectionState = 3;
            receiveUpdateConnectStates(3);
        }
    }

    @Override
    public int recvIOCtrlFromDeviceHandle() {
        return 0;
    }

    /**
     * Reports recovery (1030) once, only after a timeout was flagged, and always disarms the
     * watchdog so the next check starts a fresh 8000 ms window.
     */
    public void sessionTimeOutFixed() {
        if (ppcsTimedOut) {
            TGLog.i("CameraLog", getTag() + " [readPPCS] receive non-timeout result!");
            receiveUpdateConnectStates(1030);
            ppcsTimedOut = false;
        }

        lastDataTimeMs = -1;
    }

    @Override
    public void startLiveShow(int fchIndex, int schIndex) {
        // Live audio always uses channel 1, and the buffers are cleared before the base class
        // starts the show.
        chIndexForRecvAudio = 1;
        this.live_clearBuffer();
        super.startLiveShow(fchIndex, schIndex);
        int fchIndexSafe = fchIndex;
        CameraHandler handler = videoHandlerMap.get(fchIndexSafe);
        // A channel with no handler in videoHandlerMap gets no video task; there is no error.
        if (handler != null) {
            handler.post(new VideoReceiveTask(this, fchIndex));
        }

        if (this.recvAudioHandler != null) {
            this.recvAudioHandler.post(new RecvAudioTask(this, chIndexForRecvAudio));
        }
    }

    @Override
    public void startShow() {
        avChannel = 2;
        chIndexForRecvAudio = 1;
        this.live_clearBuffer();
        super.startShow();
        // Unlike in startLiveShow, the handlers are not null-checked, so both must exist once
        // super.startShow() returns.
        this.recvVideoHandler.post(new VideoReceiveTask(this, avChannel));
        this.recvAudioHandler.post(new RecvAudioTask(this, chIndexForRecvAudio));
    }

    @Override
    public void startShowMini() {
        // Returns early while mini video is already running, so a second receive task is never
        // queued on channel 6.
        if (isRunningRecvVideoMiniThread) {
            return;
        }
        avChannelMini = 6;
        this.clearBuffer(6);
        super.startShowMini();
        if (this.recvVideoMiniThread == null) {
            this.recvVideoMiniThread =
                new CameraHandlerThread("P2pVideoMini-thread");
            this.recvVideoMiniThread.start();
            this.recvVideoMiniHandler =
                new CameraHandler(recvVideoMiniThread.getLooper());
        }
        this.recvVideoMiniHandler.post(new VideoReceiveTask(this, avChannelMini));
    }

    @Override
    public void startSpeaking() {
        // Sets the talk channel before the base class starts, since audioPacketG711aHeader reads
        // it.
        chIndexForSendAudio = 5;
        super.startSpeaking();
        TGLog.i("CameraLog", "Speaking start");

    }

    @Override
    public void playback_PlayRecord(long time, boolean isAlarm) {
        TGLog.i("CameraLog", "playback_PlayRecord time: %s ", DateUtil.generateTime(time));
        avIndex_P = 3;
        super.playback_PlayRecord(time, isAlarm);
    }
}
