/*
 * Owns at most one decoder, built by VideoDecoderFactory for the codec and tied to the view.
 */
package com.brirolin.ai.iot.core.media.capture.video.play

import android.view.TextureView
import com.brirolin.ai.iot.core.media.capture.video.CodecType
import com.tg.data.media.VideoDecoder
import com.tg.data.media.VideoDecoderFactory

/**
 * Plays one encoded video stream on a TextureView through the tree's [VideoDecoder]: start()
 * creates and starts the decoder for the codec, stop() stops it.
 */
class SimpleVideoPlayer(private val view: TextureView, private val codecType: CodecType) {

    private var decoder: VideoDecoder? = null

    fun start() {
        // Already playing, so a second start is ignored.
        if (decoder != null) {
            return
        }
        // The decoder's codec ids: 78 H.264, 79 MJPEG.
        val codec = if (codecType == CodecType.MJPEG) 79 else 78
        // Set up in order: decoder thread, then the link to the view, then start.
        decoder = VideoDecoderFactory.create(codec).apply {
            initThread()
            initMediaSync(view, codec)
            start()
        }
    }

    fun stop() {
        decoder?.stop()
        decoder = null
    }
}
