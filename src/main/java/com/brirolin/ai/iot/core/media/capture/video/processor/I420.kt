package com.brirolin.ai.iot.core.media.capture.video.processor

/** Image format ids of [com.brirolin.ai.iot.core.media.capture.video.CapturedImage.format]. */
object I420 {
    /** Planar Y, then U, then V, each chroma plane at half width and height. */
    const val FORMAT_I420 = 0x23

    /** Y plane, then interleaved V/U at half width and height (android.graphics.ImageFormat.NV21). */
    const val FORMAT_NV21 = 0x11
}
