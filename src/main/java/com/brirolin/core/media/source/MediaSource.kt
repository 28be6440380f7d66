/*
 * Holds the produce switch, playback speed and three listener sets (video frames, audio frames,
 * extended data), and fans each pushed item out to every listener in the matching set. Producers
 * call the notify methods, and consumers pair observe with unObserve calls. Each set has its own
 * lock, so delivery of one kind never blocks registration on another. The first-frame and
 * source-obtain callbacks are single fields that are replaced, not accumulated. Subclasses
 * override enableProduce, setSpeed and playType to act on the state kept here.
 */
package com.brirolin.core.media.source

import androidx.core.util.Consumer
import com.brirolin.base.toolkit.address
import com.brirolin.base.toolkit.functions.Observer
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.media.source.impl.Speed
import com.tg.appcommon.android.TGLog

open class MediaSource {

    @Deprecated(
        level = DeprecationLevel.WARNING,
        message = "video and audio will be enable together, " +
                "and NOT support separate control anymore, " +
                "use\"produceEnabled\" instead",
    )
    /**
     * Within this class it is set only by enableAudioProduce and read only by
     * isAudioProduceEnabled, and produceEnabled does not follow it.
     */
    var audioEnabled: Boolean = false

    @Deprecated(
        level = DeprecationLevel.WARNING,
        message = "video and audio will be enable together, " +
                "and NOT support separate control anymore, " +
                "use\"produceEnabled\" instead",
    )
    var videoEnabled: Boolean = false

    /**
     * Starts false; change it through enableProduce so that overriding subclasses can start or
     * stop transport.
     */
    var produceEnabled: Boolean = false

    var onFirstFrameDataReceived: Observer? = null
    var sourceObtainStatusListener: Consumer<Ret>? = null
    var deviceId: String = ""

    /**
     * The sets compare listeners with equals and hashCode, so registering an equal listener twice
     * still gives one delivery per item.
     */
    private val videoFrameListeners = HashSet<Consumer<MediaFrame>>()
    private val audioFrameListeners = HashSet<Consumer<MediaFrame>>()
    private val extendedDataListeners = HashSet<Consumer<ExtendedData>>()

    /**
     * A notify call holds its lock while every listener runs, so a slow listener delays
     * registration changes and the next item of that kind.
     */
    private val videoLock = Any()
    private val audioLock = Any()
    private val extendedDataLock = Any()
    /**
     * Cleared by the first notifyVideoFrame; setting it back to true makes
     * onFirstFrameDataReceived fire again on the next video frame.
     */
    var firstReceived = true

    val instanceIdentity = address(this)

    var internalSpeed: Speed = Speed.x1
    fun currentSpeed() = internalSpeed

    @Deprecated(
        message = "Video and audio are no longer controlled separately; " +
                "[ Please REMOVE it ]",
        replaceWith = ReplaceWith(""),
    )
    /**
     * Changes only audioEnabled and, unlike enableVideoProduce, never reaches enableProduce, so
     * production is unaffected.
     */
    open fun enableAudioProduce(enable: Boolean) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][enableAudioProduce] enable = $enable")
        audioEnabled = enable
    }

    open fun enableProduce(enable: Boolean) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][enableProduce] $enable")
        produceEnabled = enable
    }

    @Deprecated(
        message = "Video and audio are no longer controlled separately;. Use 'enableProduce' instead",
        replaceWith = ReplaceWith("enableProduce(Boolean)")
    )
    open fun enableVideoProduce(enable: Boolean) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][enableVideoProduce] enable = $enable")
        enableProduce(enable)
    }

    @Deprecated(
        message = "Video and audio are no longer controlled separately;" +
                " Use 'isProducingEnabled()' instead.",
        replaceWith = ReplaceWith("isProducingEnabled()")
    )
    fun isAudioProduceEnabled(): Boolean {
        return audioEnabled
    }

    fun isProducingEnabled(): Boolean {
        return produceEnabled
    }

    @Deprecated(
        level = DeprecationLevel.WARNING,
        message = "Use 'isProducingEnabled()' instead",
        replaceWith = ReplaceWith("isProducingEnabled()")
    )
    /**
     * Reports the shared produceEnabled flag, not videoEnabled.
     */
    fun isVideoProduceEnabled(): Boolean {
        return produceEnabled
    }

    /**
     * Listeners run synchronously on the caller's thread inside audioLock; a listener must not
     * observe or unobserve audio from inside accept, because the set is being iterated at that
     * moment.
     */
    fun notifyAudioFrame(avFrames: MediaFrame) {
        synchronized(audioLock) {
            for (l in audioFrameListeners) {
                l.accept(avFrames)
            }
        }
    }

    fun notifyExtendedData(extendedData: ExtendedData) {
        synchronized(extendedDataLock) {
            for (l in extendedDataListeners) {
                l.accept(extendedData)
            }
        }
    }

    /**
     * Listeners get the frame first, then the first-frame observer runs outside videoLock, only
     * while firstReceived is true; the flag is consumed even when no listener is registered.
     */
    fun notifyVideoFrame(avFrames: MediaFrame) {
        synchronized(videoLock) {
            for (l in videoFrameListeners) {
                l.accept(avFrames)
            }
        }
        if (firstReceived) {
            onFirstFrameDataReceived?.onChanged()
        }
        firstReceived = false
    }

    fun observeAudioFrame(listener: Consumer<MediaFrame>) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][observeAudioFrame] l = $listener")
        synchronized(audioLock) {
            // The contains check only chooses the log message, since HashSet.add already ignores a
            // duplicate.
            if (!audioFrameListeners.contains(listener)) {
                audioFrameListeners.add(listener)
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][observeAudioFrame]   |___ Added.")
            } else {
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][observeAudioFrame]   |___ Add Before.")
            }
        }
    }

    fun observeExtendedData(listener: Consumer<ExtendedData>) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][observeExtendedData] l = $listener")
        synchronized(extendedDataLock) {
            if (!extendedDataListeners.contains(listener)) {
                extendedDataListeners.add(listener)
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][observeExtendedData]   |___ Added.")
            } else {
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][observeExtendedData]   |___ Add Before.")
            }
        }
    }

    /**
     * Replaces any earlier observer; passing null stops first-frame notifications.
     */
    fun observeFirstFrameReceived(observer: Observer?) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][observeFirstFrameReceived] observer = $observer")
        this.onFirstFrameDataReceived = observer
    }

    fun observeSourceObtainStatus(consumer: Consumer<Ret>?) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][observeSourceObtainStatus] consumer = $consumer")
        this.sourceObtainStatusListener = consumer
    }

    fun observeVideoFrame(listener: Consumer<MediaFrame>) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][observeVideoFrame] l = $listener")
        synchronized(videoLock) {
            if (!videoFrameListeners.contains(listener)) {
                videoFrameListeners.add(listener)
            }
        }
    }

    open fun playType(): Int = 0

    /**
     * Only records the speed for currentSpeed; subclasses override it to apply the speed to the
     * stream.
     */
    open fun setSpeed(speed: Speed) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][setSpeed] $speed")
        this.internalSpeed = speed
    }

    fun unObserveAudioFrame(listener: Consumer<MediaFrame>) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][unObserveAudioFrame] l = $listener")
        synchronized(audioLock) {
            if (audioFrameListeners.contains(listener)) {
                audioFrameListeners.remove(listener)
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][unObserveAudioFrame]   |___ Removed.")
            } else {
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][unObserveAudioFrame]   |___ Not Found.")
            }
        }
    }

    fun unObserveExtendedData(listener: Consumer<ExtendedData>) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][unObserveExtendedData] l = $listener")
        synchronized(extendedDataLock) {
            if (extendedDataListeners.contains(listener)) {
                extendedDataListeners.remove(listener)
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][unObserveExtendedData]   |___ Removed.")
            } else {
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][unObserveExtendedData]   |___ Not Found.")
            }
        }
    }

    fun unObserveVideoFrame(listener: Consumer<MediaFrame>) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][unObserveVideoFrame] l = $listener")
        synchronized(videoLock) {
            // An unknown listener is ignored without the Not Found log that the audio and
            // extended-data variants write.
            if (videoFrameListeners.contains(listener)) {
                videoFrameListeners.remove(listener)
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][unObserveVideoFrame] removed: $listener")
            }
        }
    }

    companion object {
        const val TAG: String = "_MediaSource_"
    }
}
