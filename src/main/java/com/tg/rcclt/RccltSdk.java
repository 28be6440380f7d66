/*
 * Connects Java code to the native "rcclt" library, which connects to servers, sends commands and
 * frames, and closes the connection. Received data arrives through revAVFrame, which the existing
 * comment says is called from native code, and through revCmdData. Each copies the bytes into a
 * packet and queues it. Callers take packets with timed polls: readCmd for commands and
 * readFrameData for one session's frames. All sessions share one command queue. Frames go to a
 * separate queue for each session, kept in a map that is guarded by synchronizing on it.
 */
package com.tg.rcclt;

import android.os.Build;
import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class RccltSdk {

    static {
        // Runs once when the class is initialized, so the library is loaded before any native
        // method here is called.
        System.loadLibrary("rcclt");
    }

    public final static int RCONN_EVT_GET_AUTHINFO = 1; /*!< get authinfo, param1: not used, param2: not used, user data: not used */
    public final static int RCONN_EVT_CONNECTED = 2; /*!< connected to server, param1: not used, param2: error code, user data: not used */
    public final static int RCONN_EVT_DISCONNECTED = 3; /*!< disconnected, param1: reason code, param2: local error,  user data: not used */

    public final static int RCONN_E_OK = 0; /*!< operation completed successfully */
    public final static int RCONN_E_NOT_ONLINE = -1; /*!< not ready to service, need connect to server */
    public final static int RCONN_E_INVALID_UUID = -2; /*!< invalid UUID */
    public final static int RCONN_E_ACCESS_DENIED = -3; /*!< access denied */
    public final static int RCONN_E_FAILED_CONNECT_SERVER = -4; /*!< failed to connect server */
    public final static int RCONN_E_INVALID_PARAM = -5; /*!< invalid parameters */
    public final static int RCONN_E_BROKEN_CONNECTION = -6; /*!< connection broken */

    public final static int RCONN_E_PEER_CLOSED = -7; /*!< client peer closed the connection */
    public final static int RCONN_E_INVALID_HANDLE = -8; /*!< invalid handle passed to the function */
    public final static int RCONN_E_TIMEOUTED = -9; /*!< operation timeouted */
    public final static int RCONN_E_UNEXPECTED_DATA = -10; /*!< unexpected data received */
    public final static int RCONN_E_SYSTEM_ERROR = -98; /*!< system error, see the log */
    public final static int RCONN_E_CANCELED = -99; /*!< operation canceled by the user */

    private final static String TAG = "RccltSdk";
    /**
     * Keys are session ids after revAVFrame subtracts one from the native value. Each queue is
     * created by the first frame for that id, and every access to the map locks on the map itself.
     */
    private static HashMap<Integer, BlockingQueue<RconnFramePacket>> dataList = new HashMap();
    /**
     * One unbounded queue holds command packets for all sessions, in arrival order.
     */
    private static LinkedBlockingQueue<RconnCmdPacket> cmdQueue = new LinkedBlockingQueue();

    public static native int rcltConnect(String[] servers, int port, String uuid, String authInfo, int timeout);

    public static native int getSessionId();

    public static native int rcltStauts();

    private static native int rcltClose();

    private static native int rconnSendCmd(int resno, int channel, int cmd, byte[] data, int dataLen);

    private static native int rconnSendFrame(int resno, int channel, int type, byte[] data, int dataLen, long timestamp, int flags);


    public static int sendCmd(int session_id, int channel, int cmd, byte[] data, int dataLen) {

        // Callers pass a channel one lower than the native side uses; for example, channel 0 is
        // sent as 1. The native result is returned unchanged.
        int ret = rconnSendCmd(session_id, channel + 1, cmd, data, dataLen);
        return ret;
    }

    public static int sendFrame(int session_id, int channel, int type, byte[] data, int dataLen, long timestamp, int flags) {

        // Shifts the channel by one, the same way sendCmd does.
        int ret = rconnSendFrame(session_id, channel + 1, type, data, dataLen, timestamp, flags);
        return ret;
    }

    private static void clear() {
        cmdQueue.clear();
        synchronized (dataList) {
            // Map.forEach needs API level 24. Below that level the queues themselves are not
            // emptied, but the map entries are still removed.
            if (Build.VERSION.SDK_INT >= 24) {
                dataList.forEach((integer, rconnFramePacketBlockingQueue) -> {
                    rconnFramePacketBlockingQueue.clear();
                });
            }
            dataList.clear();
        }
    }

    public static void close() {
        Log.d(TAG, "close >>>:");
        // Closes the native connection first, then discards every command and frame packet that
        // has not yet been read.
        rcltClose();

        clear();
    }

    public static RconnCmdPacket readCmd(int timeout) {
        try {
            // Blocks for up to timeout milliseconds. Returns null on timeout, or after an
            // interrupt once its stack trace is printed.
            return cmdQueue.poll(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static RconnFramePacket readFrameData(int sid, int timeout) {
        BlockingQueue<RconnFramePacket> rconnFramePacketBlockingQueue;
        synchronized (dataList) {
            // Only the lookup holds the map lock, so a long poll below does not block revAVFrame
            // from adding to the map.
            rconnFramePacketBlockingQueue = dataList.get(sid);
        }
        if (rconnFramePacketBlockingQueue == null) {
            // Returns at once, without waiting, if no frame has ever arrived for this session.
            return null;
        }
        try {
            return rconnFramePacketBlockingQueue.poll(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return null;

    }

    // Called from native code with a received audio/video frame
    public static void revAVFrame(int session_id, short mt, int flags, int cam_index, int timestamp, byte[] data, int dataLen) {
        // Converts the native id to the caller's numbering; for example, native id 1 is stored
        // under 0, which readFrameData then looks up.
        session_id -= 1;
        Log.d(TAG, "revAVFrame >>>  " + session_id + " mt " + mt + " cam_index:" + cam_index + " timestamp: " + timestamp + " frame_len: " + dataLen);

        BlockingQueue<RconnFramePacket> rconnFramePacketBlockingQueue;
        synchronized (dataList) {
            rconnFramePacketBlockingQueue = dataList.get(session_id);
            // The queue is created even when data is null. After that, readFrameData for this
            // session waits for its timeout instead of returning null at once.
            if (rconnFramePacketBlockingQueue == null) {
                rconnFramePacketBlockingQueue = new LinkedBlockingQueue<>();
                dataList.put(session_id, rconnFramePacketBlockingQueue);
            }
        }


        if (data == null) {
            return;
        }
        // Copies the bytes into an array the packet owns. dataLen is stored as passed, separately
        // from the array length.
        byte[] resData = new byte[data.length];
        System.arraycopy(data, 0, resData, 0, data.length );

        RconnFramePacket framePacket = new RconnFramePacket();
        framePacket.mt = mt;
        framePacket.data = resData;
        framePacket.dataLen = dataLen;
        framePacket.cam_index = cam_index;
        framePacket.timestamp = timestamp;
        framePacket.flags = flags;
        rconnFramePacketBlockingQueue.add(framePacket);
    }


    public static void revCmdData(int cmd, byte[] data, int dataLen, int reqno, int is_resp) {
        // Null data becomes an empty array and the packet is still queued, whereas revAVFrame
        // drops frames with null data.
        byte[] resData = new byte[data == null ? 0 : data.length];
        if (data != null) {
            System.arraycopy(data, 0, resData, 0, data.length );
        }

        Log.d(TAG, "revCmdData >>>  cmd: " + cmd + " len: " + dataLen + " seqno: " + reqno + " is_resp: " + is_resp);
        RconnCmdPacket framePacket = new RconnCmdPacket();
        framePacket.cmd = cmd;
        framePacket.data = resData;
        framePacket.dataLen = dataLen;
        framePacket.reqno = reqno;
        framePacket.is_resp = is_resp;
        cmdQueue.add(framePacket);
    }

    /**
     * Filled by revAVFrame with one received frame and its metadata.
     */
    public static class RconnFramePacket {
        public short mt;
        public byte[] data;
        public int dataLen;
        public int cam_index;
        public int timestamp;
        public int flags;
    }

    /**
     * Filled by revCmdData; is_resp and reqno are the values passed to it.
     */
    public static class RconnCmdPacket {
        public int cmd;
        public byte[] data;
        public int dataLen;
        public int is_resp;
        public int reqno;
    }
}
