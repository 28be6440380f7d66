/*
 * Rotates each of the Y, U and V planes on its own into a buffer of the same size, swapping width
 * and height for quarter turns.
 */
package com.brirolin.ai.iot.core.media.capture.video.processor

import com.brirolin.ai.iot.core.media.capture.video.CapturedImage

/** Turns I420 images clockwise by 0, 90, 180 or 270 degrees. */
class RotationProcessor(private val rotation: Int) : ImageProcessor {
    override fun process(image: CapturedImage): CapturedImage {
        // Normalises any angle: -90 gives 270, and 450 gives 90.
        val degrees = ((rotation % 360) + 360) % 360
        if (degrees == 0 || image.format != I420.FORMAT_I420) {
            return image
        }
        val w = image.width
        val h = image.height
        val out = ByteArray(image.buffer.size)
        rotatePlane(image.buffer, 0, w, h, out, 0, degrees)
        val cw = w / 2
        val ch = h / 2
        // Chroma planes are half width and height, after the w x h luma plane.
        rotatePlane(image.buffer, w * h, cw, ch, out, w * h, degrees)
        rotatePlane(image.buffer, w * h + cw * ch, cw, ch, out, w * h + cw * ch, degrees)
        return if (degrees == 180) {
            CapturedImage(w, h, image.format, out)
        } else {
            CapturedImage(h, w, image.format, out)
        }
    }

    private fun rotatePlane(src: ByteArray, srcOff: Int, w: Int, h: Int, dst: ByteArray, dstOff: Int, degrees: Int) {
        for (y in 0 until h) {
            for (x in 0 until w) {
                val target = when (degrees) {
                    // Clockwise: source (x, y) lands in row x, column h - 1 - y of the h-wide
                    // output.
                    90 -> x * h + (h - 1 - y)
                    180 -> (h - 1 - y) * w + (w - 1 - x)
                    else -> (w - 1 - x) * h + y
                }
                dst[dstOff + target] = src[srcOff + y * w + x]
            }
        }
    }
}
