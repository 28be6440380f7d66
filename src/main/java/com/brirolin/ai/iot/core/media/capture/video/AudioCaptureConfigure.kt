package com.brirolin.ai.iot.core.media.capture.video

import android.media.AudioFormat
import android.media.MediaRecorder

/**
 * A simple data class to hold various configuration settings for audio capture.
 */
data class AudioCaptureConfigure(
    var sampleRateInHz: Int = 8000,
    var audioFormat: Int = AudioFormat.ENCODING_PCM_16BIT,
    // could be configured for AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO
    var channelConfig: Int = AudioFormat.CHANNEL_IN_MONO,
    /**
     * audio source type
     *
     * AudioSource.CAMCORDER: camcorder audio source, uses the mic oriented like the camera used for video recording.
     * AudioSource.VOICE_COMMUNICATION: audio source for a voice call with echo cancellation, automatic gain control and noise suppression if available
     */
    var audioSource: Int = MediaRecorder.AudioSource.VOICE_COMMUNICATION,
    var codecType: CodecType = CodecType.G711A
)
