/*
 * Runs one capture at a time over a VideoStreamCapture and its encoder. start() hands the capture
 * the preview surface, waiting for the TextureView's surface when it is not ready yet. stop() ends
 * capture, then encoding. Encoded frames go to whichever observer is set when they arrive, and the
 * first frame of each start is also reported as a size.
 */
package com.brirolin.ai.iot.core.media.capture.video

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.view.Surface
import android.view.TextureView
import android.view.ViewGroup
import com.brirolin.ai.iot.core.media.capture.logging.MediaCaptureLogging
import com.brirolin.ai.iot.core.media.capture.video.processor.ImageProcessor
import java.util.LinkedList

/**
 * Phone camera capture for a video call: images from [videoStreamCapture] go through the
 * processor chain (I420, rotate, crop, scale, then [customImageProcessors]) to
 * [videoStreamEncoder]; each encoded frame is reported to the [captureObserver]. The preview is
 * a TextureView added to the view given to [attachPreview].
 */
class VideoCapture(
    private val context: Context,
    private val videoStreamCapture: VideoStreamCapture,
    val videoStreamEncoder: VideoStreamEncoder,
) {
    /** Turn of the preview view, clockwise. */
    enum class PreviewRotation(val degrees: Float) { DEFAULT(0f), CW_90(90f), CW_180(180f), CW_270(270f) }

    /**
     * Set by start() and cleared by stop(); a deferred start checks it, so a stop before the
     * surface arrives cancels it.
     */
    var isCapturing = false
    private var observer: CaptureObserver? = null
    val captureObserver: CaptureObserver?
        get() = observer
    var rotation = 0
    val imageProcessors: MutableList<ImageProcessor> = ArrayList()
    var captureConfigure: VideoCaptureConfigure? = null
    val customImageProcessors = LinkedList<ImageProcessor>()
    var isFirstFrameReceived = false
    var isEncodeEnabled = true

    /**
     * Both preview settings are read only by attachPreview, so changes after a view is attached
     * apply to the next one.
     */
    private var mirrorOnFront = false
    private var rotationOnPreview = PreviewRotation.DEFAULT
    private var previewView: TextureView? = null
    /**
     * Reset by start(), so the size event fires once per capture.
     */
    private var initialFrameReported = false
    private val captureListener: VideoCaptureListener = VideoCaptureListenerImpl(this)

    init {
        videoStreamEncoder.setVideoEncodeObserver { frame ->
            if (!initialFrameReported) {
                initialFrameReported = true
                captureObserver?.onInitialFramePrepared(Pair(frame.width, frame.height))
            }
            captureObserver?.onPrepared(frame)
        }
    }

    fun setCaptureObserver(observer: CaptureObserver?) {
        this.observer = observer
    }

    fun setMirrorOnFront(mirror: Boolean) {
        mirrorOnFront = mirror
    }

    fun setRotationOnPreview(rotation: PreviewRotation) {
        rotationOnPreview = rotation
    }

    fun attachPreview(parentView: ViewGroup, layoutParams: ViewGroup.LayoutParams) {
        // Removes any previous view first, so at most one preview is attached.
        detachPreview()
        val view = TextureView(context)
        view.rotation = rotationOnPreview.degrees
        if (mirrorOnFront) {
            // Horizontal flip of the view only; the captured images are not touched here.
            view.scaleX = -1f
        }
        parentView.addView(view, layoutParams)
        previewView = view
        MediaCaptureLogging.i(TAG, "[attachPreview] $parentView")
    }

    fun detachPreview() {
        val view = previewView ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        previewView = null
    }

    @Throws(CameraAccessException::class)
    fun start(configure: VideoCaptureConfigure) {
        if (isCapturing) {
            MediaCaptureLogging.i(TAG, "[start] already capturing")
            return
        }
        MediaCaptureLogging.i(TAG, "[start] $configure")
        captureConfigure = configure
        // Clears per-capture state before the capture can deliver anything.
        imageProcessors.clear()
        isFirstFrameReceived = false
        initialFrameReported = false
        isCapturing = true
        val view = previewView
        // With no surface yet, starting waits for onSurfaceTextureAvailable; the listener removes
        // itself so the capture starts once.
        if (view != null && view.surfaceTexture == null) {
            view.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                    view.surfaceTextureListener = null
                    if (!isCapturing) return
                    videoStreamCapture.start(configure, Surface(surface), captureListener)
                }

                override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

                // Returning true lets the TextureView release the SurfaceTexture itself.
                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean = true

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
            }
            return
        }
        // Null without a view, so capture runs with no preview.
        val preview = view?.surfaceTexture?.let { Surface(it) }
        videoStreamCapture.start(configure, preview, captureListener)
    }

    fun stop() {
        MediaCaptureLogging.i(TAG, "[stop]")
        // Capture stops before the encoder, and isCapturing is cleared even if start was still
        // waiting on the surface.
        videoStreamCapture.stop()
        videoStreamEncoder.stopEncode()
        isCapturing = false
        isFirstFrameReceived = false
    }

    companion object {
        private const val TAG = "TMEDIA_VideoCapture"
    }
}
