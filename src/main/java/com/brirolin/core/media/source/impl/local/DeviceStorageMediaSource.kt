/*
 * Plays recordings stored on the device from seekTime and turns device callbacks into events for
 * the app. startVideo attaches a playback listener and a finish observer to the camera, requests
 * playback and reapplies the speed. stopVideo detaches both and stops the show. The listener
 * reports each new part start through onReceiveNextPart, and a finished transport becomes an End
 * frame. Pause, resume, seek, speed and audio each send their own camera command, most of them
 * only while connected.
 */
package com.brirolin.core.media.source.impl.local

import androidx.core.util.Consumer
import com.brirolin.base.toolkit.DateUtil
import com.brirolin.base.toolkit.asTime
import com.brirolin.base.toolkit.functions.Observer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.media.source.MediaFrame
import com.brirolin.core.media.source.impl.DeviceMediaSource
import com.brirolin.core.media.source.impl.Speed
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.TGLog
import com.tg.data.media.OnICameraPlaybackListener
import java.util.Calendar
import java.util.Date

class DeviceStorageMediaSource(deviceFacade: DeviceFacade) : DeviceMediaSource(deviceFacade) {

    companion object {
        @Deprecated("")
        private const val TAG = "_MediaSource_Local_"
    }

    /**
     * SINGLE makes the second argument of playback_PlayRecord true, and CONTINUOUS makes it false.
     */
    enum class ProductionMode {
        CONTINUOUS,
        SINGLE
    }

    init {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][init] created.")
    }

    /**
     * 当前是否处于暂停状态
     */
    private var isPaused = false

    /**
     * 设备回调新的播放起始时间（毫秒）时，会回调此方法
     */
    var onReceiveNextPart: Consumer<Long>? = null

    /**
     * 观察 onReceiveNextPart 回调
     */
    @Deprecated(
        message = "Use onReceiveNextPart instead",
        replaceWith = ReplaceWith(".onReceiveNextPart = xxx"),
        level = DeprecationLevel.ERROR
    )
    /**
     * Level ERROR stops Kotlin callers from compiling against this method. It only assigns the
     * same field.
     */
    fun observeOnNextPartStarted(onReceiveNextPart: Consumer<Long>) {
        this.onReceiveNextPart = onReceiveNextPart
    }

    /**
     * 暂停播放
     */
    fun pause() {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][pause] ")
        isPaused = true
        // Pause and resume send the same command with the same fixed payload, so only isPaused
        // records which one was requested.
        sendPauseInstruction()
    }

    /**
     * 当前状态是否为暂停
     */
    fun paused() = isPaused

    /**
     * 恢复播放
     */
    fun resume() {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][resume] ")
        isPaused = false
        sendPauseInstruction()
    }

    /**
     * 跳转到指定时间
     * @param time Seek 到对应的时间点
     */
    fun seek(time: Long) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][seek] $time ( ${time.asTime()} )")
        // The next startVideo reads seekTime. The device buffer is cleared only while connected,
        // but production is enabled through the base class either way.
        seekTime = time
        deviceFacade.cameraDoNotUseMe?.let { camera ->
            if (camera.isConnected) {
                camera.playback_clearBuffer()
            }
        }
        enableVideoProduce(true)
    }

    override fun setSpeed(speed: Speed) {
        // The base call runs before the check, so the speed reaches the base class even when
        // production is off. startVideo later reapplies internalSpeed.
        super.setSpeed(speed)
        if (!produceEnabled) {
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][setSpeed] video not enabled.")
            return
        }
        val speedValue = speed.toValue()
        deviceFacade.cameraDoNotUseMe?.let { camera ->
            if (camera.isConnected) {
                camera.playback_speed(speedValue)
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][setSpeed] instruction sent, speedValue = $speedValue")
            }
        }
    }

    private fun notifyTransportFinished() {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][OnEventVideoTransportFinished]")
        // This runs as onEventVideoPlaybackFinished, which startVideo sets, and it ends the video
        // frame stream.
        notifyVideoFrame(MediaFrame.End())
    }

    override fun startAudio() {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][startAudio] ")
        deviceFacade.cameraDoNotUseMe?.let { camera ->
            if (camera.isConnected) {
                camera.startAudio()
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][startAudio] instruction sent.")
            } else {
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][startAudio] not connected.")
            }
        }
    }

    /**
     * The default is local midnight of the day the source is built, so starting without a seek
     * plays from the start of that day.
     */
    private var seekTime = todayStartMillis()

    var productionMode = ProductionMode.CONTINUOUS

    private val transportFinishedObserver = Observer { notifyTransportFinished() }

    private val playbackListener = OnICameraPlaybackListener { handleDeviceSeek(it) }

    override fun startVideo() {
        deviceFacade.cameraDoNotUseMe?.let { camera ->
            if (camera.isConnected && (seekTime > 0)) {
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][startVideo] seekTime = $seekTime, productionMode = $productionMode")
                // Both the listener and the observer are attached before playback is requested, so
                // they are in place for its first callbacks.
                camera.setPlaybackListener(playbackListener)
                camera.onEventVideoPlaybackFinished = transportFinishedObserver
                camera.playback_PlayRecord(seekTime, productionMode == ProductionMode.SINGLE)
                setSpeed(internalSpeed)
            }
        }
    }

    override fun stopAudio() {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][stopAudio] ")
        // This uses the facade's connection check, while startAudio asks the camera.
        if (deviceFacade.connected()) {
            deviceFacade.cameraDoNotUseMe?.stopAudio()
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][stopAudio] instruction sent.")
        } else {
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][stopAudio] not connected.")
        }
    }

    override fun stopVideo() {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][stopVideo] ")
        // When not connected, nothing is detached, and the listener and observer stay on the
        // camera.
        if (deviceFacade.connected()) {
            deviceFacade.cameraDoNotUseMe?.let {
                it.setPlaybackListener(null)
                it.playback_stopShow()
                it.onEventVideoPlaybackFinished = null
            }
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][stopVideo] instruction sent.")
        } else {
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][stopVideo] not connected.")
        }
    }

    /**
     * 回调的设备时间是 s 为单位。因此需要 * 1000 转成毫秒。
     * 转换后通过 onReceiveNextPart 通知，并更新起始时间戳。
     */
    private fun handleDeviceSeek(seconds: Long) {
        // For example, 1000 seconds become 1000000 ms. onReceiveNextPart gets the value before
        // starterUtcTimestamp is updated.
        val time = seconds * 1000
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][OnDeviceSeek] format = ${DateUtil.getStrToTime(time)}   ($time)")
        val targetPart = time
        onReceiveNextPart?.accept(targetPart)
        starterUtcTimestamp = targetPart
    }

    override fun playType() = 3

    private fun todayStartMillis(): Long {
        val cal = Calendar.getInstance()
        cal.time = Date()
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        return cal.time.time
    }

    /**
     * 设备返回数据之后
     */
    private fun onPauseResponse(resp: Resp<ByteArray>) {
        // The response is only logged, so isPaused keeps its value even when the device reports an
        // error.
        if (resp.success) {
            TGLog.i(TAG, "[instructPause][onResponse] success")
        } else {
            TGLog.i(TAG, "[instructPause][onResponse] error ${resp.code}, ${resp.message}")
        }
    }

    /**
     * 发送指令到设备端
     */
    private fun sendPauseInstruction() {
        // The command is sent without a connection check, and its result arrives in
        // onPauseResponse.
        deviceFacade.instruct.create(794).data(
            AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(
                0, 0, 0, 0L
            )
        ).send(::onPauseResponse)
        TGLog.i(TAG, "[instructPause] sent.")
    }
}
