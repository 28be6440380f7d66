/*
 * Each stream has its own callback, so a listener can route frames by stream; every call carries
 * one frame.
 */
package com.tg.data.media;

import com.tg.data.http.entity.AVFrames;

/**
 * Media frames of a camera: main video, sub (mini) video and audio.
 */
public interface OnICameraAVListener {
    void receiveVideoData(AVFrames avFrame);

    void receiveSubVideoData(AVFrames avFrame);

    void receiveAudioData(AVFrames avFrame);
}
