/*
 * Takes video and audio frames from a MediaSource through two observers, decodes them with
 * decoders created lazily on the first usable frame, and shows the video on a TextureView that it
 * can attach to a parent and size to the decoded picture. Video runs onVideoFrame, then the
 * optional filter, then renderVideo, which handles speed and end markers, records the codec id,
 * creates the decoder and queues the frame. Audio runs onAudioFrame, which creates the audio
 * decoder and queues the frame. Binding the texture to the video decoder needs the decoder, an
 * attached and available texture and a nonzero codec id, so both decoder creation and
 * onSurfaceTextureAvailable try it, and whichever runs last completes it. Decoder callbacks then
 * drive resizing, first-frame and start/complete notifications, UTC timestamp mapping and
 * forwarding of frames to DeviceScreenRecord.
 */
package com.brirolin.core.media.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Consumer
import com.brirolin.base.toolkit.DateUtil
import com.brirolin.base.toolkit.address
import com.brirolin.base.toolkit.toEven
import com.brirolin.base.toolkit.functions.Observer
import com.brirolin.core.media.source.MediaFrame
import com.brirolin.core.media.source.MediaSource
import com.brirolin.core.media.source.impl.Speed
import com.brirolin.module.media.play.render.ForceSizeTextureView
import com.tg.appcommon.android.TGLog
import com.tg.data.http.entity.AVFrames
import com.tg.data.media.AudioDecoder
import com.tg.data.media.AvSyncController
import com.tg.data.media.MjpegVideoDecoder
import com.tg.data.media.OnMediaPlayListener
import com.tg.data.media.OnMediaPlayerResetListener
import com.tg.data.media.VideoDecoder
import com.tg.data.media.VideoDecoderFactory

@Suppress("UNUSED", "MemberVisibilityCanBePrivate")
class DeviceMediaRender {

    var context: Context
    var mediaSource: MediaSource
    /**
     * Either a ForceSizeTextureView created by the first constructor or a view supplied by the
     * caller; only a ForceSizeTextureView gets its custom size set in applyViewSize.
     */
    private var textureView: TextureView
    /**
     * Read only inside createAudioDecoder, so a change made after the audio decoder exists does
     * not reach that decoder.
     */
    var audioOutputChannel = AudioMode.MODE_NORMAL

    /** Enable audio play, means can be mute and un-mute if it was enabled. */
    var audioEnabled = true
        private set

    /** Audio Output Enable or Disable, only works when audio enabled. */
    @Deprecated("Use 'muted' instead", level = DeprecationLevel.WARNING)
    var audioRenderEnabled = true
        private set

    /** Video Surface Enable or Disable. */
    @Deprecated("Use 'playEnable' instead", level = DeprecationLevel.WARNING)
    var videoRenderEnabled = true
        private set

    /** Video Play Enable or Disable */
    var playEnable = true
        private set

    /**
     * Remembered so setSpeed can restore it when speed returns to x1, and so a newly created audio
     * decoder starts with the right mute state.
     */
    var muted = false
        private set


    /**
     * Set from the decoder's play callback; onStart and onComplete are posted only when this flag
     * actually changes.
     */
    var playing = false
        private set

    /**
     * Degrees, always one of 0, 90, 180 or 270; 90 and 270 swap width and height during sizing.
     */
    private var rotation = 0
    /**
     * Filled in init from address(this) and used only as a log prefix.
     */
    private var address = ""

    /**
     * Last speed applied to the decoders; renderVideo compares it with mediaSource.currentSpeed()
     * on every frame.
     */
    private var playSpeed = Speed.x1
    /**
     * Multiplier for the recording size, used only while screenRecord.isScale is true.
     */
    private var recordScale = 1.0f

    /**
     * Works with the next two fields: onUtcTimestamp stores a UTC base and raises the pending
     * flag, the next video timestamp is pinned as syncOriginalTimestamp, and later timestamps are
     * reported as base plus their distance from that pin.
     */
    private var utcTimestampBase = 0L
    private var syncOriginalTimestamp = 0L
    private var pendingTimestampSync = false

    /**
     * Last size handled by onFormatChanged, used to ignore repeated format callbacks; detach and
     * reset zero both values so the next callback counts as new.
     */
    private var lastVideoWidth = 0
    private var lastVideoHeight = 0

    /**
     * Checked in onVideoFrame before renderVideo; a null filter accepts every frame, and audio
     * frames are never filtered.
     */
    var videoFrameFilter: MediaFrameFilter? = null
    var renderStatusObserver: RenderStatusObserver? = null
    /**
     * Receives the value from the decoder's onVideoPlayDelay callback unchanged.
     */
    var onVideoDelayUpdate: Consumer<Double>? = null
    /**
     * Gets every raw decoder timestamp, while onTimestampUpdate gets the UTC-mapped value and only
     * once a UTC base is known.
     */
    var onOriginalTimestampUpdate: Consumer<Long>? = null
    /**
     * Passed to VideoDecoderFactory.create, so it only has an effect if set before the first video
     * frame with a nonzero codec id.
     */
    var videoCapabilityEnable = false
    var onTimestampUpdate: Consumer<Long>? = null
    /**
     * init replaces the TextureView's own listener, so callers set this field instead; each of the
     * four callbacks is forwarded to it after internal handling.
     */
    var surfaceTextureListener: TextureView.SurfaceTextureListener? = null
    /**
     * True between the available and destroyed callbacks. renderVideo drops frames only when this
     * is true and the texture is unavailable, so frames before the first available callback still
     * reach the decoder.
     */
    private var requireTextureAvailable = false

    /**
     * Holds a single observer; a later call to observeFirstFrameRendered replaces it. It runs each
     * time onFormatChanged sees a new size, not only once.
     */
    private var firstFrameObserver: Observer? = null

    /**
     * Video play callback.
     */
    private var onPlayUpdated: Consumer<Any>? = null

    /**
     * 视频尺寸变化回调
     */
    private var onVideoSizeChanged: Consumer<Pair<Int, Int>>? = null

    /**
     * Created at most once, by createVideoDecoder on the first video frame with a nonzero codec
     * id. It stays for the life of this render, so later frames with another codec id reuse it.
     */
    private var videoDecoder: VideoDecoder? = null
    private var audioDecoder: AudioDecoder? = null
    /**
     * Zero means no codec is known yet; bindTextureViewToVideoDecoder will not bind while it is
     * zero.
     */
    private var codecId = 0

    /**
     * Set by an end frame and cleared by the next normal frame; the decoder's stop callback counts
     * as completion when this is set.
     */
    private var receiveVideoEnd = false
    /**
     * Assigned at the end of init, which both constructors call.
     */
    private lateinit var screenRecord: DeviceScreenRecord

    private var avSyncController = AvSyncController()
    private var scaleMode = ScaleMode.RATIO

    /**
     * Given to the audio decoder as onRecordFile at creation and when audio is enabled, and
     * removed when audio is disabled; frames pass on only while recording has started.
     */
    private val audioRecordConsumer = Consumer<AVFrames> {
        if (screenRecord.isStarted) {
            screenRecord.appendAudio(it)
        }
    }

    private val videoRecordConsumer = Consumer<AVFrames> {
        if (screenRecord.isStarted) {
            screenRecord.appendVideo(it)
        }
    }

    /**
     * Main-looper handlers: this one runs first-frame notification and surface restarts, and
     * observerHandler runs the RenderStatusObserver callbacks, so listener code runs on the main
     * thread.
     */
    private val uiHandler = Handler(Looper.getMainLooper())
    private val observerHandler = Handler(Looper.getMainLooper())

    /**
     * Kept as fields so the same instances can be passed to both observe and unObserve calls.
     */
    private val videoFrameObserver = Consumer<MediaFrame> { onVideoFrame(it) }

    private val audioFrameObserver = Consumer<MediaFrame> { onAudioFrame(it) }

    /**
     * 创建并关联一个新的 `TextureView`
     */
    constructor(context: Context, mediaSource: MediaSource) {
        this.context = context
        this.mediaSource = mediaSource
        // Creating a ForceSizeTextureView here lets applyViewSize force its size.
        this.textureView = ForceSizeTextureView(context)
        init()
    }

    constructor(context: Context, mediaSource: MediaSource, textureView: TextureView) {
        this.context = context
        this.mediaSource = mediaSource
        this.textureView = textureView
        init()
    }

    /**
     * 渲染目标视图将添加到指定的 [parentView] 布局参数 [layoutParams] 中
     *
     * @param parentView 希望 [TextureView] 放置的视图对象
     * @param layoutParams [TextureView] 的布局参数
     */
    fun attach(parentView: ViewGroup, layoutParams: ViewGroup.LayoutParams) {
        TGLog.i(TAG, "[$address][attach] parent: $parentView")
        // Throws IllegalStateException if the view already has a parent; call detach first.
        check(textureView.parent == null) { "textureView already attached before." }
        // Once the view is in a window, the texture becomes available and
        // onSurfaceTextureAvailable binds it to the decoder.
        parentView.addView(textureView, layoutParams)
        TGLog.i(TAG, "[$address][attach]   |__ Done.")
    }

    private fun init() {
        address = address(this)
        TGLog.i(TAG, "[$address][init] ...")
        TGLog.i(TAG, "[$address][init]     |__ context: $context")
        TGLog.i(TAG, "[$address][init]     |__ mediaSource: $mediaSource")
        TGLog.i(TAG, "[$address][init]     |__ textureView: $textureView")
        TGLog.i(TAG, "[$address][init]     |__ rotation: $rotation")

        // Frames flow from construction on, but both frame handlers discard them until the view is
        // attached.
        mediaSource.apply {
            observeVideoFrame(videoFrameObserver)
            observeAudioFrame(audioFrameObserver)
        }
        textureView.rotation = rotation.toFloat()
        // Replaces any listener already set on a caller-supplied view.
        textureView.surfaceTextureListener = createSurfaceTextureListener()
        screenRecord = DeviceScreenRecord(context)
    }

    fun resize() {
        // Posting to the parent defers sizing until after pending layout work.
        if (textureView.parent is ViewGroup) {
            (textureView.parent as ViewGroup).post { resizeInternal() }
        } else {
            TGLog.i(TAG, "[$address][resize] Not attached.")
        }
    }

    private fun resizeInternal() {
        TGLog.i(TAG, "[$address][resizeInternal] ...")

        if (textureView.parent == null) {
            TGLog.i(TAG, "[$address][resizeInternal] Not attached")
            return
        }

        val videoDecoder = this.videoDecoder
        if (videoDecoder == null) {
            TGLog.i(TAG, "[$address][resizeInternal] Not ready")
            return
        }

        // Example: a decoded 1920x1080 stream at rotation 90 gives originalVideoWidth 1080,
        // originalVideoHeight 1920 and aspectRatio 0.5625.
        val reverse = rotation == 90 || rotation == 270
        val originalVideoWidth = if (reverse) videoDecoder.videoHeight else videoDecoder.videoWidth
        val originalVideoHeight = if (reverse) videoDecoder.videoWidth else videoDecoder.videoHeight
        val aspectRatio = originalVideoWidth / originalVideoHeight.toFloat()

        val parentView = textureView.parent as View
        TGLog.i(TAG, "[$address][resizeInternal]  |__ reverse = $reverse")
        TGLog.i(TAG, "[$address][resizeInternal]  |__ originalVideoWidth = $originalVideoWidth")
        TGLog.i(TAG, "[$address][resizeInternal]  |__ originalVideoHeight = $originalVideoHeight")
        TGLog.i(TAG, "[$address][resizeInternal]  |__ aspectRatio = $aspectRatio")
        TGLog.i(TAG, "[$address][resizeInternal]  |__ parentView = $parentView")
        TGLog.i(TAG, "[$address][resizeInternal]  |__ scaleMode = $scaleMode")

        // A second post reads the parent's measured size after it has been laid out.
        textureView.post { applyViewSize(parentView, aspectRatio, reverse) }
    }

    private fun applyViewSize(parentView: View, aspectRatio: Float, reverse: Boolean) {
        val parentViewWidth = parentView.measuredWidth
        val parentViewHeight = parentView.measuredHeight

        TGLog.i(TAG, "[$address][resizeInternal]  |__ parentViewWidth = $parentViewWidth")
        TGLog.i(TAG, "[$address][resizeInternal]  |__ parentViewHeight = $parentViewHeight")

        val expectViewWidth: Int
        val expectViewHeight: Int
        // RATIO fits the picture inside the parent. Example with aspectRatio 16/9: a 1080x1920
        // parent gives maybeViewHeight 607, which is less than 1920, so the size is 1080x607; a
        // 1920x1000 parent gives 1080, which exceeds 1000, so the size is 1777x1000.
        if (scaleMode == ScaleMode.RATIO) {
            val maybeViewHeight = (parentViewWidth / aspectRatio).toInt()
            if (parentViewHeight > maybeViewHeight) {
                expectViewWidth = parentViewWidth
                expectViewHeight = maybeViewHeight
            } else {
                expectViewWidth = (parentViewHeight * aspectRatio).toInt()
                expectViewHeight = parentViewHeight
            }
        } else {
            // FILL takes the whole parent size and ignores the aspect ratio.
            expectViewWidth = parentViewWidth
            expectViewHeight = parentViewHeight
        }

        // Both sides go through toEven before being stored in the layout params.
        val evenWidth = expectViewWidth.toEven()
        val evenHeight = expectViewHeight.toEven()

        val lp: ViewGroup.LayoutParams = textureView.layoutParams
        // Layout params hold the unrotated size and the view's rotation turns it. Example:
        // 1920x1080 decoded at rotation 90 in a 1080x1920 parent computes 1080x1920, then stores
        // width 1920 and height 1080, which shows as 1080x1920 once rotated.
        lp.width = if (reverse) evenHeight else evenWidth
        lp.height = if (reverse) evenWidth else evenHeight
        // Only a ForceSizeTextureView receives the forced size; other views get only the layout
        // params assigned below.
        if (textureView is ForceSizeTextureView) {
            (textureView as ForceSizeTextureView).setCustomWidth(lp.width)
            (textureView as ForceSizeTextureView).setCustomHeight(lp.height)
            TGLog.e(TAG, "[$address][resizeInternal]  |__ size configured : $evenWidth x $evenHeight")
        } else {
            TGLog.e(TAG, "[$address][resizeInternal]  |__ size-not-set : not ForceSizeTextureView")
            TGLog.e(TAG, "[$address][resizeInternal]  |__ size-not-set :      |_____   ${textureView}")
        }

        // Sync with texture size for mjpeg.
        val videoDecoder = this.videoDecoder
        // The MJPEG decoder gets the same unrotated size the layout params received.
        if (videoDecoder is MjpegVideoDecoder) {
            videoDecoder.setDispWidth(lp.width)
            videoDecoder.setDispHeight(lp.height)
        }
        // Reassigning the params makes the view request a new layout with the new size.
        textureView.layoutParams = lp
    }

    /**
     * 如果 TextureView 已挂载到父 View，将其从 [attach] 指定的 `parentView` 中移除.
     */
    fun detach() {
        TGLog.i(TAG, "[$address][detach] parent: ${textureView.parent}")
        // Reset
        lastVideoWidth = 0
        lastVideoHeight = 0

        val parent = textureView.parent
        if (parent is ViewGroup) {
            parent.removeView(textureView)
            TGLog.i(TAG, "[$address][detach]   |__ Done.")
        }
    }

    /**
     * 释放渲染：不再观察 [mediaSource] 的帧，并停止解码线程.
     */
    fun release() {
        TGLog.i(TAG, "[$address][release]")
        // Stops frame delivery and stops both decoders, but leaves the view attached; call detach
        // for that.
        mediaSource.unObserveVideoFrame(videoFrameObserver)
        mediaSource.unObserveAudioFrame(audioFrameObserver)
        videoDecoder?.stop()
        audioDecoder?.stop()
    }

    /**
     * 重置播放器，并把 `surfaceTexture` 添加到父布局 [attach] 中.
     */
    private fun restartSurfaceTexture() {
        TGLog.i(TAG, "[$address][restartSurfaceTexture] ")
        // reset() restarts playback state first. Removing and re-adding the view destroys and
        // recreates its surface, so onSurfaceTextureAvailable binds the decoder to the new
        // texture.
        reset()
        val parent = textureView.parent
        if (parent is ViewGroup) {
            val lp = textureView.layoutParams
            parent.removeView(textureView)
            // attach's check passes because the view was removed just above.
            attach(parent, lp)
        }
    }

    /**
     * 启用音频(默认启用). 禁用后不再渲染音频帧.
     *
     * @param enable 是否启用音频
     */
    fun enableAudio(enable: Boolean) {
        TGLog.i(TAG, "[enableAudio] ")
        // play() calls applyAudioRender with its own flag, so the audioEnabled check in
        // onAudioFrame is what keeps disabled audio away from the decoder.
        audioEnabled = enable
        applyAudioRender(enable)
    }

    /**
     * @see mute
     */
    @Deprecated("Use 'mute(Boolean)' instead.", level = DeprecationLevel.WARNING)
    fun enableAudioRender(enable: Boolean) {
        TGLog.i(TAG, "[$address][enableAudioRender] $enable (Deprecated)")
        audioRenderEnabled = enable
        // The meaning is inverted here: enable = true unmutes.
        mute(!enable)
    }

    /**
     * @see play
     */
    @Deprecated("Use 'play(Boolean)' instead.", level = DeprecationLevel.WARNING)
    fun enableVideoRender(enable: Boolean) {
        TGLog.i(TAG, "[$address][enableVideoRender] $enable (Deprecated)")
        videoRenderEnabled = enable
        play(enable)
    }

    private fun createSurfaceTextureListener() = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            TGLog.i(TAG, "[$address][onSurfaceTextureAvailable] ")
            // Binding from this callback covers the case where the decoder was created before the
            // texture existed.
            requireTextureAvailable = true
            bindTextureViewToVideoDecoder()
            surfaceTextureListener?.onSurfaceTextureAvailable(surface, width, height)
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            surfaceTextureListener?.onSurfaceTextureSizeChanged(surface, width, height)
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            TGLog.i(TAG, "[$address][onSurfaceTextureDestroyed] ")
            requireTextureAvailable = false
            surfaceTextureListener?.onSurfaceTextureDestroyed(surface)
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            surfaceTextureListener?.onSurfaceTextureUpdated(surface)
        }
    }

    /**
     * 设置录制视频的缩放比例
     *
     * @param scale 缩放比例，为1表示原比例
     */
    fun setRecordScale(scale: Float) {
        recordScale = scale
        // isScale is true only when scale is above 0 and not 1. For example, 0.5 gives true, while
        // 1.0, 0 and negative values give false. When it is false, renderVideo sets the full
        // decoded size on the next frame.
        screenRecord.isScale = !(scale <= 0.0f) && (if (scale == 1.0f) 1 else 0) == 0
        if (!screenRecord.isScale) {
            return
        }

        updateRecordScaleSize()
    }

    private fun updateRecordScaleSize() {
        TGLog.d(TAG, "[$address][updateRecordScaleSize] ")
        val w = videoDecoder?.videoWidth ?: 0
        val h = videoDecoder?.videoHeight ?: 0
        if (w > 0 && h > 0) {
            // Example: 1920x1080 at 0.5 gives 960x540. Nothing changes while the decoder is
            // missing or its size is unknown; renderVideo calls this again on every frame.
            val rectHeight = h * recordScale
            val rectWidth = w * recordScale
            screenRecord.height = rectHeight.toInt()
            screenRecord.witdh = rectWidth.toInt()
        }
    }

    /**
     * 静音, It's same as [AudioDecoder.setMuteOn]
     */
    fun mute(audioMute: Boolean) {
        TGLog.i(TAG, "[$address][mute] $audioMute")
        muted = audioMute
        // Applied now if the decoder exists; otherwise createAudioDecoder applies muted when it
        // creates one.
        audioDecoder?.setMuteOn(audioMute)
    }

    /**
     * Video file First Frame Render Observer
     */
    fun observeFirstFrameRendered(onFirstFrameRendered: Observer) {
        TGLog.i(TAG, "[$address][observeFirstFrameRendered] $onFirstFrameRendered")
        firstFrameObserver = onFirstFrameRendered
    }

    /**
     * 暂停播放
     */
    fun pause() {
        TGLog.i(TAG, "[$address][pause] ")
        // Only the decoders' paused flags change; frames are still observed and passed to the
        // decoders.
        videoDecoder?.paused = true
        audioDecoder?.paused = true
    }

    /**
     * 开始播放或停止渲染.
     */
    fun play(enable: Boolean) {
        TGLog.i(TAG, "[$address][play] $enable")
        // The video decoder is unpaused in both branches. Enabling starts it and registers the
        // frame observer and record consumer; disabling clears it and removes both.
        playEnable = enable

        videoDecoder?.paused = false
        if (enable) {
            videoDecoder?.start()
            mediaSource.observeVideoFrame(videoFrameObserver)
            videoDecoder?.onRecordFile = videoRecordConsumer
        } else {
            videoDecoder?.clear()
            mediaSource.unObserveVideoFrame(videoFrameObserver)
            videoDecoder?.onRecordFile = null
        }
        // Audio follows the same flag, whatever audioEnabled holds.
        applyAudioRender(enable)
    }

    /**
     * 通过调用停止渲染 [play]，并重新开始.
     */
    fun reset() {
        lastVideoWidth = 0
        lastVideoHeight = 0

        TGLog.i(TAG, "[$address][reset] ...")
        // Captured before play(false) overwrites playEnable.
        val shouldResumePlay = playEnable
        TGLog.i(TAG, "[$address][reset]  |__ shouldResumePlay = $shouldResumePlay")

        // Stop
        play(false)

        // Clear
        utcTimestampBase = 0L

        // Clear Video Decoder
        videoDecoder?.lastStarterUtcTimestamp = 0L

        // Clear Flag
        pendingTimestampSync = false

        // Resume Play
        play(shouldResumePlay)

        TGLog.i(TAG, "[$address][reset]  |__ Done.")
    }

    /**
     * 继续播放
     */
    fun resume() {
        TGLog.i(TAG, "[$address][resume] ")
        videoDecoder?.paused = false
        audioDecoder?.paused = false
    }

    /**
     * 指定旋转角度 [rotation]，并刷新 TextureView.
     */
    fun setRotation(rotation: Rotation) {
        TGLog.i(TAG, "[$address][setRotation] $rotation")
        // Maps each enum value to the degree value used by the sizing code.
        this.rotation = when (rotation) {
            Rotation.CW_0 -> 0
            Rotation.CW_90 -> 90
            Rotation.CW_180 -> 180
            Rotation.CW_270 -> 270
        }

        textureView.rotation = this.rotation.toFloat()
        resize()
    }

    /**
     * 切换缩放模式
     */
    fun setScaleMode(mode: ScaleMode) {
        TGLog.i(TAG, "[$address][setScaleMode] $mode")
        this.scaleMode = mode
        resize()
    }

    /**
     * 视频播放的帧率，可参考 `Speed`
     */
    private fun setSpeed(speed: Speed) {
        TGLog.i(TAG, "[$address][setSpeed] $speed")
        // Both decoders get the new speed; audio is muted at any speed other than x1 and goes back
        // to the muted field at x1.
        playSpeed = speed
        videoDecoder?.setSpeed(speed.toValue())
        audioDecoder?.setSpeed(speed.toValue())

        if (speed != Speed.x1) {
            // 只有正常1倍速的时候才放音频，其他速度都禁音
            audioDecoder?.setMuteOn(true)
        } else {
            audioDecoder?.setMuteOn(muted)
        }
    }

    /**
     * 按视频原始尺寸截取当前画面.
     */
    fun screenshot(): Bitmap? {
        TGLog.i(TAG, "[$address][screenshot] ")
        // Needs a decoder, an attached view and an available texture. getBitmap scales the view
        // content to the decoded size; for example, a 1080x607 view gives a 1920x1080 bitmap for a
        // 1920x1080 stream.
        if (null != videoDecoder && textureView.parent != null && textureView.isAvailable) {

            val originalVideoWidth = videoDecoder?.videoWidth ?: 0
            val originalVideoHeight = videoDecoder?.videoHeight ?: 0

            return if (originalVideoWidth > 0 && originalVideoHeight > 0) {

                val targetWidth = originalVideoWidth
                val targetHeight = originalVideoHeight
                val bitmap = textureView.getBitmap(targetWidth, targetHeight)

                if (bitmap != null) {
                    TGLog.i(TAG, "[$address][screenshot] |__ Success: ${bitmap.width} x ${bitmap.height}")
                } else {
                    TGLog.i(TAG, "[$address][screenshot] |__ Failure.")
                }

                bitmap
            } else {
                null
            }
        } else {
            TGLog.i(TAG, "[$address][screenshot] |__ Not ready.")

            return null
        }
    }

    /**
     * 屏幕录制对象
     */
    fun screenRecord(): DeviceScreenRecord {
        return screenRecord
    }

    fun setAvSyncController(avSyncControl: AvSyncController) {
        // Decoders that already exist are switched now; decoders created later pick this
        // controller up at creation.
        this.avSyncController = avSyncControl
        TGLog.i(TAG, "[$address][setAvSyncControl] $avSyncControl")
        videoDecoder?.setAvSyncController(avSyncControl)
        audioDecoder?.setAvSyncController(avSyncControl)
    }

    /**
     * 播放旋转角度
     * 顺时针
     */
    enum class Rotation { CW_0, CW_90, CW_180, CW_270; }

    /**
     * 显示模式
     */
    enum class ScaleMode { RATIO, FILL }

    /**
     * 渲染开始与结束的回调
     */
    interface RenderStatusObserver {
        /**
         * Each method is posted on the main looper, once per change of the playing flag.
         */
        fun onStart()
        fun onComplete()
    }

    /**
     * Called by the decoder's format listener with this render. Example: the first 1280x720 after
     * 0x0 resizes and notifies, and a repeated 1280x720 is ignored until reset or detach zeroes
     * the last size.
     */
    private fun onFormatChanged(render: DeviceMediaRender) {
        val videoWidth = videoDecoder?.videoWidth ?: 0
        val videoHeight = videoDecoder?.videoHeight ?: 0

        if (render.lastVideoWidth == videoWidth && render.lastVideoHeight == videoHeight) {
            TGLog.d(TAG, "[${render.address}][onFormatChanged][format-changed] ignore duplicate callback, already ${videoWidth} x $videoHeight")
            return
        }

        TGLog.i(TAG, "[${render.address}][onFormatChanged][format-changed][size] ${videoWidth} x $videoHeight")
        render.lastVideoWidth = videoWidth
        render.lastVideoHeight = videoHeight

        // Update surface view size async
        render.resize()

        // Main thread
        render.uiHandler.post { notifyFirstFrame(render) }

        render.onVideoSizeChanged?.accept(Pair(render.lastVideoWidth, render.lastVideoHeight))
    }

    private fun onAudioFrame(mediaFrame: MediaFrame) {
        // The checks come before decoder creation, so no audio decoder is created until play is
        // enabled, audio is enabled and the view is attached.
        if (!playEnable) return // Play disabled, not render.
        if (!audioEnabled) return // Audio disabled, not render.
        if (textureView.parent == null) return // Not attached, not render.

        // Has no effect after the first call.
        createAudioDecoder()
        audioDecoder?.addAudio(mediaFrame.data)
    }

    /**
     * 调用 [VideoDecoder] 对 [mediaFrame] 帧进行视频解码.
     */
    private fun renderVideo(mediaFrame: MediaFrame) {

        if (!playEnable) return // Play disabled, not render.
        if (textureView.parent == null) return  // Not attached, not render.

        // A speed marker frame carries no picture; the new speed is read from the source.
        if (mediaFrame.data.isSpeed) {
            TGLog.i(TAG, "[$address][renderVideo] speed-changed-frame.")
            setSpeed(mediaSource.currentSpeed())
            return
        }


        // receive end-av-frame
        if (mediaFrame.data.isEnd) {
            // Remembered so the decoder's next stop callback counts as completion.
            receiveVideoEnd = true
            TGLog.i(TAG, "[$address][renderVideo] receive end-frame")
            return
        } else {
            if (receiveVideoEnd) {
                receiveVideoEnd = false
                TGLog.i(TAG, "[$address][renderVideo] new video frame arrived")
            }
        }

        // Catches speed changes that arrived without a marker frame.
        if (mediaSource.currentSpeed() != playSpeed) {
            //补救，如果速度改变了，但是没有收到消息，直接设置最新的速度
            TGLog.i(TAG, "[$address][renderVideo] update speed")
            setSpeed(mediaSource.currentSpeed())
        }

        // Store current frame's codec id to codec value.
        val currentCodecId = mediaFrame.data.mediaCodec
        if (codecId != currentCodecId) {
            TGLog.i(TAG, "[$address][renderVideo] codec = $currentCodecId")
        }

        // Ignore frames without a codec id.
        if (currentCodecId == 0) {
            return
        }

        // Store codec id for screen record
        codecId = currentCodecId
        screenRecord.codecId = codecId

        // Create VideoDecoder with [codecId]
        createVideoDecoder(currentCodecId)

        // If texture not available,cost time to play, then stay.
        if (!textureView.isAvailable && requireTextureAvailable) {
            TGLog.d(TAG, "[$address][renderVideo] textureView not available")
            return
        }

        videoDecoder?.addVideo(mediaFrame.data)

        val videoWidth = videoDecoder?.videoWidth ?: 0
        val videoHeight = videoDecoder?.videoHeight ?: 0
        // Keeps the recording size in step with the decoded size on every frame.
        if (videoWidth > 0 && videoHeight > 0) {
            if (screenRecord.isScale) {
                updateRecordScaleSize()
            } else {
                screenRecord.height = videoHeight
                screenRecord.witdh = videoWidth
            }
        }
    }

    private fun onVideoFrame(mediaFrame: MediaFrame) {
        val filter = videoFrameFilter
        // A null filter lets every frame through.
        if (filter != null && !filter.accept(mediaFrame)) {
            return // Failed from Filter
        }
        renderVideo(mediaFrame)
    }

    /**
     * Enable or disable play audio channel enabled，need start decoder
     */
    private fun applyAudioRender(audioEnable: Boolean) {
        TGLog.i(TAG, "[$address][enableAudioRenderInternal] $audioEnable")

        // The decoder is unpaused before either branch, so a later pause() must be called again.
        audioDecoder?.paused = false
        if (audioEnable) {
            audioDecoder?.start()
            mediaSource.observeAudioFrame(audioFrameObserver)
            audioDecoder?.onRecordFile = audioRecordConsumer
        } else {
            audioDecoder?.stop()
            mediaSource.unObserveAudioFrame(audioFrameObserver)
            audioDecoder?.onRecordFile = null
        }
    }

    /**
     * Synchronized on this instance, together with createAudioDecoder, so the null check and the
     * assignment happen as one step.
     */
    @Synchronized
    private fun createVideoDecoder(videoDecoderId: Int) {
        if (null != videoDecoder) {
            return
        }
        //根据标识选出编码类型
        videoDecoder = VideoDecoderFactory.create(videoDecoderId, videoCapabilityEnable)
        TGLog.i(TAG, "[$address][createVideoDecoderOnce] ...")

        videoDecoder?.apply {
            setAvSyncController(avSyncController)
            setSpeed(playSpeed.toValue())
            setPlayListener(object : OnMediaPlayListener {
                override fun onMediaPlayChanged(isStart: Boolean) {

                    TGLog.i(TAG, "[$address][onMediaPlayChanged] $isStart")
                    if (!isStart) {
                        TGLog.i(TAG, "[$address][RenderStatusObserver][onComplete] receiveVideoEnd: $receiveVideoEnd, mediaSourcePlayType: ${mediaSource.playType()}")
                        // A stop counts as completion only after an end frame or for play types 2
                        // or 3; otherwise playing stays true and onComplete is not posted.
                        if (receiveVideoEnd || mediaSource.playType() == 2 || mediaSource.playType() == 3) {
                            if (playing) {
                                TGLog.i(TAG, "[$address][RenderStatusObserver][onComplete]     |__ notify")
                                observerHandler.post { renderStatusObserver?.onComplete() }
                            }
                            playing = false
                        }
                    } else {
                        TGLog.i(TAG, "[$address][RenderStatusObserver][onStart]")
                        if (!playing) {
                            TGLog.i(TAG, "[$address][RenderStatusObserver][onStart]     |__ notify")
                            observerHandler.post { renderStatusObserver?.onStart() }
                        }
                        playing = true
                    }
                }

                override fun onMediaCloudPlayUpdated(pts: Long) {
                    TGLog.i(TAG, "[$address][onMediaCloudPlayUpdated] $pts")
                }

                // The video pts is also handed to the audio decoder for sync.
                override fun onMediaPlayUpdated(pts: Long) {
                    onPlayUpdated?.accept(pts)
                    audioDecoder?.setVideoSyncPts(pts)
                }

                override fun onMediaPlayFirstTimestamp(pts: Long) {
                    TGLog.i(TAG, "[$address][onMediaPlayFirstTimestamp] $pts")
                }
            })
            setResetListener(object : OnMediaPlayerResetListener {
                override fun onMediaPlayerReset(channel: Int) {
                    TGLog.i(TAG, "[$address][onMediaPlayerReset]")
                    // Posted because restarting the surface removes and re-adds views on the main
                    // thread.
                    uiHandler.post { restartSurfaceTexture() }
                }
            })
            // 开始解码子线程
            start()

            // Succeeds only if the texture is attached and available now; otherwise
            // onSurfaceTextureAvailable binds later.
            bindTextureViewToVideoDecoder()

            TGLog.i(TAG, "[$address][createVideoDecoderOnce] ")
            setFormatChangedListener { onFormatChanged(this@DeviceMediaRender) }

            onRecordFile = videoRecordConsumer
            // These callbacks go to the companion functions, which update this render's timestamp
            // state.
            onUtcTimestampUpdate = Consumer { onUtcTimestamp(this@DeviceMediaRender, it) }
            onVideoPlayDelay = Consumer { onVideoDelay(this@DeviceMediaRender, it) }
            onTimestampUpdate = Consumer { onVideoTimestamp(this@DeviceMediaRender, it) }
        }
        TGLog.i(TAG, "[$address][createVideoDecoderOnce] done. instance = $videoDecoder")
    }

    /**
     * 绑定 TextureView 到视频解码器，需要解码器已创建、视图已挂载且可用，并且已知编码类型.
     */
    private fun bindTextureViewToVideoDecoder() {

        TGLog.i(TAG, "[$address][bindTextureViewToVideoDecoder] ...")
        // Each precondition returns early, without error, until all four are met.
        if (null == videoDecoder) {
            TGLog.i(TAG, "[$address][bindTextureViewToVideoDecoder] videoDecoder not ready")
            return
        }

        if (textureView.parent == null) {
            TGLog.i(TAG, "[$address][bindTextureViewToVideoDecoder] textureView not attached")
            return
        }

        if (!textureView.isAvailable) {
            TGLog.i(TAG, "[$address][bindTextureViewToVideoDecoder] textureView not available")
            return
        }

        if (codecId == 0) {
            TGLog.i(TAG, "[$address][bindTextureViewToVideoDecoder] codecId == 0")
            return
        }

        videoDecoder?.apply {
            // Uses the current codec id, and the source's play type as it is at bind time.
            initMediaSync(textureView, codecId)
            setPlayType(mediaSource.playType())
        }
        TGLog.i(TAG, "[$address][bindTextureViewToVideoDecoder] bind with $videoDecoder")
    }

    /**
     * 创建音频解码器（仅一次）
     */
    @Synchronized
    private fun createAudioDecoder() {
        if (null != audioDecoder) {
            return
        }

        TGLog.i(TAG, "[$address][createAudioDecoderOnce] ...")

        audioDecoder = AudioDecoder()
        TGLog.i(TAG, "[$address][createAudioDecoderOnce]  |__ speed = $playSpeed")
        TGLog.i(TAG, "[$address][createAudioDecoderOnce]  |__ muted = $muted")

        audioDecoder?.apply {
            setAvSyncController(avSyncController)
            setSpeed(playSpeed.toValue())
            // Example: at x2 the decoder starts muted even if muted is false; at x1 it follows
            // muted.
            setMuteOn(if (playSpeed !== Speed.x1) true else muted)
            onRecordFile = audioRecordConsumer
            setAudioPlayInCommunicationMode(audioOutputChannel == AudioMode.MODE_IN_COMMUNICATION)
            start()
        }

        TGLog.i(TAG, "[$address][createAudioDecoderOnce]  |__ Done.")
    }

    /**
     * @see [MediaSource.observeVideoFrame]
     */
    interface MediaFrameFilter {
        /**
         * Check if [mediaFrame] acceptable.
         */
        fun accept(mediaFrame: MediaFrame?): Boolean
    }

    /**
     * 只接受指定 [cameraIndex] 的媒体帧.
     */
    class MediaFrameFilterByCameraIndex(private val cameraIndex: Int) : MediaFrameFilter {
        override fun accept(mediaFrame: MediaFrame?): Boolean {
            // A null frame, or one whose data is null, is rejected; otherwise data.subType must
            // equal cameraIndex.
            return mediaFrame?.data != null && mediaFrame.data.subType == cameraIndex
        }
    }

    /**
     * The functions below take the render as a parameter and read or write its fields directly.
     */
    companion object {
        @Deprecated("")
        const val TAG = "DeviceMediaRender_"

        @Deprecated("")
        const val DELAY_ON_RENDER_NOTIFY = 200L
        /**
         * Runs through uiHandler, so the observer is called on the main thread.
         */
        private fun notifyFirstFrame(render: DeviceMediaRender) {
            render.firstFrameObserver?.onChanged()
        }

        /**
         * Example: after onUtcTimestamp(5000), a video timestamp of 120 is pinned and reported as
         * 5000, and a later 150 is reported as 5030.
         */
        private fun onVideoTimestamp(originRender: DeviceMediaRender, timestamp: Long) {
            originRender.onOriginalTimestampUpdate?.accept(timestamp)
            if (originRender.pendingTimestampSync) {
                originRender.syncOriginalTimestamp = timestamp
                originRender.pendingTimestampSync = false
            }
            // No UTC value is reported until a base above zero has been set.
            if (originRender.utcTimestampBase > 0) {
                val utcTimestamp = (timestamp - originRender.syncOriginalTimestamp) + originRender.utcTimestampBase
                originRender.onTimestampUpdate?.accept(utcTimestamp)
            }
        }

        private fun onUtcTimestamp(originRender: DeviceMediaRender, timestamp: Long) {
            TGLog.i(TAG, "[RenderTimestampUpdate][UTC] origin $timestamp")
            TGLog.i(TAG, "[RenderTimestampUpdate][UTC] format ${DateUtil.getStrToTime(timestamp)}")
            // The pin is taken on the next video timestamp, not here, so the base lines up with
            // the frame shown next.
            originRender.utcTimestampBase = timestamp
            originRender.pendingTimestampSync = true
        }

        private fun onVideoDelay(originRender: DeviceMediaRender, delay: Double) {
            // Passes the decoder's delay value through unchanged.
            originRender.onVideoDelayUpdate?.accept(delay)
        }
    }

}
