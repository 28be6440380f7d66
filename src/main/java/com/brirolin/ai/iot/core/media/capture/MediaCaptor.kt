/*
 * Holds one call's outgoing media. Video starts and stops on the shared VideoCaptor, while audio
 * runs on its own thread that reads AudioRecord in fixed chunks and passes copies to a consumer.
 * The thread field doubles as the run flag, so the audio start and stop need no other state.
 */
package com.brirolin.ai.iot.core.media.capture

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioRecord
import androidx.core.util.Consumer
import com.brirolin.ai.iot.core.media.capture.logging.MediaCaptureLogging
import com.brirolin.ai.iot.core.media.capture.video.AudioCaptureConfigure
import com.brirolin.ai.iot.core.media.capture.video.CodecType
import com.brirolin.ai.iot.core.media.capture.video.VideoCaptureConfigure
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.video.capture.VideoCaptor

/**
 * The phone's media for a call to a device: camera video through [videoCaptor], encoded in the
 * device's codec (H.264 when none is named) and sent to the device, and the microphone as 16-bit
 * PCM chunks.
 */
class MediaCaptor(context: Context, deviceFacade: DeviceFacade, codecType: CodecType?) {

    val videoCaptor = VideoCaptor(deviceFacade, context, codecType ?: CodecType.AVC)

    /**
     * Written by the caller and read by the capture thread's loop, hence volatile; null means no
     * audio capture.
     */
    @Volatile
    private var audioThread: Thread? = null

    /** Whether the microphone is being recorded (from [startAudioCapture] until [stopAudioCapture]). */
    val audioCapturing: Boolean
        get() = audioThread != null

    fun startVideoCapture(configure: VideoCaptureConfigure) {
        MediaCaptureLogging.i(TAG, "[startVideoCapture] $configure")
        videoCaptor.start(configure)
    }

    fun stopVideoCapture() {
        MediaCaptureLogging.i(TAG, "[stopVideoCapture]")
        videoCaptor.stop()
    }

    /** Records the microphone (needs RECORD_AUDIO) and hands each 40 ms PCM chunk to [consumer]. */
    @SuppressLint("MissingPermission")
    fun startAudioCapture(configure: AudioCaptureConfigure, consumer: Consumer<ByteArray>) {
        if (audioThread != null) {
            return
        }
        val minSize = AudioRecord.getMinBufferSize(configure.sampleRateInHz, configure.channelConfig, configure.audioFormat)
        // At 16000 Hz this is 16000 / 25 = 640 samples, times two bytes, 1280 bytes per read.
        val chunk = configure.sampleRateInHz / 25 * 2 // 40 ms of 16-bit samples
        // Room for four chunks, or the platform minimum when that is larger.
        val record = AudioRecord(configure.audioSource, configure.sampleRateInHz, configure.channelConfig,
            configure.audioFormat, maxOf(minSize, chunk * 4))
        if (record.state != AudioRecord.STATE_INITIALIZED) {
            MediaCaptureLogging.i(TAG, "[startAudioCapture] microphone not available")
            record.release()
            return
        }
        val thread = Thread({
            val pcm = ByteArray(chunk)
            record.startRecording()
            // The loop runs while this thread is still the registered one. It ends when
            // stopAudioCapture clears the field or a later start replaces it.
            while (audioThread === Thread.currentThread()) {
                val read = record.read(pcm, 0, pcm.size)
                if (read > 0) {
                    // A copy trimmed to the bytes read, so the consumer keeps data the next read
                    // won't overwrite.
                    consumer.accept(pcm.copyOf(read))
                }
            }
            record.stop()
            record.release()
        }, "media-captor-audio")
        // Set before start() so the loop check passes from its first pass.
        audioThread = thread
        thread.start()
        MediaCaptureLogging.i(TAG, "[startAudioCapture] $configure")
    }

    fun stopAudioCapture() {
        MediaCaptureLogging.i(TAG, "[stopAudioCapture] capturing = ${audioThread != null}")
        // Only signals the thread, which stops and releases the recorder itself after its current
        // read, so this returns without waiting.
        audioThread = null
    }

    companion object {
        private const val TAG = "TMEDIA_MediaCaptor"
    }
}
