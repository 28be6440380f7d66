/*
 * Set on an encoder; VideoCapture forwards its frames to the CaptureObserver.
 */
package com.brirolin.ai.iot.core.media.capture.video

/** Receives each encoded frame. */
fun interface VideoEncodeObserver {
    fun onFramePrepared(frame: VideoFrame)
}
