/*
 * Runs two live streams together: index 0 at the inherited resolution and index 1 at its own
 * pipResolution. startVideo starts both shows and sends a stream-control command for each, and
 * stopVideo stops both. switchPiPVideoResolution stores pipResolution and resends only the index-1
 * command, while the inherited switchVideoResolution still sets index 0. Unlike the parent's
 * startVideo, it does not attach the UTC-time consumer.
 */
package com.brirolin.core.media.source.impl.live

import android.annotation.SuppressLint
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.CameraCMDHelper
import com.tg.appcommon.android.TGLog

@Deprecated("Use ChannelDeviceLiveMediaSource instead.", level = DeprecationLevel.ERROR)
@SuppressLint("LongLogTag")
class PiPDeviceLiveMediaSource(deviceFacade: DeviceFacade) : DeviceLiveMediaSource(deviceFacade) {

    /**
     * Starts at 5, the same as the inherited resolution.
     */
    private var pipResolution = 5

    companion object {
        @Deprecated("")
        const val TAG = "_MediaSource_Live_PiP_"
    }

    override fun startVideo() {
        deviceFacade.cameraDoNotUseMe?.let {
            // Both streams start only when connected and not already running, so a repeated call
            // does nothing.
            if (it.isConnected && it.isRunningLiveVideo.not()) {
                TGLog.i(TAG, "[startVideo] resolution = $resolution")
                it.startShow()
                it.startShowMini()
                CameraCMDHelper(it).setStreamCtrlCMD(
                    0,
                    resolution
                )
                CameraCMDHelper(it).setStreamCtrlCMD(
                    1,
                    pipResolution
                )
            }
        }
    }

    override fun stopVideo() {
        if (deviceFacade.connected()) {
            TGLog.i(TAG, "[stopVideo] ")
            deviceFacade.cameraDoNotUseMe?.stopShow()
            deviceFacade.cameraDoNotUseMe?.stopShowMini()
        }
    }

    fun switchPiPVideoResolution(resolutions: Int) {
        TGLog.i(TAG, "[switchPiPVideoResolution] resolutions = $resolutions")
        // Stored even when disconnected, so the next startVideo sends it for index 1.
        pipResolution = resolutions
        deviceFacade.cameraDoNotUseMe?.let {
            if (it.isConnected) {
                TGLog.i(TAG, "[switchPiPVideoResolution] resolutionPiP = $pipResolution")
                CameraCMDHelper(it).setStreamCtrlCMD(
                    1,
                    pipResolution
                )
            }
        }
    }
}
