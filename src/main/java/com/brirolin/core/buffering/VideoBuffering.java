/*
 * Sits between frame reception and the OnFrameReady listener. launch() resets the delay and starts
 * a daemon consumer thread. enqueue() either queues a frame for that thread or, when disabled or
 * not launched, calls the listener at once on the caller's thread. destroy() stops the thread and
 * drops queued frames. After launch, only the consumer thread touches the timing state: delayMs,
 * the base wall time and timestamp, and the on-time count.
 */
package com.brirolin.core.buffering;

import com.tg.data.http.entity.AVFrames;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Jitter buffer for received video: frames are held for a delay and then released at the pace
 * of their timestamps on a thread of their own. Disabled, each frame is handed on at once. In
 * BufferMode.AUTO the delay grows by adaptiveIncreaseStep whenever a frame arrives too late to be
 * on time and shrinks by adaptiveDecreaseStep after every 100 frames on time, within the
 * configured minimum and maximum.
 */
public class VideoBuffering {
    public interface OnFrameReady {
        void onFrameReady(AVFrames frame);
    }

    private final LinkedBlockingQueue<AVFrames> queue = new LinkedBlockingQueue<>();
    private volatile OnFrameReady onFrameReady;
    private volatile boolean enable = true;
    private volatile boolean running;
    private Thread thread;
    private long delayMs;
    private long baseWallMs = -1;
    private long baseTimestamp;
    private int onTime;

    public void setOnFrameReady(OnFrameReady onFrameReady) {
        this.onFrameReady = onFrameReady;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * destroy() runs first, so each instance has at most one consumer thread. AUTO starts at the
     * minimum and grows only when frames really arrive late.
     */
    public synchronized void launch(int channel) {
        destroy();
        delayMs = VideoBufferingConfigure.getMode() == BufferMode.AUTO
                ? VideoBufferingConfigure.getMinAdaptiveThreshold() : VideoBufferingConfigure.getThreshold();
        baseWallMs = -1;
        running = true;
        thread = new Thread(this::loop, "video-buffering-" + channel);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * The listener is read once into a local, so a concurrent setOnFrameReady cannot swap it
     * between the null check and the call. Frames offered after destroy() go straight to the
     * listener because running is false.
     */
    public void enqueue(AVFrames frame) {
        OnFrameReady listener = onFrameReady;
        if (!enable || !running) {
            if (listener != null) {
                listener.onFrameReady(frame);
            }
            return;
        }
        queue.offer(frame);
    }

    public synchronized void destroy() {
        running = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        // Frames still queued are discarded, not delivered.
        queue.clear();
    }

    private void loop() {
        try {
            while (running) {
                // The poll timeout lets a cleared running flag end the loop within 200 ms, even
                // between frames.
                AVFrames frame = queue.poll(200, TimeUnit.MILLISECONDS);
                if (frame == null) {
                    continue;
                }
                long now = System.currentTimeMillis();
                if (baseWallMs < 0) {
                    baseWallMs = now;
                    baseTimestamp = frame.getTimestamp();
                }
                // Due time is the base wall time plus the delay plus the stream offset. Example:
                // base 1000, delay 300, base timestamp 90000 and frame 90040 give due 1340.
                long due = baseWallMs + delayMs + (frame.getTimestamp() - baseTimestamp);
                if (due < now) {
                    // Late (or timestamps went back): start a new timeline from this frame.
                    adapt(true);
                    // Rebasing as if this frame were exactly on time sends it at once. Later
                    // frames are then spaced from it, instead of all counting as late against the
                    // old base.
                    baseWallMs = now - delayMs;
                    baseTimestamp = frame.getTimestamp();
                } else {
                    adapt(false);
                    // The interrupt from destroy() ends this sleep and, through
                    // InterruptedException, the whole loop.
                    Thread.sleep(due - now);
                }
                OnFrameReady listener = onFrameReady;
                // running is checked again after the sleep, so a frame whose wait spanned
                // destroy() is dropped.
                if (listener != null && running) {
                    listener.onFrameReady(frame);
                }
            }
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Example with min 200, increase 50 and max 400: three late frames raise 200 to 350. After
     * that, 100 consecutive on-time frames lower it by the decrease step, never below the minimum.
     * A late frame resets the on-time count.
     */
    private void adapt(boolean late) {
        if (VideoBufferingConfigure.getMode() != BufferMode.AUTO) {
            return;
        }
        if (late) {
            onTime = 0;
            delayMs = Math.min(VideoBufferingConfigure.getMaxAdaptiveThreshold(), delayMs + VideoBufferingConfigure.getAdaptiveIncreaseStep());
        } else if (++onTime >= 100) {
            onTime = 0;
            delayMs = Math.max(VideoBufferingConfigure.getMinAdaptiveThreshold(), delayMs - VideoBufferingConfigure.getAdaptiveDecreaseStep());
        }
    }
}
