/*
 * Keeps a one-time ready flag. init sets it once under the class lock, and isInitialized reads it
 * without locking; the volatile field makes it visible across threads. Repeated init calls do
 * nothing.
 */
package com.brirolin.core.video;

import com.tg.appcommon.android.TGLog;

/**
 * The MP4 writer core that the screen recorders write through. The original loads a native
 * muxer library here; this build has none, so init only marks the core ready and the recorders
 * (com.tg.data.media.VideoFile*Recorder) write the stream themselves.
 */
public class Mp4Core {
    private static final String TAG = "Mp4Core";
    private static volatile boolean initialized = false;

    public static synchronized void init() {
        if (!initialized) {
            initialized = true;
            TGLog.i(TAG, "[init] ready");
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
