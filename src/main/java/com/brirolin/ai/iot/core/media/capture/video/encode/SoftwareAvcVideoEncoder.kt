/*
 * Encodes raw video frames to H.264 in software. Callers push byte arrays through enqueue, a
 * single background thread takes them from a blocking queue and passes each to the native X264
 * encoder, and each encoded result goes to the observer as a VideoFrame. startEncode must get a 0
 * result from X264.initialize before enqueue accepts any data. stopEncode clears pending input,
 * interrupts and joins the thread, and only then calls X264.cleanup. The running flag is shared
 * between the calling threads and the encode thread.
 */
package com.brirolin.ai.iot.core.media.capture.video.encode

import com.brirolin.ai.iot.core.media.capture.logging.MediaCaptureLogging
import com.brirolin.ai.iot.core.media.capture.utils.isH264IFrame
import com.brirolin.ai.iot.core.media.capture.utils.isH264SPSFrame
import com.brirolin.ai.iot.core.media.capture.video.CodecType
import com.brirolin.ai.iot.core.media.capture.video.VideoEncodeObserver
import com.brirolin.ai.iot.core.media.capture.video.VideoEncodeSettings
import com.brirolin.ai.iot.core.media.capture.video.VideoFrame
import com.brirolin.ai.iot.core.media.capture.video.VideoStreamEncoder
import com.brirolin.ai.media.encode.X264
import java.util.concurrent.LinkedBlockingQueue

class SoftwareAvcVideoEncoder : VideoStreamEncoder {

    companion object {
        private const val TAG = "TMEDIA_SoftwareAvcVideoEncoder"
        private const val ENCODE_THREAD = "_AvcEncodeThread_"
    }

    /**
     * Gates both enqueue and the encode loop; it is set only after X264.initialize returns 0, and
     * stopEncode clears it first.
     */
    private var running = false
    private var outputThread:Thread? = null
    private var observer: VideoEncodeObserver? = null


    /**
     * These are captured in startEncode and reused for every X264.encode call and every output
     * VideoFrame, so they change only on the next successful start.
     */
    private var width = 0
    private var height = 0
    private var bitrate = 0
    private var frameRate = 0
    private var keyFrameIntervalSec = 0

    /**
     * The queue is unbounded, so put never blocks and frames build up whenever encoding is slower
     * than input.
     */
    private val inputQueue = LinkedBlockingQueue<ByteArray>()

    override fun enqueue(data: ByteArray) {
        // Frames that arrive before a successful start, or after stop, are dropped without notice.
        if (!running) {
            return
        }
        inputQueue.put(data)
    }

    override fun setVideoEncodeObserver(observer: VideoEncodeObserver) {
        this.observer = observer
    }

    override fun startEncode(settings: VideoEncodeSettings) {
        if (running) {
            MediaCaptureLogging.i(TAG, "[startEncode] already running.")
            return
        }
        MediaCaptureLogging.i(TAG, "[initEncodeInternal] ")

        this.width = settings.width
        this.height = settings.height
        this.bitrate = settings.bitrate
        this.frameRate = settings.frameRate
        this.keyFrameIntervalSec = settings.keyFrameIntervalSec


        MediaCaptureLogging.i(TAG, "[initEncodeInternal]     size = ${width} x ${height}, bitrate = $bitrate, fps = $frameRate, i-frame-interval = $keyFrameIntervalSec")
        val ret = X264.initialize(width, height, bitrate, frameRate, keyFrameIntervalSec, false)
        MediaCaptureLogging.i(TAG, "[initEncodeInternal]     |__ ret = $ret")
        // On a non-zero result running stays false, so enqueue keeps dropping frames and
        // stopEncode returns early without calling X264.cleanup.
        if (ret != 0) {
            MediaCaptureLogging.i(TAG, "[initEncodeInternal]     output thread not started due to previous error.")
        }else {
            running = true
            outputThread = createOutputThread().apply {
                start()
            }
            MediaCaptureLogging.i(TAG, "[initEncodeInternal]     output thread started.")
        }

        MediaCaptureLogging.i(TAG, "[startEncode] start done.")
    }

    override fun stopEncode() {
        if (!running) {
            MediaCaptureLogging.i(TAG, "[stopEncode] not running.")
            return
        }
        running = false
        // Clearing the queue before the join discards any frames not yet encoded, so the thread
        // has nothing left to drain.
        inputQueue.clear()

        // Interrupting wakes the thread from take() so it can exit; an encode already in progress
        // finishes before X264.cleanup() below.
        outputThread?.runCatching {
            if (!isInterrupted) {
                interrupt()
            }
            join()
        }
        X264.cleanup()



        MediaCaptureLogging.i(TAG, "[stopEncode] stop done.")
    }

    override fun codecType(): CodecType {
        return CodecType.AVC
    }

    // Takes raw frames from the input queue and encodes them while running.
    private fun createOutputThread() = object : Thread(ENCODE_THREAD) {
        override fun run() {
            while (running) {
                val data = try {
                    inputQueue.take()
                } catch (e: InterruptedException) {
                    break
                }
                // The timestamp records when the frame is encoded, not when it was captured, so
                // queueing delay shifts it.
                encodeByteBuffer(data, System.currentTimeMillis())
            }
        }
    }

    private fun encodeByteBuffer(data: ByteArray, timestamp: Long) {
        // A null result skips this frame without notifying the observer.
        val encoded = X264.encode(width, height, data, false) ?: return
        // A frame is marked as a key frame when either helper matches, so SPS output counts as a
        // key frame too.
        val isKeyFrame = isH264IFrame(encoded) || isH264SPSFrame(encoded)
        val frame = VideoFrame(width, height, timestamp, CodecType.AVC, isKeyFrame, encoded)
        observer?.onFramePrepared(frame)
    }
}
