/*
 * Immutable encoder parameters, built from the first processed frame's size.
 */
package com.brirolin.ai.iot.core.media.capture.video

data class VideoEncodeSettings(
    val width: Int,
    val height: Int,
    val frameRate: Int,
    val bitrate: Int,
    val keyFrameIntervalSec: Int
)
