package com.brirolin.ai.iot.core.media.capture.video

/**
 * What to capture and encode: the frame size sent (after crop and scale), frames a second,
 * bitrate in bits a second and key frame interval. Zero or negative rate values get the
 * encoder defaults (15 fps, 300 kbps, 2 s).
 */
data class VideoCaptureConfigure(
    var width: Int = 320,
    var height: Int = 240,
    var frameRate: Int = 15,
    var bitrate: Int = 300000,
    var keyFrameIntervalSec: Int = 2,
    /** Use the front camera when there is one. */
    var frontCamera: Boolean = true,
)
