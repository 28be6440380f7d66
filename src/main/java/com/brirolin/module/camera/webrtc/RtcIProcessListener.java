/*
 * Peer life-cycle callbacks: one starts the call for a peer whose "init" arrived, the other drops
 * a peer by its id.
 */
package com.brirolin.module.camera.webrtc;

/**
 * Peer life cycle: a new peer is ready to start its call, or a peer went away.
 */
public interface RtcIProcessListener {
    void onInitializingCall(Peer peer);

    void onRemovePeer(String peerId);
}
