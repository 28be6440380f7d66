/*
 * Opens one camera with Camera2 and runs a repeating record request to the preview surface and an
 * ImageReader. Each YUV image is turned into packed I420 for the listener, along with the sensor
 * orientation. All camera and image callbacks run on a handler thread made per start. The opening
 * flag and the thread field, guarded by the instance lock, settle which side quits that thread
 * when stop() runs before the camera has opened.
 */
package com.brirolin.ai.iot.core.media.capture.video

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface
import com.brirolin.ai.iot.core.media.capture.logging.MediaCaptureLogging
import com.brirolin.ai.iot.core.media.capture.video.processor.I420

/**
 * Camera2 capture: YUV images from an ImageReader are delivered as I420, and the preview surface
 * (when given) shows the camera.
 */
class CameraVideoCapture(private val context: Context) : VideoStreamCapture {

    /**
     * Handler thread of the current start, null when stopped; the open callbacks compare against
     * it to see whether stop() ran meanwhile.
     */
    private var thread: HandlerThread? = null
    private var camera: CameraDevice? = null
    private var session: CameraCaptureSession? = null
    private var reader: ImageReader? = null
    /**
     * True from openCamera until the device opens or fails; while set, stop() leaves the thread
     * for the callback to quit.
     */
    private var opening = false

    @SuppressLint("MissingPermission")
    override fun start(configure: VideoCaptureConfigure, preview: Surface?, listener: VideoCaptureListener) {
        if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            listener.onCaptureError(ERROR_PERMISSION, "camera permission not granted")
            return
        }
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val facing = if (configure.frontCamera) CameraCharacteristics.LENS_FACING_FRONT else CameraCharacteristics.LENS_FACING_BACK
        val ids = manager.cameraIdList
        // Falls back to the first camera listed when none faces the wanted way.
        val cameraId = ids.firstOrNull { manager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == facing }
            ?: ids.firstOrNull()
        if (cameraId == null) {
            listener.onCaptureError(ERROR_NO_CAMERA, "no camera")
            return
        }
        // Read once here; the same value goes with every image of this start.
        val orientation = manager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
        val handlerThread = HandlerThread("camera-video-capture").also { it.start() }
        thread = handlerThread
        val handler = Handler(handlerThread.looper)
        // At most two images at a time. acquireLatestImage skips older pending ones, and the
        // finally close returns each image so the reader doesn't run dry.
        val imageReader = ImageReader.newInstance(configure.width, configure.height, ImageFormat.YUV_420_888, 2)
        imageReader.setOnImageAvailableListener({ r ->
            val image = r.acquireLatestImage() ?: return@setOnImageAvailableListener
            try {
                listener.onImageCaptured(CapturedImage(image.width, image.height, I420.FORMAT_I420, toI420(image)), orientation)
            } finally {
                image.close()
            }
        }, handler)
        reader = imageReader
        synchronized(this) { opening = true }
        manager.openCamera(cameraId, object : CameraDevice.StateCallback() {
            override fun onOpened(device: CameraDevice) {
                synchronized(this@CameraVideoCapture) {
                    // stop() ran while opening, so it neither closed this device nor quit this
                    // thread; both are done here.
                    if (thread !== handlerThread) {
                        device.close()
                        handlerThread.quitSafely()
                        return
                    }
                    opening = false
                    camera = device
                }
                // The preview, when given, and the reader both receive every frame of the
                // repeating request.
                val targets = listOfNotNull(preview, imageReader.surface)
                @Suppress("DEPRECATION")
                device.createCaptureSession(targets, object : CameraCaptureSession.StateCallback() {
                    override fun onConfigured(s: CameraCaptureSession) {
                        session = s
                        val request = device.createCaptureRequest(CameraDevice.TEMPLATE_RECORD)
                        targets.forEach { request.addTarget(it) }
                        s.setRepeatingRequest(request.build(), null, handler)
                        listener.onCaptureStarted()
                    }

                    override fun onConfigureFailed(s: CameraCaptureSession) {
                        listener.onCaptureError(ERROR_SESSION, "capture session failed")
                    }
                }, handler)
            }

            override fun onDisconnected(device: CameraDevice) {
                device.close()
                endOpening(handlerThread)
                listener.onCaptureStopped()
            }

            override fun onError(device: CameraDevice, error: Int) {
                device.close()
                endOpening(handlerThread)
                listener.onCaptureError(error, "camera error $error")
            }
        }, handler)
        MediaCaptureLogging.i(TAG, "[start] camera $cameraId, orientation $orientation")
    }

    override fun stop() {
        synchronized(this) {
            session?.close()
            session = null
            camera?.close()
            camera = null
            reader?.close()
            reader = null
            // While opening, the open callbacks still need this thread's handler, so endOpening or
            // onOpened quits it instead.
            if (!opening) thread?.quitSafely()
            opening = false
            thread = null
        }
    }

    /**
     * Clears opening for the current start, or quits a thread that stop() already let go of.
     */
    private fun endOpening(handlerThread: HandlerThread) {
        synchronized(this) {
            if (thread !== handlerThread) handlerThread.quitSafely() else opening = false
        }
    }

    /**
     * Copies each plane pixel by pixel through its row and pixel strides, so padded or interleaved
     * chroma comes out as packed Y, U, V planes. For 320 x 240 that is 76800 + 19200 + 19200 =
     * 115200 bytes.
     */
    private fun toI420(image: android.media.Image): ByteArray {
        val w = image.width
        val h = image.height
        val out = ByteArray(w * h * 3 / 2)
        var offset = 0
        for ((index, plane) in image.planes.withIndex()) {
            val pw = if (index == 0) w else w / 2
            val ph = if (index == 0) h else h / 2
            val buffer = plane.buffer
            for (row in 0 until ph) {
                for (col in 0 until pw) {
                    out[offset++] = buffer.get(row * plane.rowStride + col * plane.pixelStride)
                }
            }
        }
        return out
    }

    companion object {
        private const val TAG = "TMEDIA_CameraVideoCapture"
        /**
         * Negative, so they stay apart from the positive camera error codes that onError passes
         * on.
         */
        const val ERROR_PERMISSION = -1
        const val ERROR_NO_CAMERA = -2
        const val ERROR_SESSION = -3
    }
}
