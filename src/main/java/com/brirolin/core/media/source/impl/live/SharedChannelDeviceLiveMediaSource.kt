/*
 * Runs extra streams on a shared channel, on top of the inherited live stream, with one stream for
 * each camera index held in cameraIndexSet. startVideo runs the parent start first and then opens
 * every index in the set. stopVideo closes every index and then runs the parent stop. Single
 * indexes can be added or dropped while video runs, and switchVideoResolution sends a new
 * resolution for one index.
 */
package com.brirolin.core.media.source.impl.live

import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.CameraCMDHelper
import com.tg.appcommon.android.TGLog

open class SharedChannelDeviceLiveMediaSource(
    deviceFacade: DeviceFacade
): DeviceLiveMediaSource(deviceFacade) {

    companion object {
        @Deprecated("")
        private const val TAG = "_MediaSource__Device_Live_Shared_Channel"
    }

    /**
     * The set starts with index 0, so a plain startVideo opens channel 0. Adding an index that is
     * already present keeps one entry but still reopens its stream.
     */
    val cameraIndexSet = hashSetOf(0)

    private val lock = Any()

    private fun startChannelStream(cameraIndex: Int) {
        // Does nothing when the facade has no camera. Otherwise it opens the index and then sends
        // the current resolution for that index.
        deviceFacade.cameraDoNotUseMe?.let { camera ->
            camera.startShowOnSharedChannel(cameraIndex)
            CameraCMDHelper(camera).setStreamCtrlCMD(cameraIndex, this.resolution)
        }
    }

    private fun stopChannelStream(cameraIndex: Int) {
        deviceFacade.cameraDoNotUseMe?.let { camera ->
            camera.stopShowOnSharedChannel(cameraIndex)
        }
    }

    override fun startVideo() {
        super.startVideo()
        synchronized(lock) {
            cameraIndexSet.forEach { cameraIndex ->
                startChannelStream(cameraIndex)
            }
        }
    }

    fun startVideoOnShareChannel(cameraIndex: Int) {
        cameraIndexSet.add(cameraIndex)
        startChannelStream(cameraIndex)
    }

    override fun stopVideo() {
        synchronized(lock) {
            cameraIndexSet.forEach {
                stopChannelStream(it)
            }
        }
        super.stopVideo()
    }

    fun stopVideoOnShareChannel(cameraIndex: Int) {
        cameraIndexSet.remove(cameraIndex)
        stopChannelStream(cameraIndex)
    }

    /**
     * The first log prints the old resolution. The new value is stored even when the camera is
     * disconnected, so the next startChannelStream uses it.
     */
    open fun switchVideoResolution(cameraIndex: Int, resolutions: Int) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][setVideoResolution] current cameraIndex = $cameraIndex , resolution = $resolution")
        this.resolution = resolutions
        deviceFacade.cameraDoNotUseMe?.let { camera ->
            if (camera.isConnected) {
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][setVideoResolution] cameraIndex = $cameraIndex , resolution = ${this.resolution}")
                CameraCMDHelper(camera).setStreamCtrlCMD(cameraIndex, this.resolution)
            }
        }
    }
}
