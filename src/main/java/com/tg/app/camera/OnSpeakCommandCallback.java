/*
 * Two callbacks, one per outcome; neither carries the reply's data.
 */
package com.tg.app.camera;

/**
 * Outcome of the talk-back start command (818).
 */
public interface OnSpeakCommandCallback {
    void onSuccess();

    void onNotAllowed();
}
