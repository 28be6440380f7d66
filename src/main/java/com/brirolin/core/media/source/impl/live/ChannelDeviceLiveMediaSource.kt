/*
 * Drives live video for one camera lens over a chosen transport channel, where the parent class
 * always uses stream index 0. startVideo puts the inherited frame callback into the camera's
 * listener map under videoTransportChannel, starts the live show on that channel, then sends a
 * stream-control command for cameraIndex and the current resolution. stopVideo removes that
 * listener and stops the same channel, so both fields should be set before startVideo and left
 * unchanged until stopVideo.
 */
package com.brirolin.core.media.source.impl.live

import android.annotation.SuppressLint
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.CameraCMDHelper
import com.tg.appcommon.android.TGLog

/*
 * 设备直播源
 */
@SuppressLint("LongLogTag")
class ChannelDeviceLiveMediaSource(deviceFacade: DeviceFacade) : DeviceLiveMediaSource(deviceFacade) {

    companion object {
        @Deprecated("")
        const val TAG = "_MediaSource__Device_Live_Channel"
    }

    var videoTransportChannel = 2

    var cameraIndex = 0

    override fun startVideo() {
        deviceFacade.cameraDoNotUseMe?.let {
            // Returns without doing anything unless the camera is connected and not already
            // running live video, so a repeated call neither re-registers nor restarts.
            if (!(it.isConnected && !it.isRunningLiveVideo)) {
                return
            }
            TGLog.i(TAG, "[$instanceIdentity][startVideo] resolution = $resolution, videoTransportChannel = $videoTransportChannel, cameraIndex = $cameraIndex")

            // Registered before the show starts, so frames arriving on this channel find a
            // listener.
            deviceFacade.cameraDoNotUseMe?.onICameraAVListenerMap?.put(videoTransportChannel, internalDeprecatedFramesCallback)

            it.startLiveShow(videoTransportChannel, cameraIndex)

            CameraCMDHelper(it).setStreamCtrlCMD(
                cameraIndex,
                resolution
            )
        }
    }

    override fun stopVideo() {
        if (deviceFacade.connected()) {
            TGLog.i(TAG, "[$instanceIdentity][stopVideo] ")

            // Looked up by the current videoTransportChannel; if the field changed after
            // startVideo, the old entry stays in the map.
            deviceFacade.cameraDoNotUseMe?.onICameraAVListenerMap?.remove(videoTransportChannel)

            deviceFacade.cameraDoNotUseMe?.stopLiveShow(videoTransportChannel)
        }
    }

    /**
     * 切换视频清晰度
     */
    override fun switchVideoResolution(resolutions: Int) {
        TGLog.i(TAG, "[$instanceIdentity][setVideoResolution] resolutions = $resolutions")
        // Stored even when disconnected, so the next startVideo sends this value.
        resolution = resolutions
        deviceFacade.cameraDoNotUseMe?.let {
            if (it.isConnected) {
                TGLog.i(TAG, "[$instanceIdentity][setVideoResolution] resolution = $resolution")
                // Targets cameraIndex, where the parent always targets index 0.
                CameraCMDHelper(it).setStreamCtrlCMD(
                    cameraIndex,
                    resolution
                )
            }
        }
    }
}
