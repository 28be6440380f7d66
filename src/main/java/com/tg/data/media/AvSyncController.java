/*
 * Holds the latest audio and video playback times in microseconds as volatile fields, so one
 * decoder thread can write them and another can read them without locks.
 */
package com.tg.data.media;

/**
 * Audio/video sync point shared by one audio and one video decoder: the audio decoder publishes
 * the timestamp it is playing, the video decoder its own, so video can wait for audio.
 */
public class AvSyncController {
    /**
     * Nothing here checks or orders the two times; each setter just overwrites the last value.
     */
    private volatile long audioSyncTimeUs = 0;
    private volatile long videoSyncTimeUs = 0;
    /**
     * Stays false until a caller sets it; no method here ties it to audioSyncTimeUs, so callers
     * set the flag and the time separately.
     */
    private volatile boolean hasAudioSync = false;

    public long getAudioSyncTimeUs() {
        return audioSyncTimeUs;
    }

    public void setAudioSyncTimeUs(long audioSyncTimeUs) {
        this.audioSyncTimeUs = audioSyncTimeUs;
    }

    public long getVideoSyncTimeUs() {
        return videoSyncTimeUs;
    }

    public void setVideoSyncTimeUs(long videoSyncTimeUs) {
        this.videoSyncTimeUs = videoSyncTimeUs;
    }

    public boolean isHasAudioSync() {
        return hasAudioSync;
    }

    public void setHasAudioSync(boolean hasAudioSync) {
        this.hasAudioSync = hasAudioSync;
    }
}
