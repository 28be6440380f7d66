package com.tg.data.media;

/**
 * Recorder used while the picture size is not known yet: it needs no size.
 */
public class VideoFileMp4WriterRecorder extends VideoFileBaseRecorder {
}
