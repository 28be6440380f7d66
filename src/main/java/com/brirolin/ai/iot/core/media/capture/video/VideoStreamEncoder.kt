/*
 * Used as startEncode, then enqueue per image, then stopEncode; encoded frames go to the observer,
 * and codecType names the output.
 */
package com.brirolin.ai.iot.core.media.capture.video

/**
 * Encodes the processed I420 images of a capture into [VideoFrame]s.
 */
interface VideoStreamEncoder {
    fun enqueue(data: ByteArray)

    fun setVideoEncodeObserver(observer: VideoEncodeObserver)

    fun startEncode(settings: VideoEncodeSettings)

    fun stopEncode()

    fun codecType(): CodecType
}
