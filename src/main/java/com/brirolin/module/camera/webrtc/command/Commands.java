/*
 * Fixed map from the message "type" to its Command. get returns null for any other type, so the
 * caller has to check before executing.
 */
package com.brirolin.module.camera.webrtc.command;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

import java.util.HashMap;
import java.util.Map;

/**
 * The signalling message types a camera acts on: "init" starts the call, "answer" sets the
 * device's SDP, "candidate" adds a device ICE candidate.
 */
public class Commands {
    private final Map<String, Command> commands = new HashMap<>();

    public Commands() {
        commands.put("init", (peer, payload, camera) -> camera.onInitializingCall(peer));
        // Needs the peer's connection to be set already. The peer is the SdpObserver, so a failed
        // set comes back through its onSetFailure. A missing "sdp" throws.
        commands.put("answer", (peer, payload, camera) -> peer.getPeerConnection().setRemoteDescription(peer,
                new SessionDescription(SessionDescription.Type.ANSWER, payload.getString("sdp"))));
        // sdpMid and sdpMLineIndex fall back to optString and optInt defaults when missing; only
        // "candidate" is required, and it throws when absent.
        commands.put("candidate", (peer, payload, camera) -> peer.getPeerConnection().addIceCandidate(
                new IceCandidate(payload.optString("sdpMid"), payload.optInt("sdpMLineIndex"), payload.getString("candidate"))));
    }

    public Command get(String type) {
        return commands.get(type);
    }
}
