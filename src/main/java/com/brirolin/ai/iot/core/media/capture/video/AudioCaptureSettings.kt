/*
 * Holds immutable frame size, frame rate, bitrate and key-frame interval values.
 */
package com.brirolin.ai.iot.core.media.capture.video

data class AudioCaptureSettings(
    val width: Int,
    val height: Int,
    val frameRate: Int,
    val bitrate: Int,
    val keyFrameIntervalSec: Int
)
