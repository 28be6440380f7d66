/*
 * Receives capture callbacks and drives each frame through a shared VideoCapture: it records the
 * rotation, runs the frame through an ordered processor chain and queues the result on its
 * encoder. The I420, rotation, crop and scale processors, followed by any custom processors, are
 * built into the chain on the first frame and reused for all later frames. On the first frame with
 * encoding enabled, the encoder is started using the processed frame's real size. Error and stop
 * callbacks clear isCapturing.
 */
package com.brirolin.ai.iot.core.media.capture.video

import com.brirolin.ai.iot.core.media.capture.logging.MediaCaptureLogging
import com.brirolin.ai.iot.core.media.capture.video.processor.CropProcessor
import com.brirolin.ai.iot.core.media.capture.video.processor.I420Processor
import com.brirolin.ai.iot.core.media.capture.video.processor.RotationProcessor
import com.brirolin.ai.iot.core.media.capture.video.processor.ScaleProcessor

internal class VideoCaptureListenerImpl(private val capture: VideoCapture) : VideoCaptureListener {

    override fun onCaptureError(code: Int, message: String) {
        MediaCaptureLogging.i(TAG, "[VideoCaptureObserver][onCaptureError] $code, $message")
        // The flag is cleared before the observer is notified, so the observer already sees
        // capture as stopped.
        capture.isCapturing = false
        capture.captureObserver?.onError(code, message)
    }

    override fun onCaptureStarted() {
        MediaCaptureLogging.i(TAG, "[VideoCaptureObserver][onCaptureStarted]")
    }

    override fun onCaptureStopped() {
        MediaCaptureLogging.i(TAG, "[VideoCaptureObserver][onCaptureStopped]")
        capture.isCapturing = false
    }

    override fun onImageCaptured(image: CapturedImage, rotation: Int) {
        var processedImage = image
        // This is stored on every frame, but the RotationProcessor keeps the angle it was built
        // with on the first frame.
        capture.rotation = rotation
        // build the default processing chain lazily on the first frame
        if (capture.imageProcessors.size < 1) {
            capture.imageProcessors.clear()
            // Without a configuration, crop and scale are given 0 as the target width and height.
            val targetWidth = capture.captureConfigure?.width ?: 0
            val targetHeight = capture.captureConfigure?.height ?: 0

            capture.imageProcessors.add(I420Processor())
            capture.imageProcessors.add(RotationProcessor(rotation))
            capture.imageProcessors.add(CropProcessor(targetWidth, targetHeight))
            capture.imageProcessors.add(ScaleProcessor(targetWidth, targetHeight))

            // Custom processors run after scaling, so they receive frames that are already cropped
            // and scaled.
            if (capture.customImageProcessors.size > 0) {
                capture.imageProcessors.addAll(capture.customImageProcessors)
            }
        }

        // Each processor takes the previous one's output, so the order in the chain decides the
        // result.
        for (processor in capture.imageProcessors) {
            processedImage = processor.process(processedImage)
        }

        if (!capture.isFirstFrameReceived) {
            MediaCaptureLogging.i(
                TAG, "[VideoCaptureObserver][onImageCaptured] first preview frame received: $image"
            )

            capture.captureConfigure?.let { config ->
                val scaledWidth = processedImage.width
                val scaledHeight = processedImage.height
                var frameRate = capture.captureConfigure?.frameRate ?: 0
                // Non-positive values fall back to defaults: a frame rate of 0 and a bitrate of -1
                // give 15 fps, 300000 bps and a 2-second key-frame interval.
                if (frameRate <= 0) {
                    frameRate = 15
                }
                val bitrate = if (config.bitrate > 0) config.bitrate else 300000
                val keyFrameIntervalSec = if (config.keyFrameIntervalSec > 0) config.keyFrameIntervalSec else 2
                if (capture.isEncodeEnabled) {
                    val encodeSettings = VideoEncodeSettings(
                        width = scaledWidth, height = scaledHeight,
                        frameRate = frameRate, bitrate = bitrate, keyFrameIntervalSec = keyFrameIntervalSec
                    )
                    capture.videoStreamEncoder.startEncode(encodeSettings)
                    MediaCaptureLogging.i(
                        TAG, "[startEncoderInternal started: $scaledWidth x $scaledHeight" +
                                ", frameRate = $frameRate, bitrate = $bitrate, keyFrameInternal = $keyFrameIntervalSec"
                    )
                } else {
                    MediaCaptureLogging.i(TAG, "[startEncoderInternal already started..")
                }
            }

            // When encoding is disabled, the flag stays false, so this block and its logging run
            // again on every frame.
            if (capture.isEncodeEnabled) {
                capture.isFirstFrameReceived = true
            }
        }

        // Every processed frame is enqueued, even when encoding is disabled or there is no
        // configuration.
        capture.videoStreamEncoder.enqueue(processedImage.buffer)
    }

    companion object {
        private const val TAG = "TMEDIA_VideoCapture_Compose"
    }
}
