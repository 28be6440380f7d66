/*
 * Called by a VideoStreamCapture during a run; CameraVideoCapture calls it on its camera handler
 * thread.
 */
package com.brirolin.ai.iot.core.media.capture.video

/**
 * Callbacks of a [VideoStreamCapture] to its [VideoCapture].
 */
interface VideoCaptureListener {
    fun onCaptureError(code: Int, message: String)

    fun onCaptureStarted()

    fun onCaptureStopped()

    /** One camera image and the rotation (degrees clockwise) that makes it upright. */
    fun onImageCaptured(image: CapturedImage, rotation: Int)
}
