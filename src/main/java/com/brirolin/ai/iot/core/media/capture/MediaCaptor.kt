package com.brirolin.ai.iot.core.media.capture

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioRecord
import androidx.core.util.Consumer
import com.brirolin.ai.iot.core.media.capture.logging.MediaCaptureLogging
import com.brirolin.ai.iot.core.media.capture.video.AudioCaptureConfigure
import com.brirolin.ai.iot.core.media.capture.video.CameraVideoCapture
import com.brirolin.ai.iot.core.media.capture.video.VideoCapture
import com.brirolin.ai.iot.core.media.capture.video.VideoCaptureConfigure
import com.brirolin.ai.iot.core.media.capture.video.encode.HardwareAvcVideoEncoder
import com.tg.data.media.G711A

/**
 * The phone's media for a call to a device: camera video through [videoCapture] (H.264), and the
 * microphone as G.711 A-law chunks.
 */
class MediaCaptor(context: Context) {

    val videoCapture: VideoCapture? = VideoCapture(context, CameraVideoCapture(context), HardwareAvcVideoEncoder())

    @Volatile
    private var audioThread: Thread? = null

    fun startVideoCapture(configure: VideoCaptureConfigure) {
        MediaCaptureLogging.i(TAG, "[startVideoCapture] $configure")
        videoCapture?.start(configure)
    }

    fun stopVideoCapture() {
        MediaCaptureLogging.i(TAG, "[stopVideoCapture]")
        videoCapture?.stop()
    }

    /** Records the microphone (needs RECORD_AUDIO) and hands each A-law chunk to [consumer]. */
    @SuppressLint("MissingPermission")
    fun startAudioCapture(configure: AudioCaptureConfigure, consumer: Consumer<ByteArray>) {
        if (audioThread != null) {
            return
        }
        val minSize = AudioRecord.getMinBufferSize(configure.sampleRateInHz, configure.channelConfig, configure.audioFormat)
        val chunk = configure.sampleRateInHz / 25 * 2 // 40 ms of 16-bit samples
        val record = AudioRecord(configure.audioSource, configure.sampleRateInHz, configure.channelConfig,
            configure.audioFormat, maxOf(minSize, chunk * 4))
        if (record.state != AudioRecord.STATE_INITIALIZED) {
            MediaCaptureLogging.i(TAG, "[startAudioCapture] microphone not available")
            record.release()
            return
        }
        val thread = Thread({
            val pcm = ByteArray(chunk)
            val encoder = G711A()
            record.startRecording()
            while (audioThread === Thread.currentThread()) {
                val read = record.read(pcm, 0, pcm.size)
                if (read > 0) {
                    val alaw = ByteArray(read / 2)
                    encoder.encode(pcm, 0, read, alaw)
                    consumer.accept(alaw)
                }
            }
            record.stop()
            record.release()
        }, "media-captor-audio")
        audioThread = thread
        thread.start()
        MediaCaptureLogging.i(TAG, "[startAudioCapture] $configure")
    }

    fun stopAudioCapture() {
        MediaCaptureLogging.i(TAG, "[stopAudioCapture] capturing = ${audioThread != null}")
        audioThread = null
    }

    companion object {
        private const val TAG = "TMEDIA_MediaCaptor"
    }
}
