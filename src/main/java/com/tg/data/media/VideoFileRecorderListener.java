/*
 * Callers drive each recording in a fixed order: begin with a path and a format, then any mix of
 * video and audio writes, then end.
 */
package com.tg.data.media;

import com.tg.data.http.entity.AVFrames;

/**
 * One recording file: begin returns a non-zero index on success, frames are appended, end closes
 * the file.
 */
public interface VideoFileRecorderListener {
    long begin(String path, int format);

    void writeVideo(AVFrames frames);

    void writeAudio(AVFrames frames);

    void end();

    String getName();
}
