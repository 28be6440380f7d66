// Stand-in for the WebRTC library (org.webrtc.CandidatePairChangeEvent): the selected local and
// remote candidates of a connected peer.
package org.webrtc;

public final class CandidatePairChangeEvent {
    public final IceCandidate local;
    public final IceCandidate remote;

    public CandidatePairChangeEvent(IceCandidate local, IceCandidate remote) {
        this.local = local;
        this.remote = remote;
    }
}
