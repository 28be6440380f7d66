/*
 * Steps are chained, each one's output fed to the next.
 */
package com.brirolin.ai.iot.core.media.capture.video.processor

import com.brirolin.ai.iot.core.media.capture.video.CapturedImage

/** One step of the capture chain: takes an image, returns the processed one. */
interface ImageProcessor {
    fun process(image: CapturedImage): CapturedImage
}
