/*
 * Rewrites an NV21 buffer as I420: Y is copied as is, and the interleaved chroma is split into
 * separate U and V planes.
 */
package com.brirolin.ai.iot.core.media.capture.video.processor

import com.brirolin.ai.iot.core.media.capture.video.CapturedImage

/** Converts NV21 images to I420; I420 images pass unchanged. */
class I420Processor : ImageProcessor {
    override fun process(image: CapturedImage): CapturedImage {
        if (image.format != I420.FORMAT_NV21) {
            return image
        }
        val ySize = image.width * image.height
        val quarter = ySize / 4
        val out = ByteArray(ySize + 2 * quarter)
        System.arraycopy(image.buffer, 0, out, 0, ySize)
        for (i in 0 until quarter) {
            // NV21 stores V then U, so U comes from the odd bytes and V from the even ones.
            out[ySize + i] = image.buffer[ySize + 2 * i + 1]
            out[ySize + quarter + i] = image.buffer[ySize + 2 * i]
        }
        return CapturedImage(image.width, image.height, I420.FORMAT_I420, out)
    }
}
