/*
 * Four callbacks: a start or stop flag, plus timestamp reports for live progress, cloud progress
 * and the first frame.
 */
package com.tg.data.media;

/**
 * Play state and progress of a video decoder.
 */
public interface OnMediaPlayListener {
    void onMediaPlayChanged(boolean isStart);

    void onMediaPlayUpdated(long pts);

    void onMediaCloudPlayUpdated(long pts);

    void onMediaPlayFirstTimestamp(long pts);
}
