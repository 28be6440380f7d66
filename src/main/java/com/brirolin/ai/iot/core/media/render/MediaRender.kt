/*
 * Plays a remote media stream on Android. Audio frames are decoded from G.711 A-law to 16-bit PCM
 * and written straight into an AudioTrack on the caller's thread. Video buffers go into a blocking
 * queue that a background thread takes from. A TextureView is exposed for callers to attach to a
 * parent layout and size to the image. start creates the thread and the AudioTrack from
 * AudioConfigure, while stop clears the queue, interrupts the thread and releases the track.
 * transformPreviewSurface only works after attach, because it needs the parent's measured size.
 */
package com.brirolin.ai.iot.core.media.render

import android.app.Activity
import android.graphics.SurfaceTexture
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.view.TextureView
import android.view.TextureView.SurfaceTextureListener
import android.view.View
import android.view.ViewGroup
import com.brirolin.ai.iot.core.media.capture.audio.G711Code
import com.brirolin.ai.iot.core.media.capture.logging.MediaCaptureLogging
import com.brirolin.ai.iot.core.media.capture.video.CodecType
import com.brirolin.ai.iot.core.media.capture.video.play.SimpleVideoPlayer
import java.util.concurrent.LinkedBlockingQueue
import kotlin.math.min

/**
 * The activity is used only as the context for the TextureView.
 */
class MediaRender(activity: Activity,
                  private val videoConfigure: VideoConfigure = VideoConfigure(),
                  private val audioConfigure: AudioConfigure = AudioConfigure()) {

    companion object {

        private const val TAG = "TMEDIA_MediaRender_"
    }

    /**
     * The enqueue methods read only buffer; timestampMs is carried but not used by them.
     */
    data class Frame(
        val timestampMs: Long,
        val buffer: ByteArray,
    )

    data class VideoConfigure(
        var codecType: CodecType = CodecType.AVC
    )

    /**
     * start reads the rate, channel, format, stream and mode fields; the defaults give 8000 Hz
     * mono 16-bit PCM, which matches the samples decoded in enqueueAudioFrame.
     */
    data class AudioConfigure(
        var codecType: CodecType = CodecType.G711A,

        var sampleRateInHz: Int = 8000,
        var audioFormat: Int = AudioFormat.ENCODING_PCM_16BIT,

        var channelConfig: Int = AudioFormat.CHANNEL_OUT_MONO,

        var streamType: Int = AudioManager.STREAM_MUSIC,

        var mode: Int = AudioTrack.MODE_STREAM,
    )

    private var renderThread: Thread? = null
    private var videoPlayer: SimpleVideoPlayer? = null
    private var audioTrack: AudioTrack? = null

    private var running = false
    private val videoQueue = LinkedBlockingQueue<ByteArray>()

    init {
        MediaCaptureLogging.i(TAG, "[init] ......")
        MediaCaptureLogging.i(TAG, "[init]   |___ videoConfigure = $videoConfigure")
        MediaCaptureLogging.i(TAG, "[init]   |___ audioConfigure = $audioConfigure")
    }

    /**
     * The view is created at construction, so it exists before start, and its listener only logs.
     */
    private val textureView = TextureView(activity).apply {
        surfaceTextureListener = this@MediaRender.createSurfaceTextureListener()
    }

    fun attach(parent: ViewGroup, lp: ViewGroup.LayoutParams) {
        // Attaching twice throws, so detach must be called before the view is attached again.
        if (textureView.parent != null) {
            throw IllegalStateException("textureView already attached before.")
        }

        parent.addView(textureView, lp)

        MediaCaptureLogging.i(TAG, "[attach] Done.")
    }

    fun detach() {
        MediaCaptureLogging.i(TAG, "[detach] parent: ${textureView.parent}")

        (textureView.parent as? ViewGroup)?.run {
            removeView(textureView)

            MediaCaptureLogging.i(TAG, "[detach] Done.")
        }
    }

    fun enqueueAudioFrame(frame: Frame) {

        // Playback starts lazily on the first frame after start; while audioTrack is null, before
        // start or after stop, play and write are skipped but the decode still runs.
        if (audioTrack?.playState != AudioTrack.PLAYSTATE_PLAYING) {
            audioTrack?.play()
        }

        val g711a = frame.buffer
        // Each A-law byte decodes to one PCM sample: a 160-byte frame gives 160 shorts, which is
        // 20 ms at 8000 Hz mono.
        val pcm = ShortArray(g711a.size)
        G711Code.G711aDecoder(pcm, g711a, g711a.size)
        // The write length counts shorts, which here equals the input byte count.
        audioTrack?.write(pcm, 0, g711a.size)

    }

    fun enqueueVideoFrame(frame: Frame) {
        // Buffers are accepted whether or not the render is running; stop clears whatever is
        // queued.
        videoQueue.put(frame.buffer)
    }

    fun start() {
        if (running) {
            MediaCaptureLogging.i(TAG, "[start] already running")
            return
        }

        running = true


        // The thread starts before the AudioTrack is built, so audio frames that arrive in between
        // skip play and write.
        renderThread = createRenderThread().apply { start() }
        videoPlayer?.start()

        // The minimum buffer size for the configured rate, channel layout and format is used as
        // the track's buffer size.
        val bufferSize = AudioTrack.getMinBufferSize(
            audioConfigure.sampleRateInHz,
            audioConfigure.channelConfig,
            audioConfigure.audioFormat)

        audioTrack = AudioTrack(
            audioConfigure.streamType,
            audioConfigure.sampleRateInHz,
            audioConfigure.channelConfig,
            audioConfigure.audioFormat,
            bufferSize,
            audioConfigure.mode
            )


        MediaCaptureLogging.i(TAG, "[start] done.")
    }

    fun stop() {
        if (!running) {
            MediaCaptureLogging.i(TAG, "[stop] not running.")
            return
        }

        // Clearing running first lets the loop exit after its current take, and the interrupt
        // below wakes a blocked take.
        running = false
        videoQueue.clear()

        // Unlike the encoder, stop does not join here, so it returns without waiting for the
        // thread to finish.
        renderThread?.runCatching {
            if (!isInterrupted) {
                interrupt()
            }
        }

        videoPlayer?.stop()
        videoPlayer = null


        // The track is stopped before it is released; setting it to null makes later audio frames
        // skip playback.
        audioTrack?.stop()
        audioTrack?.release()
        audioTrack = null

        MediaCaptureLogging.i(TAG, "[stop] done.")
    }

    fun transformPreviewSurface(imageWidth: Int, imageHeight: Int) {

        if (textureView.parent == null) {
            // 没有父容器, 无法使用 getMeasureWidth() / getMeasureHeight() 来测量最大范围.
            return
        }

        MediaCaptureLogging.i(TAG, "[transformPreviewSurface] ")
        MediaCaptureLogging.i(TAG, "[transformPreviewSurface] |__ imageWidth = $imageWidth, imageHeight = $imageHeight")

        val surfaceView = textureView

        // post runs the block on the UI thread after pending layout, when the parent's measured
        // size is available.
        surfaceView.post {

            // For example, a 640x480 image gives 1.333.
            val aspectRatio = imageWidth.toFloat() / imageHeight.toFloat()
            MediaCaptureLogging.i(TAG, "[transformPreviewSurface] |__  aspectRatio = $aspectRatio")

            // 父容器中, 预览区域的最大可显示宽高.
            val parentView = surfaceView.parent as View
            val parentViewWidth = parentView.measuredWidth
            val parentViewHeight = parentView.measuredHeight

            MediaCaptureLogging.i(TAG, "[transformPreviewSurface] |__  parentViewWidth = $parentViewWidth, parentViewHeight = $parentViewHeight")

            // 计算出能显示的最大尺寸. 并值必须是 2 的倍数.
            val scale = min(parentViewWidth.toFloat() / imageWidth.toFloat(), parentViewHeight.toFloat() / imageHeight.toFloat())
            // With a 1080x1920 parent and a 640x480 image, scale = min(1.6875, 4.0) = 1.6875,
            // which gives 1080x810; an odd result such as 811 becomes (811+1)/2*2 = 812.
            val scaledWidth = ((imageWidth.toFloat() * scale).toInt() + 1) / 2 * 2
            val scaledHeight = ((imageHeight.toFloat() * scale).toInt() + 1) / 2 * 2
            MediaCaptureLogging.i(TAG, "[transformPreviewSurface] |__  scaledWidth = $scaledWidth, scaledHeight = $scaledHeight")


            val layoutParams = surfaceView.layoutParams
            layoutParams.width = scaledWidth
            layoutParams.height = scaledHeight
            surfaceView.layoutParams = layoutParams

            MediaCaptureLogging.i(TAG, "[transformPreviewSurface] done.")
        }
    }

    // Takes queued video buffers while running.
    private fun createRenderThread() = object : Thread() {
        override fun run() {
            while (running) {
                try {
                    videoQueue.take()
                } catch (e: InterruptedException) {
                    break
                }
            }
        }
    }

    private fun createSurfaceTextureListener() = object : SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            MediaCaptureLogging.i(TAG, "[onSurfaceTextureAvailable] surface = $surface, width = $width, height = $height")
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            MediaCaptureLogging.i(TAG, "[onSurfaceTextureSizeChanged] changed. new size = $width x $height")
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {

            MediaCaptureLogging.i(TAG, "[onSurfaceTextureDestroyed] surface = $surface")

            // Returning false tells TextureView not to release the SurfaceTexture itself.
            return false
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            // it will call frequently.
        }

    }

}
