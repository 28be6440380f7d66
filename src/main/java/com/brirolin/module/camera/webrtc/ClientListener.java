/*
 * Callbacks raised by SignalingSession's main-looper handler: socket event names, parsed
 * signalling JSON, and errors such as bad JSON or a failed send.
 */
package com.brirolin.module.camera.webrtc;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signalling side of a WebRTC camera: socket events ("connect", "disconnect"), signalling
 * messages, incoming calls and errors.
 */
public interface ClientListener {
    void receivedEvent(String event);

    void receivedMessage(JSONObject message) throws JSONException;

    void onCall(String remoteId);

    void onThrowable(Throwable error);
}
