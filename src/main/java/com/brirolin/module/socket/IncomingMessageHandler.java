/*
 * Runs on the main looper inside the socket connection's process and reads and writes
 * SocketIoConnection's fields directly. A message with replyTo stores the RTC side's Messenger,
 * clears the pending flag and answers with the current socket state. A what-1 message goes out on
 * the web socket only while connected; otherwise it is dropped with a log line.
 */
package com.brirolin.module.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tg.appcommon.android.TGLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Messages from the RTC side to the connection's serviceMessenger. A message with replyTo
 * registers the RTC side's Messenger (it then hears the socket state as "connect" or
 * "disconnect"); what 1 carries an outgoing signalling JSON under "RtcIProcess_bundle_data",
 * which is emitted to the server as the event "webrtc".
 */
public final class IncomingMessageHandler extends Handler {

    private static final String TAG = "_Persistent_".concat("Websocket_");
    private final SocketIoConnection connection;

    public IncomingMessageHandler(SocketIoConnection connection) {
        super(Looper.getMainLooper());
        this.connection = connection;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any message with replyTo counts as a registration, whatever its what value, and the
        // latest registrant replaces the previous one.
        if (msg.replyTo != null) {
            TGLog.i(TAG, "[IncomingMessageHandler] rtc side bound, pending = "
                    + connection.isRtcMessagePendingOnRtcServiceDisconnected);
            connection.clientMessenger = msg.replyTo;
            connection.isRtcMessagePendingOnRtcServiceDisconnected = false;
            connection.sendEventToRtc(connection.connected ? "connect" : "disconnect");
        }
        // A plain what-0 registration stops here. A what-1 message that also carries replyTo both
        // registers and is sent.
        if (msg.what != 1) {
            return;
        }
        String data = msg.getData().getString("RtcIProcess_bundle_data");
        // Nothing is queued, so signalling that arrives while disconnected is lost.
        if (data == null || connection.webSocket == null || !connection.connected) {
            TGLog.i(TAG, "[IncomingMessageHandler] signalling not sent, connected = " + connection.connected);
            return;
        }
        try {
            // Builds the Socket.IO event array ["webrtc", {...}]. The data is parsed again so it
            // goes out as an object rather than a string.
            JSONArray event = new JSONArray().put("webrtc").put(new JSONObject(data));
            // "42" is Engine.IO message type 4 followed by Socket.IO EVENT type 2, giving frames
            // like 42["webrtc",{"to":...,"message":"..."}].
            connection.webSocket.send("42" + event);
        } catch (JSONException e) {
            TGLog.i(TAG, "[IncomingMessageHandler] bad signalling: " + e);
        }
    }
}
