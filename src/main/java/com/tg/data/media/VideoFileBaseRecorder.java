/*
 * begin opens a buffered file stream and hands out an increasing index from a counter shared by
 * all instances. writeVideo appends each frame's raw bytes and flushes, and end closes the stream.
 * The methods are synchronized on the instance, so writes and end from different threads never
 * interleave. A null output marks a recorder that is not recording. Width, height and format are
 * only stored and logged.
 */
package com.tg.data.media;

import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Screen recorder at the stream's own size. Stand-in for the native MP4 muxer (see
 * {@link com.brirolin.core.video.Mp4Core}): the video frames are written to the file as the
 * device's elementary stream, and audio is not kept.
 */
public class VideoFileBaseRecorder implements VideoFileRecorderListener {
    private static final String TAG = "VideoFileBaseRecorder";
    /**
     * Static, so indexes are unique across all recorders in the process; counting starts at 1,
     * which leaves 0 to signal a failed begin.
     */
    private static final AtomicLong nextIndex = new AtomicLong(1);

    private int width;
    private int height;
    private OutputStream output;
    protected int format;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public synchronized long begin(String path, int format) {
        this.format = format;
        try {
            // A failed open returns 0 without using up an index.
            output = new BufferedOutputStream(new FileOutputStream(path));
        } catch (IOException e) {
            TGLog.e(TAG, "[begin] " + path + ": " + e);
            return 0;
        }
        long index = nextIndex.getAndIncrement();
        TGLog.i(TAG, "[begin] " + getName() + " " + path + " format " + format + " " + width + "x" + height + " index " + index);
        return index;
    }

    @Override
    public synchronized void writeVideo(AVFrames frames) {
        // Frames that arrive before begin or after end are dropped silently.
        if (output == null || frames.getData() == null) {
            return;
        }
        try {
            output.write(frames.getData());
            // Each frame reaches the file at once, as with the native writer: VideoFileRecorder
            // closes the file on a pool thread, and MediaScreenRecord.finish() reads its length
            // right after.
            output.flush();
        } catch (IOException e) {
            TGLog.e(TAG, "[writeVideo] " + e);
        }
    }

    /**
     * Audio frames are accepted and discarded.
     */
    @Override
    public void writeAudio(AVFrames frames) {
    }

    @Override
    public synchronized void end() {
        if (output == null) {
            return;
        }
        try {
            // close also flushes whatever is still buffered.
            output.close();
        } catch (IOException e) {
            TGLog.e(TAG, "[end] " + e);
        }
        // Cleared even when close fails, so a second end() does nothing.
        output = null;
    }

    @Override
    public String getName() {
        // Subclasses report their own simple class name.
        return getClass().getSimpleName();
    }
}
