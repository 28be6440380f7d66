/*
 * start posts one delayed beat. Each beat calls the listener and then reposts itself, so beats are
 * spaced interval ms after the previous listener call returns.
 */
package com.brirolin.module.socket;

import android.os.Handler;
import android.os.Looper;

/**
 * A beat on the main thread every {@link #interval} ms, given to a {@link HeartBeatListener}
 * until stopped.
 */
public class HeartBeat {

    public interface HeartBeatListener {
        void onHeartBeat();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HeartBeatListener listener;
    /**
     * A single Runnable instance, so removeCallbacks can find and cancel the pending beat.
     */
    private final Runnable beat = this::beat;
    protected long interval;
    /**
     * Checked in beat, so a beat already dequeued when stop runs does nothing.
     */
    private boolean running;

    public HeartBeat(HeartBeatListener listener, long interval) {
        this.listener = listener;
        this.interval = interval;
    }

    public void start() {
        running = true;
        // Removing first keeps repeated start calls down to one pending beat, and restarts the
        // delay.
        handler.removeCallbacks(beat);
        handler.postDelayed(beat, interval);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(beat);
    }

    private void beat() {
        if (!running) {
            return;
        }
        listener.onHeartBeat();
        // Checked again because the listener may call stop; without this check the beat would be
        // reposted after stop.
        if (running) {
            handler.postDelayed(beat, interval);
        }
    }
}
