/*
 * Callbacks reporting a pull gesture's start, its progress value and its stop.
 */
package com.mivinor.zlbum.widget.pull;

public interface OnPullProgressListener {
    void onProgress(float percent);
    void stopPull(boolean loader);
    void startPull();
}
