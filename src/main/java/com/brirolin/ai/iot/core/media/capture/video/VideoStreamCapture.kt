/*
 * Started with the capture settings, an optional preview surface and the listener; stop() ends the
 * run.
 */
package com.brirolin.ai.iot.core.media.capture.video

import android.view.Surface

/**
 * A source of camera images, drawn to a preview surface and delivered to a listener.
 */
interface VideoStreamCapture {
    fun start(configure: VideoCaptureConfigure, preview: Surface?, listener: VideoCaptureListener)

    fun stop()
}
