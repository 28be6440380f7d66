/*
 * Binds a media source to a device facade. Enabling produce registers frame and extended-data
 * callbacks on the facade's camera, connects if needed, and starts video and audio; disabling
 * stops both. A connect-status listener registered at construction restarts transport after each
 * successful connect while produce is on. Camera frames are dropped while produce is off and are
 * otherwise wrapped and fanned out through the base notify methods. Main video frames also feed a
 * bitrate and frame-rate window that is reported on the main thread, and subclasses supply only
 * the start and stop operations.
 */
package com.brirolin.core.media.source.impl

import android.os.Handler
import android.os.Looper
import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.ConnectStatus
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Status
import com.brirolin.core.media.source.ExtendedData
import com.brirolin.core.media.source.MediaFrame
import com.brirolin.core.media.source.MediaSource
import com.tg.app.camera.OnCustomExtendedDataCallback
import com.tg.appcommon.android.TGLog
import com.tg.data.http.entity.AVFrames
import com.tg.data.media.OnICameraAVListener
import java.text.DecimalFormat

abstract class DeviceMediaSource(val deviceFacade: DeviceFacade) : MediaSource() {

    /**
     * Receive frames per second and kilobytes per second from updateReceivedBitrate, always on the
     * main thread.
     */
    var onFrameRate: Consumer<Double>? = null
    var onBitrate: Consumer<Double>? = null
    /**
     * Copied onto each main video frame before wrapping; sub video and audio frames do not get it.
     */
    var starterUtcTimestamp: Long = 0

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Any status other than SUCCESS is ignored. On success with produce on, the callbacks are
     * registered again and video and audio restart, so transport begins after enableProduce asked
     * for a connect and resumes after a reconnect.
     */
    private val connectStatusListener = Consumer { status: ConnectStatus ->
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][connect-status] status = " + status.status)
        if (status.status != Status.SUCCESS) {
            return@Consumer
        }
        if (produceEnabled) {
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][connect-status] resume media transport ...")
            deviceFacade.cameraDoNotUseMe?.registerCameraAVListener(internalDeprecatedFramesCallback)
            deviceFacade.cameraDoNotUseMe?.setOnCustomExtendedDataCallback(onCustomExtendedDataCallback)
            startVideo()
            startAudio()
        }
    }

    @Deprecated(
        level = DeprecationLevel.WARNING,
        message = "Would be removed.",
    )
    val internalDeprecatedFramesCallback = object : OnICameraAVListener {
        override fun receiveAudioData(avFrame: AVFrames?) {
            // All three frame callbacks drop data while produce is off, because
            // enableProduce(false) only calls stopVideo and stopAudio here and does not unregister
            // this listener.
            if (!produceEnabled) {
                return
            }
            avFrame?.let {
                this@DeviceMediaSource.notifyAudioFrame(MediaFrame(it))
            }
        }

        @Deprecated(level = DeprecationLevel.ERROR, message = "Deprecated in Java")
        override fun receiveSubVideoData(avFrame: AVFrames?) {
            if (!produceEnabled) {
                return
            }
            avFrame?.let {
                this@DeviceMediaSource.notifyVideoFrame(MediaFrame(it))
            }
        }

        override fun receiveVideoData(avFrame: AVFrames?) {
            if (!produceEnabled) return
            avFrame?.let {
                updateReceivedBitrate(it.data)
                it.starterUtcTimestamp = starterUtcTimestamp
                this@DeviceMediaSource.notifyVideoFrame(MediaFrame(it))
            }
        }
    }

    val onCustomExtendedDataCallback = object : OnCustomExtendedDataCallback {

        override fun onCommandExtendedData(type: Int, body: ByteArray?) {
            // Command data has no header, and a null body becomes an empty array, so listeners
            // never receive null bytes.
            ExtendedData(null, body ?: byteArrayOf()).let { data ->
                this@DeviceMediaSource.notifyExtendedData(data)
            }
        }

        override fun onFrameExtendedData(header: ByteArray?, body: ByteArray?) {
            ExtendedData(
                (header ?: byteArrayOf()),
                (body ?: byteArrayOf()),
            ).let { data ->
                this@DeviceMediaSource.notifyExtendedData(data)
            }
        }
    }

    abstract fun startVideo()

    abstract fun stopVideo()

    abstract fun startAudio()

    abstract fun stopAudio()

    /**
     * Kotlin runs initializers in declaration order, so this block must stay below the listener
     * and callbacks it registers; the bitrate fields below are initialized after it runs.
     */
    init {
        deviceId = deviceFacade.deviceId
        deviceFacade.observeConnectStatus(connectStatusListener)
    }

    override fun enableProduce(enable: Boolean) {
        super.enableProduce(enable)
        TGLog.trace("enableProduce")
        if (produceEnabled) {
            // notifyObtainSuccess always passes a success result, so enabling goes straight into
            // the success branch of onVideoTransportResult.
            notifyObtainSuccess(::onVideoTransportResult)
        } else {
            // Zeroing the window start makes the next video frame open a fresh statistics window
            // instead of averaging across the pause.
            bitrateWindowStartMs = 0
            stopVideo()
            stopAudio()
        }
    }

    private fun notifyObtainSuccess(consumer: Consumer<Ret>) {
        consumer.accept(Ret.Companion.success())
    }

    private fun onVideoTransportResult(ret: Ret) {
        TGLog.i(
            TAG,
            "[$instanceIdentity][$deviceId][enableVideoTransport] permission $ret",
        )
        if (ret.success) {
            deviceFacade.cameraDoNotUseMe?.registerCameraAVListener(internalDeprecatedFramesCallback)
            deviceFacade.cameraDoNotUseMe?.setOnCustomExtendedDataCallback(onCustomExtendedDataCallback)
            // When not connected, only connect is called here; startVideo and startAudio then run
            // from connectStatusListener once SUCCESS arrives.
            if (!deviceFacade.connected()) {
                TGLog.i(
                    TAG,
                    "[$instanceIdentity][$deviceId][enableVideoTransport] connect",
                )
                deviceFacade.connect()
            } else {
                TGLog.i(
                    TAG,
                    "[$instanceIdentity][$deviceId][enableVideoTransport] start video",
                )
                startVideo()
                startAudio()
            }
        } else {
            stopVideo()
            stopAudio()
        }
    }

    private var bytesReceived: Long = 0
    private var bitrateWindowStartMs: Long = 0
    private var lastReportTimeMs: Long = 0
    private var framesInWindow: Long = 0
    private val decimalFormat = DecimalFormat("#.00")
    /**
     * Bytes and frames accumulate from the window start, and at most once per second the averages
     * over the whole window are posted. Example: 45 frames of 20480 bytes over 1.5 s give fps 30,
     * and bytesReceived/1024 = 900 gives kbps 600. The Long division truncates any partial
     * kilobyte.
     */
    private fun updateReceivedBitrate(buffer: ByteArray) {
        // Start a new statistics window on first use or after many frames
        if (bitrateWindowStartMs == 0L || framesInWindow > 54000) {
            TGLog.i(TAG, "[updateReceivedBitrate] ...")
            TGLog.i(TAG, "[updateReceivedBitrate]   |__reset")
            bitrateWindowStartMs = System.currentTimeMillis()
            bytesReceived = 0
            framesInWindow = 0
        }
        bytesReceived += buffer.size.toLong()
        framesInWindow++
        if (System.currentTimeMillis() - lastReportTimeMs > 1000) {
            val elapsedSecond = System.currentTimeMillis() - bitrateWindowStartMs
            val elapsedSeconds = elapsedSecond / 1000.0
            if (elapsedSeconds >= 1) {
                val fps = framesInWindow * 1.0 / elapsedSeconds
                val kbps = (bytesReceived / 1024 / elapsedSeconds)
                // kbps and fps are captured as values, so the posted callbacks see this report
                // even if later frames change the counters.
                mainHandler.post {
                    onBitrate?.accept(kbps)
                    onFrameRate?.accept(fps)
                    // Logs only when the window's whole seconds are a multiple of 10, so 20.3 s
                    // logs and 21.1 s does not.
                    if (elapsedSeconds.toInt() % BITRATE_PRINT_INTERNAL == 0) {
                        TGLog.i(TAG, "[updateReceivedBitrate] ...")
                        TGLog.i(TAG, "[updateReceivedBitrate]   |__${decimalFormat.format(kbps)} KB/s")
                        TGLog.i(TAG, "[updateReceivedBitrate]   |__${decimalFormat.format(fps)} FPS")
                    }
                }
            }
            // Stamped even when nothing was posted, so the very first call, whose window is under
            // a second old, delays the first report by another second.
            lastReportTimeMs = System.currentTimeMillis()
        }
    }

    companion object {

        const val BITRATE_PRINT_INTERNAL = 10

        const val TAG = "_MediaSource__Device"
    }
}
