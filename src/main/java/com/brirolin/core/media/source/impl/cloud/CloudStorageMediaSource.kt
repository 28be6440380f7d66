/*
 * Plays cloud-stored device video by downloading it in 5-second segments, decrypting and decoding
 * them, and emitting frames through the MediaSource base. seek validates the time, restarts both
 * worker threads and queues a segment-aligned time. ObtainLoop takes queued times, stores them in
 * currentTime and asks ObjectStorageService to fetch them. ossObserver hands accepted data to
 * CloudDecodeThread and calls seekNext to queue the following segment, while decodeListener
 * forwards decoded frames. setDataSource must come before seek; it also calls stop, so nothing
 * downloads again until the next seek.
 */
package com.brirolin.core.media.source.impl.cloud

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.brirolin.base.toolkit.DateUtil
import com.brirolin.base.toolkit.asTime
import com.brirolin.core.camera.base.tookit.ConsoleEvents
import com.brirolin.core.camera.base.tookit.MediaCaptureAssistant
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.manage.DeviceInfoQuery
import com.brirolin.core.device.manage.DeviceTimezone
import com.brirolin.core.media.source.MediaFrame
import com.brirolin.core.media.source.MediaSource
import com.brirolin.core.media.source.impl.Speed
import com.brirolin.iot.core.cloud.storage.ObjectStorageService
import com.brirolin.iot.core.cloud.storage.Observer
import com.tg.appcommon.android.TGLog
import com.tg.data.http.entity.AVFrames
import com.tg.data.media.CloudDecodeThread
import com.tg.data.media.OnCloudDecodeEmptyListener
import com.tg.data.media.OnCloudDecodeListener
import java.util.TimeZone
import java.util.concurrent.LinkedBlockingQueue

/**
 *  云存视频数据源
 */
class CloudStorageMediaSource(
    private val context: Context,
    _deviceId: String,
) : MediaSource() {

    // 配置已准备好
    private var configReady = false

    /**
     * Set by stop() and cleared only at the end of restartThread(); enableProduce(true) restarts
     * the threads only while it is true.
     */
    private var stopped = false
    /**
     * While true, seekInternal stores its time in pausedSeekTime instead of queueing it, and
     * resume() replays that time.
     */
    private var paused = false

    var obtainStatusObserver: ObtainStatusObserver? = null

    private var objectStorage: ObjectStorageService? = null

    /**
     * Written by ObtainLoop on its own thread each time it takes a time; download callbacks
     * carrying any other time are dropped, and seekNext steps forward from it.
     */
    private var currentTime: Long = 0

    /**
     * Counts 404 failures for the current segment; reset by onConfiguredSuccess and by every
     * accepted download.
     */
    private var fileNotFoundCount = 0

    /**
     * With the default of 1, the first 404 on a segment already reports the error.
     */
    var fileNotFoundThreshold = DEFAULT_FILE_NOT_FOUND_THRESHOLD

    private var decodeThread: CloudDecodeThread? = null
    private var decodeWorker: Thread? = null
    /**
     * Guards startDecodeThread against creating a second decoder; stopDecodeThread clears it.
     */
    private var decodeStarted = false

    private var downloadWorker: Thread? = null
    private var downloadLoop: ObtainLoop? = null

    private var waitingDownload = false

    // 该视频数据源用来做数据源的范围限定
    private var dataSource: DataSource? = null

    /**
     * Separate handlers exist because removeCallbacksAndMessages(null) on one cancels only its own
     * work: pending queue offers here, and the pending End frame on endFrameHandler.
     */
    private val seekHandler = Handler(Looper.getMainLooper())
    private val notifyHandler = Handler(Looper.getMainLooper())
    private val endFrameHandler = Handler(Looper.getMainLooper())

    /**
     * Filled by seekInternal through seekHandler and drained by ObtainLoop's blocking take();
     * stop() clears it so stale times are not fetched after a restart.
     */
    private val timeQueue: LinkedBlockingQueue<Long> = LinkedBlockingQueue()

    /**
     * Filled asynchronously by init; while it is still empty, startDecodeThread refuses to start
     * and reports an error, although the download thread still starts.
     */
    private var decryptKey = ""

    /**
     * Keeps the default zone until requireTimezone succeeds; it is used to format logs and is
     * passed to the object storage service before each download.
     */
    var timeZone = TimeZone.getDefault()

    /**
     * Both requests are asynchronous, so a seek that arrives before they answer runs with an empty
     * key and the default time zone.
     */
    init {
        deviceId = _deviceId
        logI { "${logPrefix()}[init] " }

        // 拉取设备视频解密秘钥
        DeviceInfoQuery.requireVideoDecryptionKey(deviceId) { resp ->
            if (resp.success) {
                decryptKey = resp.data ?: ""
                logI { "${logPrefix()}[requireVideoDecryptionKey] success" }
            } else {
                logI { "${logPrefix()}[requireVideoDecryptionKey] failed : ${resp.code}, ${resp.message}" }
            }
        }

        // 拉取设备时区
        DeviceInfoQuery.requireTimezone(deviceId) { resp ->
            if (resp.success) {
                val deviceTimezone: DeviceTimezone? = resp.data
                // If the response data is missing or format() returns null, the previous time zone
                // stays in place.
                deviceTimezone ?: return@requireTimezone

                logI { "${logPrefix()}[requireTimezone] success:  $resp" }

                val zoneStr = deviceTimezone.format() ?: return@requireTimezone

                timeZone = zoneStr
                logI { "${logPrefix()}[requireTimezone] set as:  $timeZone" }
            } else {
                logI { "${logPrefix()}[requireTimezone] failed: ${resp.code}, ${resp.message}" }
            }
        }
    }

    private fun logPrefix(): String = "[$instanceIdentity][$deviceId]"

    private fun logI(message: String) {
        TGLog.i(TAG, "${logPrefix()}$message")
    }

    /**
     * This overload adds no prefix itself, which is why its callers build logPrefix() into the
     * message.
     */
    private fun logI(message: () -> String) {
        TGLog.i(TAG, message())
    }

    // 云存视频前进5秒
    private fun seekNext(): Boolean {
        if (!configReady) {
            logI("[seekNext] skip, oss not ready")
            return false
        }

        dataSource?.let {
            if (isAtEnd()) {
                logI("[seekNext] reach the end of data-source.")

                logI("[ObtainStatusObserver] onComplete")
                notifyHandler.post {
                    obtainStatusObserver?.onComplete()
                }

                return false
            } else {
                seekInternal(currentTime + NEXT_SEGMENT_MS)
                return true
            }
        }

        return false
    }

    /**
     * 创建解码线程
     */
    private fun startDecodeThread() {
        // Returns early without setting decodeStarted, so a later restart tries again once the key
        // has arrived.
        if (decodeStarted) {
            return
        }

        // decrypt-key 为空时, 解码线程没必要启动
        if (TextUtils.isEmpty(decryptKey)) {
            logI { "${logPrefix()}[startDecodeThread] failed, decryptKey empty" }
            sourceObtainStatusListener?.accept(Ret.error(-1, "empty decryption key"))
            return
        }

        val thread = CloudDecodeThread()
        thread.setListener(decodeListener)
        thread.setEmptyListener(decodeEmptyListener)
        thread.setDesKey(decryptKey)
        // The decoder is resumed and its listeners and key are set before it is handed to a worker
        // thread.
        thread.resume()

        decodeThread = thread

        val worker = Thread(thread)
        decodeWorker = worker
        worker.start()

        logI("[startDecodeThread] ")
        decodeStarted = true
    }

    private fun startDownloadThread() {
        logI("[startDownloadThread] ")
        val loop = ObtainLoop()
        // run is set before start() so the loop's first check passes; stopDownloadThread clears it
        // and interrupts the worker to break out of take().
        loop.run = true
        downloadLoop = loop

        val worker = Thread(loop)
        downloadWorker = worker
        worker.start()
    }

    /**
     * Disabling tears everything down. Enabling restarts the threads only after a stop, and that
     * restart queues no time, so downloading waits for the next seek.
     */
    override fun enableProduce(enable: Boolean) {
        super.enableProduce(enable)

        if (produceEnabled.not()) {
            stop()
        } else {
            // enable 时, 检查线程
            if (stopped) {
                restartThread()
            }
        }
    }

    private fun stopDecodeThread() {
        logI("[stopDecodeThread] ")

        // The decoder's data is cleared before it is stopped; the worker is then interrupted to
        // wake it if it is blocked, and any exception from interrupt() is swallowed.
        decodeThread?.apply {
            clearData()
            stop()
        }

        decodeWorker?.apply {
            kotlin.runCatching {
                if (isInterrupted.not()) {
                    interrupt()
                }
            }
        }

        decodeStarted = false
    }

    private fun stopDownloadThread() {
        logI("[stopDownloadThread] ")
        downloadLoop?.run = false

        downloadWorker?.apply {
            kotlin.runCatching {
                if (isInterrupted.not()) {
                    interrupt()
                }
            }
        }
    }

    /**
     * 暂停播放
     */
    fun pause() {
        logI { "${logPrefix()}[pause] " }
        this.paused = true
    }

    fun paused(): Boolean {
        return paused
    }

    /**
     * 恢复播放
     */
    fun resume() {
        logI { "${logPrefix()}[resume] pauseSeekTime = $pausedSeekTime" }
        this.paused = false

        // A value above 0 means a seek arrived while paused; -1 means none, and stop() resets it
        // to that.
        if (pausedSeekTime > 0) {
            // paused状态下 seek 了, 则启动后再seek
            seekInternal(pausedSeekTime)
        }
    }

    /**
     * 参数是毫秒
     */
    fun seek(time: Long) {

        val logStart = time.asTime(timeZone)

        // 播放器 seek 行为, 添加一行事件日志.
        ConsoleEvents.enqueue(
            ConsoleEvents.Level.NOTICE, deviceId, "cloud-file-download-start",
            "${logStart}至${ dataSource?.endTime?.asTime(timeZone) ?: "" }"
        )

        logI("[seek] time = $time")
        logI("[seek] time.format = $logStart")

        // Without a data source, the seek is rejected through sourceObtainStatusListener and the
        // threads are left untouched.
        dataSource ?: kotlin.run {
            logI("[seek] make sure call \"setCloudIndex()\" first")
            sourceObtainStatusListener?.accept(
                Ret.error(
                    -1,
                    "make sure you call \"setDataSource()\" first"
                )
            )
            return@seek
        }

        // The accepted range is [startTime, endTime); a null bound counts as 0, so a null endTime
        // rejects every time.
        val valid = (time >= (dataSource?.startTime ?: 0)
                && time < (dataSource?.endTime ?: 0))
        if (!valid) {
            logI("[seek] time not valid")
            sourceObtainStatusListener?.accept(
                Ret.error(-1, "time not valid within data source")
            )
            return
        }

        firstReceived = true

        // 重置播放相关的数据
        restartThread()

        // 同步Seek为文件存在的时间, 五秒为周期
        val timer = time
        // Rounds down to a 5-second boundary, then steps back one more segment. Example: time
        // 12345 gives 12 s, and 12 % 5 = 2, so (12 - 2 - 5) * 1000 = 5000. The 10-second tolerance
        // before startTime in ObtainLoop and isWithinDataSource lets this earlier segment through.
        val fixTime = (timer / MILLIS_PER_SECOND - timer / MILLIS_PER_SECOND % SEGMENT_SECONDS - SEEK_STEP_SECONDS) * MILLIS_PER_SECOND
        logI("[seek] fixTime.format = ${fixTime.asTime(timeZone)}")

        seekInternal(fixTime)
    }

    fun setDataSource(dataSource: DataSource) {
        logI("[setDataSource] source = $dataSource")
        logI("[setDataSource]     timezone = ${timeZone.id}")

        // The fields are copied into a new instance, so later changes to the caller's mutable
        // object do not move this range; the observer still receives the caller's object.
        this.dataSource = DataSource(
            startTime = dataSource.startTime,
            endTime = dataSource.endTime,
            ossId = dataSource.ossId
        )

        logI("[setDataSource]     eventStart = ${this.dataSource?.startTime?.asTime(timeZone)}")
        logI("[setDataSource]     eventEnd = ${this.dataSource?.endTime?.asTime(timeZone)}")

        logI("[ObtainStatusObserver] onDataSourceChanged.")
        notifyHandler.post {
            obtainStatusObserver?.onDataSourceChanged(dataSource)
        }

        // Threads stay down after this until seek restarts them.
        stop()
    }

    override fun playType(): Int = 1

    override fun setSpeed(speed: Speed) {
        super.setSpeed(speed)

        TGLog.i(TAG, "[setSpeed] notify speed changed.")
        // The speed change reaches consumers as a marker frame on the video path.
        notifyVideoFrame(MediaFrame.Speed())
    }

    /**
     * Threads stop first, then configReady drops and the storage service is destroyed, so
     * ObtainLoop builds a fresh one; clearing the queue last discards times that were queued
     * before the stop.
     */
    @Synchronized
    fun stop() {
        logI("[stop] ")
        stopped = true
        paused = false
        pausedSeekTime = -1

        stopDownloadThread()

        stopDecodeThread()

        configReady = false
        decodeThread?.clearData()
        decodeThread?.forceStopped = true

        objectStorage?.destroy()
        objectStorage = null

        timeQueue.clear()
    }

    /**
     * The end is reached once the next segment's start would be at or past endTime.
     */
    private fun isAtEnd(): Boolean {
        val curr = currentTime + NEXT_SEGMENT_MS
        val end = dataSource?.endTime ?: 0
        return curr >= end
    }

    /**
     * Accepts [startTime - 10 s, endTime). Example: a start of 60000 admits 50000, which covers
     * the one-segment step back made by seek.
     */
    private fun isWithinDataSource(time: Long): Boolean {
        val start = (dataSource?.startTime ?: 0) - 10000L
        val end = dataSource?.endTime ?: 0
        return time in start until end
    }

    /**
     * 重启解码与下载线程
     */
    private fun restartThread() {
        logI("[restartThread]")
        stop()
        startDecodeThread()
        startDownloadThread()
        stopped = false
    }

    // pause 状态下 SEEK 的时间, 恢复时再 seek
    private var pausedSeekTime = -1L

    // 搜索数据
    private fun seekInternal(time: Long) {
        logI { "${logPrefix()}[seekInternal] ${DateUtil.getStrToTime(time)}" }
        // Cancels offers that have not yet been posted, so rapid seeks keep only the latest one;
        // times already in timeQueue remain.
        seekHandler.removeCallbacksAndMessages(null)
        if (paused) {
            logI("[seekInternal]     PAUSE")
            pausedSeekTime = time
        } else {
            pausedSeekTime = -1
            logI("[seekInternal]     offer to queue")
            seekHandler.post {
                timeQueue.offer(time)
            }
        }
    }

    /**
     * Most callbacks are posted to the main thread through notifyHandler, but onConfiguredFailure
     * calls onError directly on the calling thread.
     */
    interface ObtainStatusObserver {

        fun onError(time: Long, code: Int, message: String)
        fun onSuccess(time: Long)
        fun onStart(time: Long)
        fun onComplete()

        fun onDataSourceChanged(dataSource: DataSource?)
    }

    private val ossObserver: Observer = object : Observer {
        // Re-queues currentTime, the segment being fetched when configuration finished, because
        // the earlier enqueue may have been refused.
        override fun onConfiguredSuccess() {
            logI("[onConfiguredSuccess] ")
            fileNotFoundCount = 0
            configReady = true
            seekInternal(currentTime)
        }

        override fun onConfiguredFailure(code: Int, message: String) {
            logI("[onConfiguredFailure] $code, $message")
            obtainStatusObserver?.onError(-1, code, message)
        }

        override fun onDownloadStart(time: Long) {
            logI("[onDownloadStart]")
            notifyHandler.post {
                obtainStatusObserver?.onStart(currentTime)
            }
        }

        // Out-of-range or stale deliveries are dropped first. An accepted segment cancels a
        // pending End frame, goes to the decoder, and chains to the next segment through seekNext.
        override fun onDownloadSuccess(data: ByteArray, time: Long) {
            // 不在数据源范围内, 去掉数据
            if (! isWithinDataSource(time)) {
                logI("[onDownloadSuccess] ignore \"${time.asTime(timeZone)}\", not-within-data-source")
                return
            }

            if (time != currentTime) {
                logI("[onDownloadSuccess] NOTICE: NOT-THE-SAME-WE-WANT: ${time.asTime(timeZone)}, expect ${currentTime.asTime(timeZone)}")
                return
            }

            ConsoleEvents.enqueue(
                ConsoleEvents.Level.INFO, deviceId, "cloud-file-download-success",
                currentTime.asTime(timeZone)
            )

            fileNotFoundCount = 0
            endFrameHandler.removeCallbacksAndMessages(null)

            decodeThread?.addData(data)
            waitingDownload = false
            logI("[onDownloadSuccess] time: ${time.asTime()} , size = ${data.size}")
            notifyHandler.post {
                obtainStatusObserver?.onSuccess(currentTime)
            }
            seekNext()
        }

        // Failures are ignored before configuration completes and for stale times. 404s are
        // counted against the threshold, and other codes are reported at once as
        // ERROR_CODE_DOWNLOAD_ERROR. Either way seekNext moves on, so a failed segment is skipped
        // rather than retried.
        override fun onDownloadFailure(code: Int, message: String, time: Long) {
            if (configReady.not()) {
                logI("[onDownloadFailure] not init.")
                return
            }

            if (time != currentTime) {
                logI("[onDownloadFailure]  NOTICE: NOT-THE-SAME-WE-WANT: ${time.asTime(timeZone)}, expect ${currentTime.asTime(timeZone)}")
                return
            }

            logI("[onDownloadFailure] $code, $message, ${time.asTime(timeZone)}")


            // 云视频文件找不到, 判断为该时间段无数据
            if (FILE_NOT_FOUND_CODE == code) {
                ++fileNotFoundCount
                if (fileNotFoundCount >= fileNotFoundThreshold) {
                    fileNotFoundCount = 0
                    logI("[onDownloadFailure] onError: File not found for $fileNotFoundThreshold times, ${currentTime.asTime(timeZone)}")

                    // Segments before startTime, such as the one reached by seek's step back, fail
                    // without notifying the observer.
                    if (currentTime >= (dataSource?.startTime ?: 0)) {
                        logI("[onDownloadFailure] onError:     notify to observer")
                        notifyHandler.post {
                            obtainStatusObserver?.onError(currentTime, FILE_NOT_FOUND_CODE, "File not found")
                        }

                        // 不一定出现, 只有当一直未找到时
                        ConsoleEvents.enqueue(
                            ConsoleEvents.Level.NOTICE, deviceId, "cloud-file-download-not-found",
                            "${currentTime.asTime(timeZone)}"
                        )
                    } else {
                        logI("[onDownloadFailure] onError:     NOT notify because not under data-source")
                    }
                }
            } else {
                val err =
                    if (TextUtils.isEmpty(message)) "下载失败 ($code)" else "$code, $message"

                ConsoleEvents.enqueue(
                    ConsoleEvents.Level.NOTICE, deviceId, "cloud-file-download-error",
                    "Error: $err"
                )
                logI("[onDownloadFailure] $err, ${currentTime.asTime(timeZone)}")
                notifyHandler.post {
                    obtainStatusObserver?.onError(currentTime, ERROR_CODE_DOWNLOAD_ERROR, err)
                }
            }
            seekNext()
        }
    }

    // 从时间队列取出时间, 交给 Object Storage 下载
    inner class ObtainLoop: Runnable {
        var run = false
        override fun run() {
            logI("[Obtain-Looping] STARTED ...")
            while (run) {
                try {
                    // currentTime is assigned before validation, so even a time rejected below
                    // becomes current and is compared against later callbacks.
                    currentTime = timeQueue.take()

                    dataSource?.let { ds ->
                        if (TextUtils.isEmpty(ds.ossId)) {
                            logI("[Obtain-Looping] empty oss id")
                            return@let
                        }

                        // The loop accepts [startTime - 10 s, endTime + 5 s), which is wider than
                        // isWithinDataSource, so some fetched data is later discarded.
                        if (currentTime < (ds.startTime ?: 0) - 10000L
                            || currentTime >= (ds.endTime ?: 0) + NEXT_SEGMENT_MS) {
                            logI("[Obtain-Looping] seek time not valid")
                            return@let
                        }

                        // The service is created lazily after each stop(); configReady stays false
                        // until enqueue succeeds or onConfiguredSuccess fires.
                        if (objectStorage == null) {
                            objectStorage =
                                ObjectStorageService(context, deviceId, ossObserver)
                            configReady = false
                            logI("[Obtain-Looping] create service.")
                        }
                        timeZone?.let { objectStorage?.setTimeZone(it) }

                        // A false result means the service is not configured yet;
                        // onConfiguredSuccess later re-queues currentTime.
                        configReady =
                            objectStorage?.enqueue(ds.ossId ?: "", currentTime) ?: false
                        if (configReady) {
                            logI("[ObtainStatusObserver] onStart, ${currentTime.asTime(timeZone)}")
                        } else {
                            logI("[Obtain-Looping] oss not init success")
                        }
                    } ?: kotlin.run {
                        logI("[Obtain-Looping] no Data-source found !")
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    logI("[Obtain-Looping] InterruptedException $e")
                }
            }
            logI("[Obtain-Looping] STOPPED.")
        }
    }

    private val decodeListener: OnCloudDecodeListener = object : OnCloudDecodeListener {
        // Frames are dropped while production is disabled, and null frames are skipped.
        override fun onCloudDecodeAudioData(avFrames: AVFrames?) {
            if (! produceEnabled) {
                return
            }

            avFrames ?: return

            notifyAudioFrame(MediaFrame(avFrames))
        }

        override fun onCloudDecodeFileError() {
            logI("[onCloudDecodeFileError] ")

            logI("[ObtainStatusObserver] onError: Decode failed")
            notifyHandler.post {
                obtainStatusObserver?.onError(
                    currentTime,
                    ERROR_CODE_DECODE_ERROR,
                    "Decode failed"
                )
            }

            ConsoleEvents.enqueue(
                ConsoleEvents.Level.NOTICE, deviceId, "cloud-file-download-error",
                "Decode Error."
            )
        }

        override fun onCloudDecodeFileStart() {
            logI("[onCloudDecodeFileStart] ")
        }

        override fun onCloudDecodeVideoData(avFrames: AVFrames?) {
            if (! produceEnabled) {
                return
            }

            avFrames ?: return

            notifyVideoFrame(MediaFrame(avFrames))

            // Every forwarded video frame is also handed to MediaCaptureAssistant.
            MediaCaptureAssistant.enqueueReceivedVideo(
                avFrames.mediaCodec,
                avFrames.isKeyFrame,
                avFrames.data,
                avFrames.subType
            )
        }
    }

    // 在解码线程走完所有数据后, 会触发该监听.
    private val decodeEmptyListener = OnCloudDecodeEmptyListener {
        logI("[OnCloudDecodeEmpty] ")

        endFrameHandler.postDelayed({
            logI("[End-Frame-Handler] invoke ...")
            logI("[ObtainStatusObserver] create END-FRAME")
            notifyVideoFrame(MediaFrame.End())
        }, END_FRAME_DELAY_MS)
    }

    /**
     * Gson maps these fields from start_time, end_time and ossid; the times are epoch
     * milliseconds, as seek expects.
     */
    data class DataSource(

        @SerializedName("start_time")
        var startTime: Long? = 0,

        @SerializedName("end_time")
        var endTime: Long? = 0,

        @SerializedName("ossid")
        var ossId: String? = ""
    )

    companion object {
        // 文件未找到错误码
        private const val FILE_NOT_FOUND_CODE = 404
        /**
         * This is the number of 404s on the current segment needed before the observer is told.
         */
        private const val DEFAULT_FILE_NOT_FOUND_THRESHOLD = 1
        private const val SEGMENT_SECONDS = 5
        private const val SEEK_STEP_SECONDS = 5
        private const val MILLIS_PER_SECOND = 1000L
        const val TAG = "_MediaSource_Cloud_"

        // 五秒一分段
        private const val NEXT_SEGMENT_MS = 5000L

        private const val UNUSED_TIMEOUT_MS = 2000L

        private const val END_FRAME_DELAY_MS = 500L

        /**
         * These codes are passed to ObtainStatusObserver.onError for download and decode failures.
         */
        const val ERROR_CODE_DOWNLOAD_ERROR = 1281
        const val ERROR_CODE_DECODE_ERROR = 1282
    }
}
