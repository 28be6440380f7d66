package com.tg.data.media;

/**
 * Recorder asked to record at a scaled size (width/height). Scaling is part of the native
 * re-encoder this build does not have, so the frames are kept at the stream's size.
 */
public class VideoFileScaleRecorder extends VideoFileBaseRecorder {
}
