/*
 * Live-stream source for a device camera: it starts and stops video and audio, keeps the requested
 * stream resolution, and finds out which resolutions the device offers. startVideo attaches the
 * UTC-time consumer to the camera, starts the show and sends a stream-control command for index 0
 * with the current resolution. stopVideo stops the show and detaches the consumer.
 * querySupportedResolutions sends a device instruction and passes the raw reply to
 * parseResolutions. That method reads the reply as JSON feature settings and turns the
 * "Resolutions" feature into labels, each paired with a code from resolutionForIndex.
 * switchVideoResolution writes resolution and startVideo reads it, so a value set while
 * disconnected takes effect at the next start.
 */
package com.brirolin.core.media.source.impl.live

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.core.util.Consumer
import com.alibaba.fastjson.JSON
import com.appbase.custom.base.DeviceFeatureSettings
import com.brirolin.base.toolkit.asTime
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.media.source.impl.DeviceMediaSource
import com.brirolin.core.media.source.impl.Speed
import com.tg.app.camera.CameraCMDHelper
import com.tg.appcommon.android.TGLog

/*
 * 设备直播源
 */
@SuppressLint("LongLogTag")
open class DeviceLiveMediaSource(deviceFacade: DeviceFacade) : DeviceMediaSource(deviceFacade) {

    companion object {
        const val TAG = "_MediaSource__Device_Live"
        /**
         * Key looked up in the feature map of the device's settings reply.
         */
        const val RESOLUTIONS_KEY = "Resolutions"

        // Fixed label, not localized.
        const val HD_LABEL = "HD"

        // Fixed label, not localized.
        const val SD_LABEL = "SD"
    }

    /**
     * 收到设备回调的实时(rtc)时间戳回调
     */
    var onReceiveRealTimestamp: Consumer<Long>? = null

    /**
     * 资源的分辨率
     */
    var resolution = 5

    /**
     * Receives the UTC time (in seconds) reported by the device.
     */
    private val utcTimeConsumer = Consumer<Int> { onUtcTimeReceived(it) }

    // Converts the reported seconds to milliseconds and uses them as the starter timestamp.
    private fun onUtcTimeReceived(integer: Int) {
        // The Long literal makes the multiplication happen in Long and avoids Int overflow, e.g.
        // 1700000000 seconds becomes 1700000000000 ms.
        val longUtcTimestamp = integer * 1000L
        TGLog.i(
            TAG,
            "[$instanceIdentity][$deviceId][Receive-UTC] " +
                    "format = ${asTime(longUtcTimestamp)}   (${longUtcTimestamp})"
        )
        // The listener runs before starterUtcTimestamp is assigned, so inside the callback that
        // field still holds its previous value.
        onReceiveRealTimestamp?.accept(longUtcTimestamp)
        starterUtcTimestamp = longUtcTimestamp
    }

    init {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][init] created.")
    }

    /**
     * 当前视频清晰度
     */
    fun currentVideoResolution(): Int {
        return resolution
    }

    /**
     * Query the supported resolutions,
     * usually to display and allow user to switch by selecting it.
     */
    fun querySupportedResolutions(consumer : Consumer<Resp<List<LiveResolutions>>>) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][querySupportedResolutions] ...")
        // When disconnected, the consumer gets error -1 right away and no instruction is sent.
        if (deviceFacade.connected()) {
            // The raw byte reply goes to parseResolutions together with the caller's consumer,
            // which receives the final result there.
            deviceFacade.instruct.create(
                32804 // 0x8024
            ).send<ByteArray> { parseResolutions(it, consumer) }
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][querySupportedResolutions] sent")
        } else {
            consumer.accept(Resp.error(-1, "device not connected"))
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][querySupportedResolutions] device not connected")
        }
    }

    /**
     * 切换视频清晰度
     */
    @Deprecated("Use setVideoResolution() instead", level = DeprecationLevel.WARNING)
    fun setQuality(quality: LiveQuality) {
    }
    /**
     * 切换视频清晰度
     */
    fun switchVideoResolution(liveResolutions: LiveResolutions) {
        // Goes through the open Int overload, so a subclass override also applies here.
        switchVideoResolution(liveResolutions.value)
    }

    /**
     * 切换视频清晰度
     */
    open fun switchVideoResolution(resolutions: Int) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][setVideoResolution] resolutions = $resolutions")
        // Stored before the connection check, so when disconnected only the stored value changes
        // and startVideo applies it later.
        resolution = resolutions
        deviceFacade.cameraDoNotUseMe?.let {
            if (it.isConnected) {
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][setVideoResolution] resolution = $resolution")
                // Always targets index 0; ChannelDeviceLiveMediaSource overrides this method to
                // use its cameraIndex.
                CameraCMDHelper(it).setStreamCtrlCMD(
                    0,
                    resolution
                )
            }
        }
    }

    fun parseResolutions(
        resp: Resp<ByteArray>,
        callback : Consumer<Resp<List<LiveResolutions>>>
    ) {
        // A failed query is reported as error -1 with the original code and message in the text,
        // not as the default list.
        if (!resp.success) {
            val errorMessage = "query failed (${resp.code} ${resp.message})"
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][parseResolutionsConfiguration] $errorMessage")
            callback.accept(Resp.error(-1, errorMessage))
            return
        }
        /*
         * Default resolutions.
         */
        val defaultResolutions = arrayListOf(
            LiveResolutions(HD_LABEL, 1),
            LiveResolutions(SD_LABEL, 5)
        )

        // Stays empty when the feature is absent, which leads to the default list below. A parse
        // failure is reported as an error instead.
        var resolutionsConfig = ""
        var deviceFeatureSettings: DeviceFeatureSettings.DeviceFeatureSettingsResp? = null
        try {
            // If resp.data is null, the !! throws, and the catch below reports it as a parse
            // error.
            deviceFeatureSettings =
                JSON.parseObject(
                    resp.data!!,
                    DeviceFeatureSettings.DeviceFeatureSettingsResp::class.java
                )
            deviceFeatureSettings?.feature?.let {
                TGLog.i(
                    TAG,
                    "[$instanceIdentity][$deviceId][parseResolutionsConfiguration] Features : $it"
                )
            }
            deviceFeatureSettings?.setting?.let {
                TGLog.i(
                    TAG,
                    "[$instanceIdentity][$deviceId][parseResolutionsConfiguration] Settings : $it"
                )
            }
            // A missing feature map, a missing key or null parsed settings all give an empty
            // string, which leads to the default HD/SD list.
            resolutionsConfig = deviceFeatureSettings?.feature?.get(RESOLUTIONS_KEY) ?: ""
        } catch (throwable: Throwable) {
            TGLog.i(
                TAG,
                "[$instanceIdentity][$deviceId][parseResolutionsConfiguration] error parse : ${throwable.message}"
            )
            // Any exception ends with error -1, and the default list is not offered in this case.
            callback.accept(Resp.error(-1, "parse as json failed : ${throwable.message}"))
            return
        }

        if (TextUtils.isEmpty(resolutionsConfig)) {
            /*
             * Return the default resolution
             */
            TGLog.i(
                TAG,
                "[$instanceIdentity][$deviceId][parseResolutionsConfiguration] " +
                        "no configuration, use default: $defaultResolutions"
            )
            callback.accept(Resp.success(defaultResolutions))
            return
        }
        TGLog.i(
            TAG,
            "[$instanceIdentity][$deviceId][parseResolutionsConfiguration] resolutionsConfig = $resolutionsConfig"
        )

        // The config is a '+'-separated list of labels; digits are dropped before splitting.
        resolutionsConfig = resolutionsConfig.filterNot(
            Char::isDigit
        )
        // For example, "HD+SD" gives ["HD", "SD"]; a config made only of digits becomes empty here
        // and splits into one empty label.
        val names: List<String> = resolutionsConfig.split("+")
        TGLog.i(
            TAG,
            "[$instanceIdentity][$deviceId][parseResolutionsConfiguration] values = $resolutionsConfig"
        )
        TGLog.i(
            TAG,
            "[$instanceIdentity][$deviceId][parseResolutionsConfiguration] names = $names"
        )
        if (names.isEmpty()) {
            callback.accept(Resp.success(defaultResolutions))
            return
        }
        val protocolCode: MutableList<Int> = mutableListOf()
        var index = 0
        names.forEach {
            // Each code depends only on the number of labels and the label's position, never on
            // the label text.
            protocolCode.add(resolutionForIndex(names.size, index))
            index++
        }
        val liveResolution: List<LiveResolutions> = names.mapIndexed { i, s ->
            LiveResolutions(s, protocolCode[i])
        }
        TGLog.i(
            TAG,
            "[$instanceIdentity][$deviceId][parseResolutionsConfiguration] resolutions = $liveResolution"
        )
        callback.accept(Resp.success(liveResolution))
    }

    // Maps the position of a label in the device's list to a stream resolution code.
    fun resolutionForIndex(
        total: Int,
        index: Int
    ): Int {
        // The order of checks decides ties: a single label gets 1, and with two labels index 1 is
        // last and gets 5 before the middle check (2/2 = 1) can give 3.
        if(index == 0) {
            return 1
        }
        if(index == total - 1) {
            return 5
        }
        // Middle position, e.g. three labels give 1, 3, 5 and five labels give 1, 2, 3, 4, 5.
        if(index == total/2) {
            return 3
        }
        if(index == 1) {
            return 2
        }
        if(index == 3) {
            return 4
        }
        // Any other position gets 5, e.g. four labels give 1, 2, 3, 5 and six labels give 1, 2, 5,
        // 3, 5, 5.
        return 5
    }

    override fun playType(): Int {
        return 2
    }

    override fun setSpeed(speed: Speed) {
        // Live playback has no speed control, so the request is only logged.
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][setSpeed] ignored.")
    }

    override fun startAudio() {
        deviceFacade.cameraDoNotUseMe?.let {
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][startAudio] ")
            // Audio starts only when a camera exists and reports itself connected; otherwise the
            // disconnect is only logged.
            if (it.isConnected) {
                it.startAudio()
            } else {
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][startAudio]   |__ Not connected.")
            }
        }
    }

    override fun stopAudio() {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][stopAudio] ")
        if (deviceFacade.connected()) {
            deviceFacade.cameraDoNotUseMe?.let {
                it.stopAudio()
            }
        } else {
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][stopAudio]   |__ Not connected.")
        }
    }

    override fun startVideo() {
        deviceFacade.cameraDoNotUseMe?.let {
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][startVideo] resolution = $resolution")
            // Guards against restarting a show that is already running; in that case only the two
            // flags are logged.
            if (it.isConnected && it.isRunningLiveVideo.not()) {
                // Attached before startShow, so a UTC time reported as the show starts can reach
                // onUtcTimeReceived.
                it.onLiveUtcTimeReceived = utcTimeConsumer
                it.startShow()
                CameraCMDHelper(it).setStreamCtrlCMD(
                    0,
                    resolution
                )
            } else {
                TGLog.i(
                    TAG,
                    "[$instanceIdentity][$deviceId][startVideo]     |__ connected = ${it.isConnected} , internalRunning = ${it.isRunningLiveVideo}"
                )
            }
        }
    }

    override fun stopVideo() {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][stopVideo] ")
        if (deviceFacade.connected()) {
            deviceFacade.cameraDoNotUseMe?.let {
                it.stopShow()
            }

            deviceFacade.cameraDoNotUseMe?.let {
                // Detached after stopping; when the facade is not connected this branch is skipped
                // and the consumer stays attached.
                it.onLiveUtcTimeReceived = null
            }
        } else {
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][stopVideo]   |__ Not connected.")
        }
    }
}
