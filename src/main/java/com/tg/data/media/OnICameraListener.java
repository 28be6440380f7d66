/*
 * Two callbacks: reply bytes tagged with an integer command type, and an integer connection state.
 */
package com.tg.data.media;

/**
 * Command replies and connection states of a camera.
 */
public interface OnICameraListener {
    void receiveIOCtrlData(int type, byte[] data);

    void receiveUpdateConnectStates(int state);
}
