/*
 * startConnect parses the relay JSON and opens one relay session. On success it records the
 * session in sessionID, starts the command receive thread and sends the password; on failure it
 * reports the error and marks the connection state. readP2PData rebuilds command and frame packets
 * from RccltSdk's queues into the P2P byte layout, which recvIOCtrlFromDeviceHandle parses back
 * and the send methods strip off again. sessionID is the shared state, and -1 means closed.
 */
package com.brirolin.module.camera.relay;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tg.app.camera.IOCtrlMsg;
import com.tg.app.camera.P2pCamera;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGLog;
import com.tg.rcclt.RccltSdk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

/**
 * Camera transport over the relay client (RccltSdk). The device's relay setting is a JSON text
 * {"servers": "host1,host2" or [..], "port": n, "auth": "..."}. Commands and frames arrive on
 * RccltSdk's queues and are turned back into the P2P layout (8-byte command header, 16-byte frame
 * header) that the shared receive loops read.
 */
public class Rcclt2Camera extends P2pCamera {
    public static final String TAG = "Rcclt2Camera";
    private static final int CONNECT_TIMEOUT_MS = 8000;
    public final String relay;

    public Rcclt2Camera(String uuid, String p2pId, String name, String password, String relay) {
        super(uuid, p2pId, name, password);
        this.relay = relay;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void startConnect() {
        HashMap<String, String> map = new HashMap<>();
        map.put("p2pType", "relay");
        int ret;
        try {
            JSONObject config = JSON.parseObject(relay);
            Object servers = config.get("servers");
            // servers may be a JSON array or a comma list: "a,b" gives [a, b], and a missing field
            // gives the single entry null.
            String[] list = servers instanceof Iterable
                    ? config.getJSONArray("servers").toArray(new String[0]) : String.valueOf(servers).split(",");
            // fastjson's getIntValue gives 0 for a missing port.
            ret = RccltSdk.rcltConnect(list, config.getIntValue("port"), p2pid, config.getString("auth"), CONNECT_TIMEOUT_MS);
            if (ret == RccltSdk.RCONN_E_OK) {
                sessionID = RccltSdk.getSessionId();
            }
        } catch (Exception | LinkageError e) {
            // A bad relay setting, or no native relay library on this platform.
            TGLog.e(TAG, uid + " relay connect error " + e);
            ret = RccltSdk.RCONN_E_FAILED_CONNECT_SERVER;
        }
        // Both the return code and a non-negative session id are needed before the session counts
        // as open.
        if (ret == RccltSdk.RCONN_E_OK && sessionID >= 0) {
            mode = "RELAY";
            uploadP2pConnected(map);
            if (!isRunningRecvIOCtrlThread) {
                createIOCtrlThread();
            }
            sendPwd();
        } else {
            // Resetting sessionID keeps sessionClose from closing a session that never opened.
            sessionID = -1;
            map.put("error", String.valueOf(ret));
            uploadP2pFailed("p2p_connect", map);
            connectionState = 8;
            receiveUpdateConnectStates(connectionState);
        }
    }

    @Override
    public byte[] readP2PData(byte channel, int size) {
        byte[] data;
        if (channel == 0) {
            RccltSdk.RconnCmdPacket cmd = RccltSdk.readCmd(2000);
            // The command layout is the type and the length as little-endian ints, then the body;
            // a null packet yields null.
            data = cmd == null ? null : ByteBuffer.allocate(8 + cmd.dataLen).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(cmd.cmd).putInt(cmd.dataLen).put(cmd.data, 0, cmd.dataLen).array();
        } else {
            RccltSdk.RconnFramePacket frame = RccltSdk.readFrameData(channel, 1000);
            // The frame layout is mt in bytes 0 to 1, flags at 2, cam_index at 3, then four zero
            // bytes, the length at 8 and the timestamp at 12, all little-endian, followed by the
            // data.
            data = frame == null ? null : ByteBuffer.allocate(16 + frame.dataLen).order(ByteOrder.LITTLE_ENDIAN)
                    .putShort(frame.mt).put((byte) frame.flags).put((byte) frame.cam_index).putInt(0)
                    .putInt(frame.dataLen).putInt(frame.timestamp).put(frame.data, 0, frame.dataLen).array();
        }
        // Any packet counts as session activity; an empty read lets the timeout check run instead.
        if (data != null) {
            sessionTimeOutFixed();
        } else {
            checkP2pSessionTimeOut();
        }
        return data;
    }

    @Override
    public int recvIOCtrlFromDeviceHandle() {
        byte[] data = readP2PData((byte) 0, 8);
        if (!isRunningRecvIOCtrlThread || data == null || data.length < 8) {
            return 0;
        }
        int type = Packet.byteArrayToInt_Little(data, 0);
        int length = Packet.byteArrayToInt_Little(data, 4);
        // A command is dispatched only when its stated length is positive and matches the bytes
        // read, so a zero-length command is dropped.
        if (length > 0 && data.length == 8 + length) {
            byte[] body = new byte[length];
            System.arraycopy(data, 8, body, 0, length);
            recvIOCtrlFromDeviceContentHandle(type, body);
        }
        return 0;
    }

    /** A packed (binary) message is split at its 8-byte headers; each command goes out alone. */
    @Override
    public int sendIOCtrl(IOCtrlMsg msg) {
        if (msg.ioType != IOCtrlMsg.MSG_TYPE_BINARY) {
            return RccltSdk.sendCmd(sessionID, 0, msg.ioType, msg.ioCtrlBuf, msg.ioCtrlBufSize);
        }
        int ret = 0;
        byte[] buf = msg.ioCtrlBuf;
        // For example, two commands with bodies of 4 and 0 bytes take 20 bytes: they are sent from
        // positions 0 and 12, and the loop stops at 20. Sending stops at the first negative
        // result, which is returned. Trailing bytes shorter than a header are ignored.
        for (int pos = 0; pos + 8 <= buf.length && ret >= 0; ) {
            int type = Packet.byteArrayToInt_Little(buf, pos);
            int length = Packet.byteArrayToInt_Little(buf, pos + 4);
            byte[] body = new byte[length];
            System.arraycopy(buf, pos + 8, body, 0, length);
            ret = RccltSdk.sendCmd(sessionID, 0, type, body, length);
            pos += 8 + length;
        }
        return ret;
    }

    /** data is G.711A from Camera.sendAudioData. */
    @Override
    public void sendAudioData(byte[] data, int flag, int timestamp) {
        // The flag and timestamp arguments are not used; the timestamp comes from
        // audioTimestamp().
        RccltSdk.sendFrame(sessionID, getSendAudioChannel(), 0x8a, data, data.length, audioTimestamp(), 0);
    }

    /** data is a 16-byte frame header followed by the encoded frame. */
    @Override
    public void sendVideoFrame(byte[] data) {
        // Drops the 16-byte header. It takes the type from byte 0 (the low byte of mt), the flags
        // from byte 2 and the timestamp from bytes 12 to 15, matching the layout readP2PData
        // builds.
        int length = data.length - 16;
        byte[] payload = new byte[length];
        System.arraycopy(data, 16, payload, 0, length);
        RccltSdk.sendFrame(sessionID, getSendAudioChannel(), data[0] & 0xFF, payload, length,
                Packet.byteArrayToInt_Little(data, 12), data[2] & 0xFF);
    }

    @Override
    public void sessionClose() {
        // The guard makes closing happen only once; later calls see -1 and do nothing.
        if (sessionID >= 0) {
            sessionID = -1;
            RccltSdk.close();
        }
    }

    @Override
    public void sessionForceClose() {
        sessionClose();
    }
}
