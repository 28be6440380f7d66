/*
 * Holds two process-wide volatile timestamps, written by the receive and render paths; calculate()
 * subtracts rendered from received. Example: received 90400 and rendered 90100 give 300. Before
 * any render, the result is simply the received timestamp.
 */
package com.brirolin.core.buffering;

/**
 * How far rendering lags behind receiving, from the timestamps of the last received and the last
 * rendered video frame (ms).
 */
public class VideoRenderDelayStatistic {
    private static volatile long lastReceivedFrameTimestamp;
    private static volatile long lastRenderedFrameTimestamp;

    public static void setLastReceivedFrameTimestamp(int timestamp) {
        lastReceivedFrameTimestamp = timestamp;
    }

    public static void setLastRenderedFrameTimestamp(long timestamp) {
        lastRenderedFrameTimestamp = timestamp;
    }

    public static double calculate() {
        return lastReceivedFrameTimestamp - lastRenderedFrameTimestamp;
    }
}
