/*
 * Resizes the Y, U and V planes separately by nearest sampling; chroma targets are half the luma
 * target.
 */
package com.brirolin.ai.iot.core.media.capture.video.processor

import com.brirolin.ai.iot.core.media.capture.video.CapturedImage

/** Scales an I420 image to width x height (nearest sample); a zero target leaves it as it is. */
class ScaleProcessor(private val width: Int, private val height: Int) : ImageProcessor {
    override fun process(image: CapturedImage): CapturedImage {
        if (width <= 0 || height <= 0 || image.format != I420.FORMAT_I420
            || (width == image.width && height == image.height)) {
            return image
        }
        val out = ByteArray(width * height * 3 / 2)
        scale(image.buffer, 0, image.width, image.height, out, 0, width, height)
        val srcChroma = image.width * image.height
        // Chroma planes sit after luma in both buffers, U then V, each a quarter of the luma size
        // at even sizes.
        val srcChromaSize = (image.width / 2) * (image.height / 2)
        val dstChroma = width * height
        val dstChromaSize = (width / 2) * (height / 2)
        scale(image.buffer, srcChroma, image.width / 2, image.height / 2, out, dstChroma, width / 2, height / 2)
        scale(image.buffer, srcChroma + srcChromaSize, image.width / 2, image.height / 2, out, dstChroma + dstChromaSize, width / 2, height / 2)
        return CapturedImage(width, height, image.format, out)
    }

    private fun scale(src: ByteArray, srcOff: Int, sw: Int, sh: Int, dst: ByteArray, dstOff: Int, dw: Int, dh: Int) {
        for (y in 0 until dh) {
            // Nearest source row: halving 480 rows to 240 takes rows 0, 2, 4 and so on.
            val sy = y * sh / dh
            for (x in 0 until dw) {
                // Columns are picked the same way, as x * sw / dw.
                dst[dstOff + y * dw + x] = src[srcOff + sy * sw + x * sw / dw]
            }
        }
    }
}
