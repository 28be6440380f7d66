// Stand-in for the vendor-patched WebRTC library (org.webrtc.PeerConnection): keeps the
// configuration and the remote descriptions it is given; no ICE, DTLS or media runs, so the
// observer only ever sees the state changes caused by close().
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class PeerConnection {
    private final RTCConfiguration configuration;
    private final Observer observer;
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private SessionDescription remoteDescription;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;

    PeerConnection(RTCConfiguration configuration, Observer observer) {
        this.configuration = configuration;
        this.observer = observer;
    }

    /** Vendor call: starts the device call through its signalling and returns the offer id. */
    public String startCallV2(String callerKey, String callerId, String deviceId, int flags) {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription description) {
        remoteDescription = description;
        sdpObserver.onSetSuccess();
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        remoteCandidates.add(candidate);
        return true;
    }

    public IceConnectionState iceConnectionState() {
        return iceConnectionState;
    }

    /** Vendor call: sends one command packet over the data channel; -1 when not connected. */
    public int sendCmd(byte[] data) {
        return iceConnectionState == IceConnectionState.CONNECTED ? data.length : -1;
    }

    /** Vendor call: sends one talk-back audio or video-call frame; -1 when not connected. */
    public int sendAudio(byte[] data) {
        return iceConnectionState == IceConnectionState.CONNECTED ? data.length : -1;
    }

    public void close() {
        if (iceConnectionState != IceConnectionState.CLOSED) {
            iceConnectionState = IceConnectionState.CLOSED;
            observer.onIceConnectionChange(IceConnectionState.CLOSED);
        }
    }

    public enum IceConnectionState {
        NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED
    }

    public interface Observer {
        void onIceConnectionChange(IceConnectionState newState);

        void onIceCandidate(IceCandidate candidate);

        void onSelectedCandidatePairChanged(CandidatePairChangeEvent event);

        /** Vendor callback: a command packet arrived on the data channel. */
        void onRevCmdData(byte[] data);

        /** Vendor callback: a media frame of the given channel type arrived. */
        void onRevAVFrame(int type, byte[] data);
    }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String url) {
            return new Builder(Collections.singletonList(url));
        }

        public static Builder builder(List<String> urls) {
            return new Builder(urls);
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            Builder(List<String> urls) {
                this.urls = urls;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public boolean disableIpv6;
        public boolean disableIPv6OnWifi;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }
}
