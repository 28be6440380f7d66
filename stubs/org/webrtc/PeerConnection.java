// Stand-in for the vendor-patched WebRTC library (org.webrtc.PeerConnection). No ICE, DTLS or
// SCTP runs: startCallV2 hands the observer an offer to signal, and the first remote candidate
// "candidate:<f> <c> tcp <prio> <address> <port> typ host" after the remote description opens a
// plain TCP connection there, framed like the PPCS stand-in ([channel byte][int32 BE length]
// [bytes], first a 0xFF frame with the device id). Channel 0 carries commands, channel 5 the
// app's audio/video-call frames, any other channel media frames of that type.
package org.webrtc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class PeerConnection {
    private final RTCConfiguration configuration;
    private final Observer observer;
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private SessionDescription remoteDescription;
    private volatile IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private String deviceId;
    private Socket socket;
    private DataOutputStream out;

    PeerConnection(RTCConfiguration configuration, Observer observer) {
        this.configuration = configuration;
        this.observer = observer;
    }

    /** Vendor call: starts the device call through its signalling and returns the offer id. */
    public String startCallV2(String callerKey, String callerId, String deviceId, int flags) {
        this.deviceId = deviceId;
        String offerId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        observer.onCreateOffer(new SessionDescription(SessionDescription.Type.OFFER, "v=0\r\no=" + callerId + " "
                + offerId + " 1 IN IP4 0.0.0.0\r\ns=" + callerKey + "\r\nm=application 9 DTLS/SCTP webrtc-datachannel\r\n"));
        return offerId;
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription description) {
        remoteDescription = description;
        // Always reports success at once, without parsing the description, unlike the library,
        // which answers asynchronously and sends a malformed description to onSetFailure.
        sdpObserver.onSetSuccess();
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public synchronized boolean addIceCandidate(IceCandidate candidate) {
        String[] parts = candidate.sdp.trim().split("\\s+");
        if (remoteDescription == null || parts.length < 8) {
            return false;
        }
        remoteCandidates.add(candidate);
        // Unlike the library, which runs ICE checks across all candidates, only the first accepted
        // candidate is dialled here, as a plain TCP connection to its address and port; later
        // candidates are only stored.
        if (iceConnectionState == IceConnectionState.NEW) {
            state(IceConnectionState.CHECKING);
            new Thread(() -> run(parts[4], Integer.parseInt(parts[5]), candidate), "webrtc-peer").start();
        }
        return true;
    }

    private void run(String host, int port, IceCandidate remote) {
        DataInputStream in;
        try {
            Socket s = new Socket(host, port);
            synchronized (this) {
                if (iceConnectionState == IceConnectionState.CLOSED) {
                    s.close();
                    return;
                }
                socket = s;
                out = new DataOutputStream(s.getOutputStream());
            }
            write(0xFF, deviceId.getBytes(StandardCharsets.UTF_8));
            in = new DataInputStream(s.getInputStream());
        } catch (IOException e) {
            state(IceConnectionState.FAILED);
            return;
        }
        observer.onSelectedCandidatePairChanged(new CandidatePairChangeEvent(new IceCandidate("0", 0,
                "candidate:1 1 tcp 1 " + socket.getLocalAddress().getHostAddress() + " " + socket.getLocalPort() + " typ host"), remote));
        state(IceConnectionState.CONNECTED);
        try {
            while (true) {
                int channel = in.readUnsignedByte();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                if (channel == 0) {
                    observer.onRevCmdData(data);
                } else {
                    observer.onRevAVFrame(channel, data);
                }
            }
        } catch (IOException e) {
            state(IceConnectionState.DISCONNECTED);
        }
    }

    private void state(IceConnectionState newState) {
        synchronized (this) {
            if (iceConnectionState == IceConnectionState.CLOSED || iceConnectionState == newState) {
                return;
            }
            iceConnectionState = newState;
        }
        observer.onIceConnectionChange(newState);
    }

    private synchronized int write(int channel, byte[] data) {
        if (iceConnectionState != IceConnectionState.CONNECTED && channel != 0xFF) {
            return -1;
        }
        try {
            out.writeByte(channel);
            out.writeInt(data.length);
            out.write(data);
            out.flush();
            return data.length;
        } catch (IOException e) {
            return -1;
        }
    }

    public IceConnectionState iceConnectionState() {
        return iceConnectionState;
    }

    /** Vendor call: sends one command packet over the data channel; -1 when not connected. */
    public int sendCmd(byte[] data) {
        return write(0, data);
    }

    /** Vendor call: sends one talk-back audio or video-call frame; -1 when not connected. */
    public int sendAudio(byte[] data) {
        return write(5, data);
    }

    public void close() {
        state(IceConnectionState.CLOSED);
        synchronized (this) {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    public enum IceConnectionState {
        NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED
    }

    public interface Observer {
        void onIceConnectionChange(IceConnectionState newState);

        void onIceCandidate(IceCandidate candidate);

        void onSelectedCandidatePairChanged(CandidatePairChangeEvent event);

        /** Vendor callback: startCallV2 made the offer, to be sent to the device by signalling. */
        void onCreateOffer(SessionDescription offer);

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
