/*
 * Keeps process-wide static state. The receive path records each video timestamp, and calculate()
 * compares the wall time elapsed with the stream time elapsed since the first recorded frame. It
 * then caches the result for getDrift() readers. clear() makes the next recorded frame the new
 * baseline, so it must run between streams.
 */
package com.brirolin.core.buffering;

/**
 * Drift between the received video timestamps and the wall clock since the first frame of the
 * current stream, in ms; positive when frames fall behind.
 */
public class MediaReceivingSyncStatistic {
    private static long firstWallMs = -1;
    private static long firstTimestamp;
    private static long lastTimestamp;
    private static volatile long drift;

    public static synchronized void clear() {
        firstWallMs = -1;
        drift = 0;
    }

    public static synchronized void setLastReceivedVideoFrameTimestamp(int timestamp) {
        if (firstWallMs < 0) {
            firstWallMs = System.currentTimeMillis();
            firstTimestamp = timestamp;
        }
        lastTimestamp = timestamp;
    }

    public static synchronized long calculate() {
        if (firstWallMs >= 0) {
            // Example: 5000 ms of wall time while timestamps advanced 4800 gives a drift of 200;
            // before any frame the cached value is returned.
            drift = (System.currentTimeMillis() - firstWallMs) - (lastTimestamp - firstTimestamp);
        }
        return drift;
    }

    public static long getDrift() {
        return drift;
    }
}
