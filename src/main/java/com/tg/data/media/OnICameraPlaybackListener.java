/*
 * One callback, which carries the next frame's time as a long.
 */
package com.tg.data.media;

/**
 * SD-card playback progress: the time of the next frame, from codec-0 frames on the playback channel.
 */
public interface OnICameraPlaybackListener {
    void receivePlaybackNext(long time);
}
