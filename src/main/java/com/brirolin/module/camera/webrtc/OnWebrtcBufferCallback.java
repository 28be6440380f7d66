/*
 * Receiver of a peer's incoming command packets and of media frames tagged with an int channel
 * type.
 */
package com.brirolin.module.camera.webrtc;

/**
 * Data a peer receives: command packets and media frames of one channel type.
 */
public interface OnWebrtcBufferCallback {
    void OnRevAVFrame(int type, byte[] buf);

    void onRevCmdData(byte[] buf);
}
