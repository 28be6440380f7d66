package com.tg.data.media;

/**
 * Scaled recorder for JPEG-picture streams (MJPEG).
 */
public class VideoFileScaleJpgRecorder extends VideoFileScaleRecorder {
}
