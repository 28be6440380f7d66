/*
 * Holds one encoded frame with its size, timestamp in milliseconds, codec, key-frame flag and
 * bytes.
 */
package com.brirolin.ai.iot.core.media.capture.video

data class VideoFrame(
    val width: Int,
    val height: Int,
    val timestampMs: Long,
    val codecType: CodecType,
    val keyFrame: Boolean,
    val buffer: ByteArray
) {
    override fun toString(): String {
        // Prints every buffer byte, so the output grows with the frame's size.
        return "VideoFrame(width=$width, height=$height, timestampMs=$timestampMs, codecType=$codecType, keyFrame=$keyFrame, buffer=${buffer.contentToString()})"
    }

}
