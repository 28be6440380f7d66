/*
 * Cuts a centred, even-sized window from the Y, U and V planes, keeping the full width or height,
 * whichever fits the target ratio.
 */
package com.brirolin.ai.iot.core.media.capture.video.processor

import com.brirolin.ai.iot.core.media.capture.video.CapturedImage

/**
 * Crops an I420 image around its centre to the aspect ratio of width x height (even sizes); a
 * zero target leaves the image as it is.
 */
class CropProcessor(private val width: Int, private val height: Int) : ImageProcessor {
    override fun process(image: CapturedImage): CapturedImage {
        if (width <= 0 || height <= 0 || image.format != I420.FORMAT_I420) {
            return image
        }
        var cropW = image.width
        // From a 640 x 480 image with a 320 x 180 target, cropH = 640 * 180 / 320 = 360, which
        // fits, so the window is 640 x 360 at top 60.
        var cropH = image.width * height / width
        if (cropH > image.height) {
            cropH = image.height
            cropW = image.height * width / height
        }
        // Even sizes keep the half-size chroma planes whole.
        cropW = cropW and 1.inv()
        cropH = cropH and 1.inv()
        if (cropW == image.width && cropH == image.height) {
            return image
        }
        // Even offsets, so left / 2 and top / 2 line up with the luma window.
        val left = ((image.width - cropW) / 2) and 1.inv()
        val top = ((image.height - cropH) / 2) and 1.inv()
        val out = ByteArray(cropW * cropH * 3 / 2)
        copy(image.buffer, 0, image.width, left, top, out, 0, cropW, cropH)
        val srcChroma = image.width * image.height
        val chromaSize = (image.width / 2) * (image.height / 2)
        val dstChroma = cropW * cropH
        val dstChromaSize = (cropW / 2) * (cropH / 2)
        copy(image.buffer, srcChroma, image.width / 2, left / 2, top / 2, out, dstChroma, cropW / 2, cropH / 2)
        copy(image.buffer, srcChroma + chromaSize, image.width / 2, left / 2, top / 2, out, dstChroma + dstChromaSize, cropW / 2, cropH / 2)
        return CapturedImage(cropW, cropH, image.format, out)
    }

    /**
     * Copies h rows of w bytes from a plane whose rows are srcStride wide.
     */
    private fun copy(src: ByteArray, srcOff: Int, srcStride: Int, left: Int, top: Int, dst: ByteArray, dstOff: Int, w: Int, h: Int) {
        for (row in 0 until h) {
            System.arraycopy(src, srcOff + (top + row) * srcStride + left, dst, dstOff + row * w, w)
        }
    }
}
