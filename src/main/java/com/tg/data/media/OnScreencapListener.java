/*
 * Three steps in order: start with a success flag, duration updates in milliseconds, then end with
 * whether the file was saved.
 */
package com.tg.data.media;

/**
 * Progress of a decoder-driven screen recording.
 */
public interface OnScreencapListener {
    void recordStart(boolean started);

    void recordingUpdate(long durationMs);

    void recordEnd(boolean saved);
}
