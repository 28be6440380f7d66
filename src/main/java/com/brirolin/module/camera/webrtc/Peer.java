/*
 * Ties one PeerConnection to the signalling session and its owning camera. As the connection's
 * observer, it turns each local ICE candidate and the created offer into JSON that
 * SignalingSession sends. It also reports a failed set to the camera as an error. ICE state
 * changes drive the camera: the first move into CONNECTED or COMPLETED sets buffer status 2, and a
 * later FAILED or DISCONNECTED removes the peer unless closeChannel ran first. The channelClosed
 * flag gates both outgoing sends and the forwarding of received data. setPeerConnection must run
 * before any send, and before the answer and candidate commands, which read getPeerConnection.
 */
package com.brirolin.module.camera.webrtc;

import android.util.Base64;

import com.tg.appcommon.android.TGLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.CandidatePairChangeEvent;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * One call to the device under a webrtcID: observes its PeerConnection, reports the connected
 * state (2) to the camera's buffer, sends its offer (SDP in Base64, as the device's answer comes)
 * and local candidates through signalling and hands received
 * commands and frames to the camera.
 */
public class Peer implements PeerConnection.Observer, SdpObserver {
    private static final String TAG = "Peer";
    public final String id;
    private final SignalingSession signaling;
    private final Webrtc2Camera camera;
    /**
     * Set after construction and null until then, so sends return -1 in that window.
     */
    private volatile PeerConnection peerConnection;
    /**
     * Starts at NEW, so the first CONNECTED counts as a transition.
     */
    private volatile PeerConnection.IceConnectionState state = PeerConnection.IceConnectionState.NEW;
    /**
     * Never reset in this class: once set, sends return -1 and received data is dropped for good.
     */
    private volatile boolean channelClosed;
    /**
     * Empty candidates until the selected pair is first reported, so the getters and the detail
     * string never see null.
     */
    private volatile Candidate local = new Candidate(null);
    private volatile Candidate remote = new Candidate(null);

    public Peer(String id, SignalingSession signaling, Webrtc2Camera camera) {
        this.id = id;
        this.signaling = signaling;
        this.camera = camera;
    }

    public void setPeerConnection(PeerConnection peerConnection) {
        this.peerConnection = peerConnection;
    }

    public PeerConnection getPeerConnection() {
        return peerConnection;
    }

    public boolean isConnected() {
        // COMPLETED also counts, so a move from CONNECTED to COMPLETED is not seen as a new
        // connection and does not update the status twice.
        return state == PeerConnection.IceConnectionState.CONNECTED || state == PeerConnection.IceConnectionState.COMPLETED;
    }

    public Candidate getLocal() {
        return local;
    }

    public Candidate getRemote() {
        return remote;
    }

    public String getPeerConnectionDetail() {
        return "ice=" + state + ", local=" + local + ", remote=" + remote;
    }

    /** Stops passing received data on; the connection itself is closed by the camera. */
    public void closeChannel() {
        channelClosed = true;
    }

    public int sendAudio(byte[] data) {
        // Reads the volatile field once, so the null check and the call use the same connection.
        PeerConnection pc = peerConnection;
        // -1 means nothing was sent because there is no connection or the channel is closed;
        // otherwise the connection's own return value is passed through.
        return pc == null || channelClosed ? -1 : pc.sendAudio(data);
    }

    public int sendCmd(byte[] data) {
        PeerConnection pc = peerConnection;
        return pc == null || channelClosed ? -1 : pc.sendCmd(data);
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
        TGLog.i(TAG, id + " ice " + state + " -> " + newState);
        // Only edges fire. CONNECTED then COMPLETED updates the status once. NEW straight to
        // FAILED never removes the peer, because it was never connected.
        boolean wasConnected = isConnected();
        state = newState;
        if (isConnected() && !wasConnected) {
            camera.buffer.updateStatus(2);
        } else if (wasConnected && !channelClosed
                && (newState == PeerConnection.IceConnectionState.FAILED || newState == PeerConnection.IceConnectionState.DISCONNECTED)) {
            // Skipped after closeChannel, so a deliberate close is not reported back to the camera
            // as a removal.
            camera.onRemovePeer(id);
        }
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
        try {
            JSONObject payload = new JSONObject();
            // Uses the same field names that the "candidate" command reads from incoming messages:
            // sdpMid, sdpMLineIndex and candidate.
            payload.put("type", "candidate");
            payload.put("id", id);
            payload.put("sdpMid", candidate.sdpMid);
            payload.put("sdpMLineIndex", candidate.sdpMLineIndex);
            payload.put("candidate", candidate.sdp);
            signaling.send(payload);
        } catch (JSONException e) {
            camera.onThrowable(e);
        }
    }

    @Override
    public void onCreateOffer(SessionDescription offer) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("type", "offer");
            payload.put("id", id);
            // NO_WRAP keeps the Base64 text free of line breaks inside the JSON string.
            payload.put("sdp", Base64.encodeToString(offer.description.getBytes(), Base64.NO_WRAP));
            signaling.send(payload);
        } catch (JSONException e) {
            camera.onThrowable(e);
        }
    }

    @Override
    public void onSelectedCandidatePairChanged(CandidatePairChangeEvent event) {
        // Both objects are replaced, never mutated, so the getters always return a complete
        // Candidate.
        local = new Candidate(event.local);
        remote = new Candidate(event.remote);
    }

    @Override
    public void onRevCmdData(byte[] data) {
        if (!channelClosed) {
            camera.onRevCmdData(data);
        }
    }

    @Override
    public void onRevAVFrame(int type, byte[] data) {
        if (!channelClosed) {
            camera.OnRevAVFrame(type, data);
        }
    }

    @Override
    public void onSetSuccess() {
        TGLog.i(TAG, id + " remote description set");
    }

    @Override
    public void onSetFailure(String error) {
        // A failed set reaches the camera as an IllegalStateException carrying the WebRTC error
        // text.
        camera.onThrowable(new IllegalStateException(error));
    }

    /**
     * A candidate line "candidate:<f> <c> <proto> <prio> <address> <port> typ <type> ...": its
     * type (host, srflx, relay, prflx) and "address:port"; empty before one is selected.
     */
    public static class Candidate {
        private final String type;
        private final String address;

        Candidate(IceCandidate candidate) {
            // Tokens are split on runs of whitespace after a trim. For example, "candidate:1 1 udp
            // 2122260223 <ip> 54321 typ host" gives address "<ip>:54321" and type "host".
            String[] parts = candidate == null || candidate.sdp == null ? new String[0] : candidate.sdp.trim().split("\\s+");
            // Fewer than six tokens leaves the address empty.
            address = parts.length > 5 ? parts[4] + ":" + parts[5] : "";
            // The type is taken only when token 6 is literally "typ", so a malformed line gives an
            // empty type instead of a wrong one.
            type = parts.length > 7 && "typ".equals(parts[6]) ? parts[7] : "";
        }

        public String getCandidateType() {
            return type;
        }

        public String getConnectionAddress() {
            return address;
        }

        @Override
        public String toString() {
            // With no candidate this is a single space, since both parts are empty.
            return type + " " + address;
        }
    }
}
