/*
 * One handler per signalling message type. execute may throw any exception, such as a
 * JSONException for a missing field.
 */
package com.brirolin.module.camera.webrtc.command;

import com.brirolin.module.camera.webrtc.Peer;
import com.brirolin.module.camera.webrtc.Webrtc2Camera;

import org.json.JSONObject;

/**
 * Handling of one signalling message type for a peer.
 */
public interface Command {
    void execute(Peer peer, JSONObject payload, Webrtc2Camera camera) throws Exception;
}
