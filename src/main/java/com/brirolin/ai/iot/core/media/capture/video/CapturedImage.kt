/*
 * Holds one raw captured frame: its size, a numeric format code and pixel bytes.
 */
package com.brirolin.ai.iot.core.media.capture.video

data class CapturedImage(
    val width: Int,
    val height: Int,
    val format: Int,
    val buffer: ByteArray
) {

    /**
     * Leaves out the buffer so that logging a frame stays short.
     */
    override fun toString(): String {
        return "CapturedImage: resolution=$width x $height, format=$format"
    }
}
