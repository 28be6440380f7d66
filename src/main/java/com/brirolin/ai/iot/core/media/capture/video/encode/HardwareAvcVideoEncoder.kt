/*
 * Feeds I420 buffers into a MediaCodec AVC encoder and drains its output right after each input,
 * on the caller's thread. Codec-config output is kept and prepended to each key frame, so every
 * key frame can be decoded on its own. startEncode, enqueue and stopEncode share one lock, so the
 * codec is never released during a feed or drain.
 */
package com.brirolin.ai.iot.core.media.capture.video.encode

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import com.brirolin.ai.iot.core.media.capture.logging.MediaCaptureLogging
import com.brirolin.ai.iot.core.media.capture.video.CodecType
import com.brirolin.ai.iot.core.media.capture.video.VideoEncodeObserver
import com.brirolin.ai.iot.core.media.capture.video.VideoEncodeSettings
import com.brirolin.ai.iot.core.media.capture.video.VideoFrame
import com.brirolin.ai.iot.core.media.capture.video.VideoStreamEncoder

/**
 * H.264 through Android's MediaCodec encoder: I420 images in, Annex-B frames out (the SPS/PPS
 * config is put in front of each key frame).
 */
class HardwareAvcVideoEncoder : VideoStreamEncoder {

    /**
     * Null before start, after stop and after a failed start; enqueue then drops data.
     */
    private var codec: MediaCodec? = null
    private var observer: VideoEncodeObserver? = null
    private var settings: VideoEncodeSettings? = null
    /**
     * Latest codec-config output; empty until the encoder emits one.
     */
    private var config: ByteArray = ByteArray(0)
    /**
     * Wall-clock base for presentation times.
     */
    private var startMs = 0L
    private val bufferInfo = MediaCodec.BufferInfo()

    override fun setVideoEncodeObserver(observer: VideoEncodeObserver) {
        this.observer = observer
    }

    @Synchronized
    override fun startEncode(settings: VideoEncodeSettings) {
        // A running codec is released before a new one is made.
        stopEncode()
        val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, settings.width, settings.height).apply {
            // The planar 4:2:0 layout matches the I420 buffers of the processor chain.
            setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar)
            setInteger(MediaFormat.KEY_BIT_RATE, settings.bitrate)
            setInteger(MediaFormat.KEY_FRAME_RATE, settings.frameRate)
            setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, settings.keyFrameIntervalSec)
        }
        try {
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC).also {
                it.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
                it.start()
            }
            this.settings = settings
            startMs = System.currentTimeMillis()
            MediaCaptureLogging.i(TAG, "[startEncode] $settings")
        } catch (e: Exception) {
            MediaCaptureLogging.i(TAG, "[startEncode] failed: $e")
            codec = null
        }
    }

    @Synchronized
    override fun enqueue(data: ByteArray) {
        val encoder = codec ?: return
        try {
            // Waits up to 10 ms (the timeout is in microseconds) for an input slot; without one
            // the frame is dropped, but output is still drained.
            val inputIndex = encoder.dequeueInputBuffer(10_000)
            if (inputIndex >= 0) {
                val input = encoder.getInputBuffer(inputIndex) ?: return
                input.clear()
                input.put(data, 0, minOf(data.size, input.remaining()))
                // Microseconds since start: an image 40 ms in is stamped 40000.
                encoder.queueInputBuffer(inputIndex, 0, data.size, (System.currentTimeMillis() - startMs) * 1000, 0)
            }
            drain(encoder)
        } catch (e: Exception) {
            MediaCaptureLogging.i(TAG, "[enqueue] failed: $e")
        }
    }

    private fun drain(encoder: MediaCodec) {
        // Zero timeout takes only ready output; the loop steps over a format change and ends on
        // any other negative code, such as try-again-later.
        var index = encoder.dequeueOutputBuffer(bufferInfo, 0)
        while (index >= 0 || index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            if (index >= 0) {
                val output = encoder.getOutputBuffer(index)
                val bytes = ByteArray(bufferInfo.size)
                output?.position(bufferInfo.offset)
                output?.get(bytes)
                val isConfig = bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0
                val keyFrame = bufferInfo.flags and MediaCodec.BUFFER_FLAG_KEY_FRAME != 0
                if (isConfig) {
                    config = bytes
                } else {
                    val s = settings
                    // With a 30-byte config and a 5000-byte key frame, 5030 bytes go out.
                    val frame = if (keyFrame) config + bytes else bytes
                    observer?.onFramePrepared(
                        VideoFrame(s?.width ?: 0, s?.height ?: 0, bufferInfo.presentationTimeUs / 1000, CodecType.AVC, keyFrame, frame)
                    )
                }
                encoder.releaseOutputBuffer(index, false)
            }
            index = encoder.dequeueOutputBuffer(bufferInfo, 0)
        }
    }

    @Synchronized
    override fun stopEncode() {
        val encoder = codec ?: return
        // Cleared first, so even a failing stop leaves the encoder off.
        codec = null
        try {
            encoder.stop()
            encoder.release()
        } catch (e: Exception) {
            MediaCaptureLogging.i(TAG, "[stopEncode] $e")
        }
    }

    override fun codecType(): CodecType = CodecType.AVC

    companion object {
        private const val TAG = "TMEDIA_HardwareAvcEncoder"
    }
}
