/*
 * Carries signalling between the camera and the push-socket service through a pair of Messengers.
 * The constructor binds the service. When it connects, setOutgoing stores the service's Messenger
 * and sends a what-0 registration whose replyTo is this session's main-looper messenger. From then
 * on, events and JSON messages reach the ClientListener through handle. send wraps each payload
 * with the device uuid and posts it as what 1, dropping it while no link exists. close unbinds and
 * clears the link.
 */
package com.brirolin.module.camera.webrtc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.brirolin.module.socket.SocketIoConnectionForegroundService;
import com.tg.appcommon.android.TGLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The camera's end of the signalling link to the push-socket process. That process delivers
 * Messages to {@link #messenger}: what 0 is a socket event name, what 1 a signalling message
 * JSON, both under the bundle key "RtcIProcess_bundle_data". Outgoing signalling goes to the
 * push connection's Messenger, got by binding its service (which starts it), as what 1
 * {"to": uuid, "message": payload}; setOutgoing registers {@link #messenger} there first.
 */
public class SignalingSession {
    /**
     * IncomingMessageHandler reads the same literal key on the other side, so the two strings must
     * stay equal.
     */
    public static final String BUNDLE_DATA = "RtcIProcess_bundle_data";
    private static final String TAG = "SignalingSession";
    private final ClientListener listener;
    private final String uuid;
    public final Messenger messenger;
    /**
     * Null before the service connects, after it disconnects, and after close. send checks it each
     * time.
     */
    private volatile Messenger outgoing;
    /**
     * Kept so close can unbind.
     */
    private ServiceConnection connection;

    public SignalingSession(ClientListener listener, String uuid) {
        this.listener = listener;
        this.uuid = uuid;
        // The Handler runs on the main looper, so listener callbacks always run on the main
        // thread, whichever thread the service replies from.
        this.messenger = new Messenger(new Handler(Looper.getMainLooper(), this::handle));
        Context context = GlobalApplicationContext.application();
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                setOutgoing(new Messenger(service));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                outgoing = null;
            }
        };
        // BIND_AUTO_CREATE creates the service if needed. The outgoing link only arrives later in
        // onServiceConnected, so a send made right after construction is dropped.
        context.bindService(new Intent(context, SocketIoConnectionForegroundService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public void close() {
        ServiceConnection conn = connection;
        // Cleared before unbinding, so a second close finds null and does not unbind twice.
        connection = null;
        outgoing = null;
        if (conn != null) {
            GlobalApplicationContext.application().unbindService(conn);
        }
    }

    public void setOutgoing(Messenger outgoing) {
        this.outgoing = outgoing;
        // The what-0 message with replyTo is the registration. IncomingMessageHandler treats any
        // message with replyTo this way and answers with the current "connect" or "disconnect"
        // event.
        Message register = Message.obtain(null, 0);
        register.replyTo = messenger;
        try {
            outgoing.send(register);
        } catch (RemoteException e) {
            // A failed registration is reported, but outgoing stays set, so later sends are still
            // tried.
            listener.onThrowable(e);
        }
    }

    private boolean handle(Message msg) {
        String data = msg.getData().getString(BUNDLE_DATA);
        // Messages with no bundle string are consumed silently.
        if (data == null) {
            return true;
        }
        try {
            // Other what values are ignored. Bad JSON, whether from parsing or thrown by the
            // listener, goes to onThrowable instead of escaping on the main thread.
            if (msg.what == 0) {
                listener.receivedEvent(data);
            } else if (msg.what == 1) {
                listener.receivedMessage(new JSONObject(data));
            }
        } catch (JSONException e) {
            listener.onThrowable(e);
        }
        // True marks every message as handled, including ignored ones.
        return true;
    }

    public boolean send(JSONObject payload) {
        // A single read of the volatile field, so a close between the check and the send cannot
        // null it mid-use.
        Messenger out = outgoing;
        if (out == null) {
            TGLog.i(TAG, uuid + " no signalling link, dropped " + payload.optString("type"));
            return false;
        }
        try {
            JSONObject message = new JSONObject();
            message.put("to", uuid);
            // The payload is nested as text, not as an object. For example:
            // {"to":uuid,"message":"{\"type\":\"offer\",...}"}.
            message.put("message", payload.toString());
            // what 1 is the kind IncomingMessageHandler forwards to the server.
            Message msg = Message.obtain(null, 1);
            Bundle bundle = new Bundle();
            bundle.putString(BUNDLE_DATA, message.toString());
            msg.setData(bundle);
            out.send(msg);
            return true;
        } catch (JSONException | RemoteException e) {
            listener.onThrowable(e);
            return false;
        }
    }
}
