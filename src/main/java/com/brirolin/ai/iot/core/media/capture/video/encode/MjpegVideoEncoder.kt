/*
 * Converts each I420 buffer to NV21 and compresses it with YuvImage, but only while settings are
 * set; startEncode sets them and stopEncode clears them.
 */
package com.brirolin.ai.iot.core.media.capture.video.encode

import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import com.brirolin.ai.iot.core.media.capture.logging.MediaCaptureLogging
import com.brirolin.ai.iot.core.media.capture.video.CodecType
import com.brirolin.ai.iot.core.media.capture.video.VideoEncodeObserver
import com.brirolin.ai.iot.core.media.capture.video.VideoEncodeSettings
import com.brirolin.ai.iot.core.media.capture.video.VideoFrame
import com.brirolin.ai.iot.core.media.capture.video.VideoStreamEncoder
import java.io.ByteArrayOutputStream

/** Encodes each I420 image as a JPEG (every frame a key frame), on the caller's thread. */
class MjpegVideoEncoder : VideoStreamEncoder {

    @Volatile
    private var settings: VideoEncodeSettings? = null
    private var observer: VideoEncodeObserver? = null

    override fun enqueue(data: ByteArray) {
        // Without settings, before start or after stop, the image is dropped.
        val s = settings ?: return
        val ySize = s.width * s.height
        // Buffers shorter than width x height x 3 / 2 are dropped.
        if (data.size < ySize * 3 / 2) return
        // I420 to NV21: Y as is, then V/U interleaved.
        val nv21 = data.copyOf(ySize * 3 / 2)
        // For 320 x 240, Y is 76800 bytes, U starts at 76800 and V at 96000, each 19200 bytes.
        val quarter = ySize / 4
        for (i in 0 until quarter) {
            nv21[ySize + 2 * i] = data[ySize + quarter + i]
            nv21[ySize + 2 * i + 1] = data[ySize + i]
        }
        val out = ByteArrayOutputStream()
        YuvImage(nv21, ImageFormat.NV21, s.width, s.height, null).compressToJpeg(Rect(0, 0, s.width, s.height), 80, out)
        // The time stamp is wall-clock milliseconds at encode time.
        observer?.onFramePrepared(VideoFrame(s.width, s.height, System.currentTimeMillis(), CodecType.MJPEG, true, out.toByteArray()))
    }

    override fun setVideoEncodeObserver(observer: VideoEncodeObserver) {
        this.observer = observer
    }

    override fun startEncode(settings: VideoEncodeSettings) {
        MediaCaptureLogging.i(TAG, "[startEncode] $settings")
        this.settings = settings
    }

    override fun stopEncode() {
        settings = null
    }

    override fun codecType(): CodecType = CodecType.MJPEG

    companion object {
        private const val TAG = "TMEDIA_MjpegVideoEncoder"
    }
}
