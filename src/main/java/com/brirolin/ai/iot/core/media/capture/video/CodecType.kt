package com.brirolin.ai.iot.core.media.capture.video

/**
 * Codec of captured media: H.264 (AVC) or MJPEG video, G.711 A-law audio.
 */
enum class CodecType { AVC, MJPEG, G711A }
