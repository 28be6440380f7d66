/*
 * Bridges local camera capture to a connected device. Frames come out of a VideoCapture pipeline
 * and go to an optional listener. While capture runs and the device has granted permission, each
 * frame also gets a 16-byte little-endian header and is sent through the device facade. The
 * encoder is chosen once at construction, and the same VideoCapture instance is reused across
 * start and stop cycles. start and stop toggle the shared started flag, which gates every observer
 * callback and every send, and they register or unregister the instruction consumer through which
 * device responses can switch deviceAllowed on.
 */
package com.brirolin.core.video.capture

import android.content.Context
import android.hardware.camera2.CameraAccessException
import android.view.ViewGroup
import androidx.annotation.WorkerThread
import androidx.core.util.Consumer
import com.brirolin.ai.iot.core.media.capture.video.CameraVideoCapture
import com.brirolin.ai.iot.core.media.capture.video.CaptureObserver
import com.brirolin.ai.iot.core.media.capture.video.CodecType
import com.brirolin.ai.iot.core.media.capture.video.VideoCapture
import com.brirolin.ai.iot.core.media.capture.video.VideoCaptureConfigure
import com.brirolin.ai.iot.core.media.capture.video.VideoFrame
import com.brirolin.ai.iot.core.media.capture.video.VideoStreamCapture
import com.brirolin.ai.iot.core.media.capture.video.VideoStreamEncoder
import com.brirolin.ai.iot.core.media.capture.video.encode.HardwareAvcVideoEncoder
import com.brirolin.ai.iot.core.media.capture.video.encode.MjpegVideoEncoder
import com.brirolin.ai.iot.core.media.capture.video.encode.SoftwareAvcVideoEncoder
import com.brirolin.ai.iot.core.media.capture.video.processor.ImageProcessor
import com.brirolin.base.toolkit.address
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Instruction
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.Packet
import com.tg.appcommon.android.TGLog
import java.io.File
import java.util.LinkedList

class VideoCaptor(
    private val deviceFacade: DeviceFacade,
    private val context: Context,
    private val codecType: CodecType = CodecType.AVC
) {

    companion object {
        private const val TAG = "VideoCaptor_"
        /**
         * Header length written by buildFrameHeader: 2 bytes type, 1 key flag, 2 zero bytes, 3
         * bytes frame number, 4 bytes size, 4 bytes timestamp.
         */
        private const val HEADER_SIZE = 16
        private const val DEBUG_ENABLED = false
        private const val LOCAL_FILE_NAME = "local.h264"
        private const val DEFAULT_FLAG = true

    }

    var videoCaptureListener: CaptureObserver? = null
    var mirrorOnFront = false
    var rotationOnPreview: VideoCapture.PreviewRotation = VideoCapture.PreviewRotation.DEFAULT

    fun imageProcessors(): LinkedList<ImageProcessor> {
        return videoCapture.customImageProcessors
    }

    /**
     * Held as one instance so the same reference given to observeOnReceive in start can be removed
     * by unObserveOnReceive in stop.
     */
    private val instructionConsumer: Consumer<Instruction> = Consumer {
        handleInstruction(it)
    }

    internal var started = false
        private set
    /**
     * Starts at Integer.MAX_VALUE and is reset to 0 by start; buildFrameHeader increments it
     * before use, so the first frame after start is numbered 1.
     */
    private var frameCount = Integer.MAX_VALUE
    private var startTime = 0L
    /**
     * Frames are sent only while this is true; within this class it is only ever set, to true, by
     * handleInstruction, and stop does not clear it.
     */
    var deviceAllowed = false
    internal var instructionAuto = DEFAULT_FLAG
    /**
     * Read only during construction to choose the AVC encoder, so with its default of true the AVC
     * path gets SoftwareAvcVideoEncoder, and assigning it afterwards does not replace the encoder
     * already built.
     */
    var compatibilityMode = DEFAULT_FLAG

    private val localFile = File(context.externalCacheDir?.path, LOCAL_FILE_NAME)
    private val address = address()

    private var videoStreamCapture: VideoStreamCapture
    private var videoStreamEncoder: VideoStreamEncoder
    private val videoCapture: VideoCapture

    init {
        TGLog.i(TAG, "[$address][init] ......")
        TGLog.i(TAG, "[$address][init]    |__ deviceFacade = $deviceFacade")
        TGLog.i(TAG, "[$address][init]    |__ context = $context")
        TGLog.i(TAG, "[$address][init]    |__ codecType = $codecType")

        // Select correct capture and encoder.
        videoStreamCapture = CameraVideoCapture(context)
        // AVC picks software or hardware from compatibilityMode; every other codec type uses
        // MjpegVideoEncoder.
        videoStreamEncoder = when (codecType) {
            CodecType.AVC -> {
                if (compatibilityMode) {
                    SoftwareAvcVideoEncoder()
                } else {
                    HardwareAvcVideoEncoder()
                }
            }

            else -> MjpegVideoEncoder()
        }


        videoCapture = VideoCapture(context, videoStreamCapture, videoStreamEncoder)
        // The observer forwards events to videoCaptureListener and feeds encoded frames into
        // sendFrame.
        videoCapture.setCaptureObserver(createCaptureObserver())
    }

    // Control capture
    fun attachPreview(parentView: ViewGroup, layoutParams: ViewGroup.LayoutParams) {
        TGLog.i(TAG, "[$address][attachPreview] $parentView, $layoutParams")
        // Mirror and rotation are pushed just before attaching, so changes to mirrorOnFront or
        // rotationOnPreview take effect on the next attachPreview call.
        videoCapture?.setMirrorOnFront(mirrorOnFront)
        videoCapture?.setRotationOnPreview(rotationOnPreview)
        videoCapture?.attachPreview(parentView, layoutParams)
    }

    fun detachPreview() {
        TGLog.i(TAG, "[$address][detachPreview]")
        videoCapture?.detachPreview()
    }

    /**
     * Repeated calls are no-ops while running; a disconnected device reports error -1 to the
     * listener and leaves started false, so a later call can retry.
     */
    @WorkerThread
    @Throws(CameraAccessException::class)
    internal fun start(videoCaptureConfigure: VideoCaptureConfigure) {
        if (started) {
            TGLog.i(TAG, "[$address][start] already started.")
            return
        }

        if (!deviceFacade.connected()) {
            TGLog.i(
                TAG,
                "[$address][start] Device not connected."
            )
            videoCaptureListener?.onError(-1, "Device not connected.")
            return
        }


        // Set before the capture starts so the observer callbacks, which drop everything while
        // started is false, accept the first frames.
        started = true
        frameCount = 0

        // Base for each header's timestamp, so timestamps count from this start.
        startTime = System.currentTimeMillis()
        deviceFacade.instruct.observeOnReceive(instructionConsumer)

        // When instructionAuto is true, start and stop also call startSpeaking and stopSpeaking on
        // cameraDoNotUseMe, if that is non-null.
        if (instructionAuto) {
            deviceFacade.cameraDoNotUseMe?.startSpeaking()
        }

        videoCapture?.start(videoCaptureConfigure)


        TGLog.i(
            TAG,
            "[$address][start] started."
        )
    }

    @WorkerThread
    internal fun stop() {
        if (!started) {
            TGLog.i(
                TAG,
                "[$address][stop] not started."
            )
            return
        }
        // Cleared before teardown so callbacks arriving while the capture stops are discarded by
        // the observer.
        started = false

        if (instructionAuto) {
            deviceFacade.cameraDoNotUseMe?.stopSpeaking()
        }
        deviceFacade.instruct.unObserveOnReceive(instructionConsumer)

        videoCapture?.stop()


        TGLog.i(
            TAG,
            "[$address][stop] stopped."
        )
    }

    private fun handleInstruction(instruction: Instruction) {
        // Only id 1 instructions with data are parsed as Tcis_ErrorResp, and only cmd 818 is
        // handled; err 0 grants sending, while err 3 and 7 are only logged and leave deviceAllowed
        // unchanged.
        if (instruction.id == 1) {
            val data = instruction.data
            if (data != null) {
                val errorResp = AVIOCTRLDEFs.Tcis_ErrorResp(data)
                if (errorResp.cmd != 818) return
                if (errorResp.err == 0) {
                    // Ok.
                    TGLog.i(
                        TAG,
                        "[onReceiveResponse] Ok, device support new instruction and allowed."
                    )
                    deviceAllowed = true
                } else if (errorResp.err == 3) {
                    // device not support.
                    TGLog.i(
                        TAG,
                        "[onReceiveResponse] Device un-support, send old instruction."
                    )
                } else if (errorResp.err == 7) {
                    // Talk back.
                    TGLog.i(
                        TAG,
                        "[onReceiveResponse] Talkback channel being used."
                    )
                }
            }
        }
    }

    private fun createCaptureObserver(): CaptureObserver {
        return object : CaptureObserver {
            override fun onError(code: Int, message: String) {
                // Each callback returns early when not started, so capture events after stop reach
                // neither the listener nor the device.
                if (!started) {
                    return
                }

                TGLog.i(
                    TAG,
                    "[CaptureObserver][onError] $code, $message"
                )
                videoCaptureListener?.onError(code, message)
            }

            override fun onInitialFramePrepared(size: Pair<Int, Int>) {
                if (!started) {
                    return
                }

                TGLog.i(
                    TAG,
                    "[CaptureObserver][onFirstEncodedFramePrepared] $size"
                )
                videoCaptureListener?.onInitialFramePrepared(size)
            }

            override fun onPrepared(frame: VideoFrame) {
                if (!started) {
                    return
                }

                // The listener sees every prepared frame while started, even if sendFrame then
                // drops it for lack of connection or permission.
                videoCaptureListener?.onPrepared(frame)

                sendFrame(frame)
            }
        }
    }

    private fun sendFrame(frame: VideoFrame) {
        val buffer = frame.buffer

        // When disconnected the frame is dropped before a header is built, so frameCount does not
        // advance; when connected the header is built first, so the counter advances even if the
        // frame is then not sent.
        if (deviceFacade.connected()) {
            val frameBuffer = buildFrameHeader(frame.keyFrame, buffer.size)

            // Merge header and buffer.
            val data = ByteArray(buffer.size + frameBuffer.size)
            // A 300-byte encoded frame becomes a 316-byte packet, header at bytes 0 to 15 and
            // payload from byte 16.
            System.arraycopy(frameBuffer, 0, data, 0, frameBuffer.size)
            System.arraycopy(buffer, 0, data, frameBuffer.size, buffer.size)

            if (started && deviceAllowed) {
                deviceFacade.cameraDoNotUseMe?.sendVideoFrame(data)
            } else {
                TGLog.i(
                    TAG,
                    "[sendFrameInternal] not send , started = " + started + ", deviceAllowed = " + deviceAllowed
                )
            }
        }
    }

    private fun buildFrameHeader(keyFrame: Boolean, frameSize: Int): ByteArray {
        // Wrapping before the increment keeps frameCount from overflowing; numbering restarts at
        // 1.
        if (frameCount == Integer.MAX_VALUE) {
            frameCount = 0
        }
        frameCount++

        val header = ByteArray(HEADER_SIZE)

        // Data Type
        val dataType = if (codecType == CodecType.AVC) {
            // Bytes 0 to 1 hold a little-endian short, one value for AVC and another for every
            // other codec.
            Packet.shortToByteArray_Little(78.toShort())
        } else {
            Packet.shortToByteArray_Little(79.toShort())
        }
        System.arraycopy(dataType, 0, header, 0, 2)

        // KeyFrame
        val keyFrame = if (codecType == CodecType.AVC && keyFrame) {
            1.toByte()
        } else {
            0.toByte()
        }
        // Set to 1 only for AVC key frames; frames of any other codec always carry 0.
        header[2] = keyFrame

        // Reserved
        header[3] = 0

        // Reserved
        header[4] = 0

        // Frame No. (24 bit, little endian)
        val frameNo = frameCount and 0xFFFFFF
        // Only the low 24 bits are kept: frameCount 0x012345 writes 0x45, 0x23, 0x01 into bytes 5
        // to 7, and 16777217 is written as 1.
        header[5] = frameNo.toByte()
        header[6] = (frameNo shr 8).toByte()
        header[7] = (frameNo shr 16).toByte()

        // Frame Size
        val frameSizeBytes = Packet.intToByteArray_Little(frameSize)

        // TS
        val presentationTimeMs = (System.currentTimeMillis() - startTime).toInt()
        // Milliseconds since start, cut to Int; a frame 1.5 s after start writes 1500.
        val presentationTimeMsBytes = Packet.intToByteArray_Little(presentationTimeMs)

        // Size is the payload length without the header, at bytes 8 to 11; the timestamp fills
        // bytes 12 to 15.
        System.arraycopy(frameSizeBytes, 0, header, 8, 4)
        System.arraycopy(presentationTimeMsBytes, 0, header, 12, 4)
        return header
    }
}
