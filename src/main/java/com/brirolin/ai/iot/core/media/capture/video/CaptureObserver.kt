/*
 * VideoCapture calls it from its encoder's callback; the initial-size event comes once per start.
 */
package com.brirolin.ai.iot.core.media.capture.video

/**
 * Events of a [VideoCapture]: errors, the size of the first encoded frame, and every encoded
 * frame.
 */
interface CaptureObserver {
    fun onError(code: Int, message: String)

    fun onInitialFramePrepared(pair: Pair<Int, Int>)

    fun onPrepared(frame: VideoFrame)
}
