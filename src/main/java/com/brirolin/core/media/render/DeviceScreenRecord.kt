/*
 * Records a device's audio and video frames into one reused cache MP4 file, then copies that file
 * into the shared video collection of the media store. start() picks a recorder from the width,
 * height, codec and isScale settings, clears the old cache and begins writing. appendVideo and
 * appendAudio then feed frames under a shared lock, dropping everything until a video frame with
 * flags == 1 arrives. finish() ends the recorder and marks the cache ready only when the file
 * holds data, after which export() copies it out; the asynchronous finish(path, consumer) runs
 * both steps on a pool thread.
 */
package com.brirolin.core.media.render

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

import androidx.core.util.Consumer

import com.brirolin.base.toolkit.GlobalApplicationContext
import com.brirolin.base.toolkit.TGThreadPool
import com.brirolin.core.video.Mp4Core
import com.brirolin.module.media.play.util.FileUtil
import com.tg.appcommon.android.TGLog
import com.tg.data.http.entity.AVFrames
import com.tg.data.media.VideoFileBaseRecorder
import com.tg.data.media.VideoFileMp4WriterRecorder
import com.tg.data.media.VideoFileScaleJpgRecorder
import com.tg.data.media.VideoFileScaleRecorder

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * 设备录像，先录制到缓存文件，再拷贝到媒体库
 */
class DeviceScreenRecord(private val context: Context) {
    /**
     * Every recording writes to the same cache file name, so start() deletes any earlier cache
     * before a new recording begins.
     */
    companion object {
        const val TAG = "DeviceScreenRecord_"
        const val MP4_CACHE_FILE_NAME = "video_record_temp.mp4"
    }

    /**
     * Only onComplete is abstract, so a lambda can serve as the observer. This class posts all
     * three callbacks to the main looper.
     */
    fun interface RecordStatusObserver{
        fun onComplete(success: Boolean)
        fun onStart() {}
        fun onDurationUpdate(duration: Long) {}
    }
    /**
     * Guards gotKeyFrame, recordIndex, duration and lastTimestamp across appendAudio, appendVideo
     * and finish(), which can be called from different threads.
     */
    private val lock: Lock = ReentrantLock()
    var recordStatusObserver: RecordStatusObserver? = null
    /**
     * Handle returned by recorder.begin. A value of 0 means no recording is active, so frames are
     * written only while it is non-zero, and finish() resets it to 0 on every path.
     */
    private var recordIndex = 0L
    private var recorder: VideoFileBaseRecorder? = null
    /**
     * Set to true only by finish() when the cache file is non-empty, and cleared by start().
     * export() refuses to run while it is false.
     */
    var isCacheReady = false
    private var cacheFile = File(FileUtil.getDiskFileDir(context, MP4_CACHE_FILE_NAME).absolutePath)
    /**
     * Keeps a second export() from starting while one is running. It is reset on both of export's
     * return paths.
     */
    private var exporting = false
    // 将设备的编码类型转换为录像使用的编码类型
    var codecId = 0
        set(value) {
            // For example, a device value of 79 is stored as 12, which isJpegCodec() accepts. A
            // value of 10 and any unlisted value are kept unchanged.
            field = when (value) {
                10 -> 10
                78 -> 1
                79 -> 12
                80 -> 13
                else -> value
            }
        }
    /**
     * Stays false until a video frame with flags == 1 arrives. start() resets it so each recording
     * waits for its own first such frame.
     */
    private var gotKeyFrame: Boolean = false
    val isStarted: Boolean get() = recordIndex != 0L
    /**
     * Sum of the timestamp gaps between consecutive video frames. For example, timestamps 1000,
     * 1040 and 1080 give 80.
     */
    private var duration = 0L
    /**
     * A value of 0 means there is no previous frame, so the first frame adds nothing to duration.
     */
    private var lastTimestamp = 0L
    /**
     * Observer callbacks are posted here so they run on the main thread, even though frames and
     * finishing arrive on other threads.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * When either this value or witdh is 0, start() falls back to the MP4 writer recorder.
     */
    var height = 0
    var witdh = 0
    var isScale = false


    private fun notifyDuration() {
        recordStatusObserver?.onDurationUpdate(duration)
    }

    private fun notifyExportSucceeded() {
        recordStatusObserver?.onComplete(true)
    }

    private fun notifyExportFailed() {
        recordStatusObserver?.onComplete(false)
    }

    private fun notifyFinishFailed() {
        recordStatusObserver?.onComplete(false)
    }

    private fun notifyStart() {
        recordStatusObserver?.onStart()
    }

    /**
     * Tests the converted codecId, so it compares against the values the setter produces, not the
     * raw device values.
     */
    private fun isJpegCodec(): Boolean {
        return codecId == 12 || codecId == 10
    }

    /**
     * Audio arriving before the first video frame with flags == 1 is discarded, as is audio that
     * arrives while no recording is active.
     */
    fun appendAudio(avFrames: AVFrames) {
        lock.lock()
        if (!gotKeyFrame) {
            lock.unlock()
            return
        }

        if (recordIndex != 0L) {
            recorder?.writeAudio(avFrames)
        }
        lock.unlock()
    }

    /**
     * The local codecId shadows the property and comes from the frame itself. A frame whose codec
     * is 0 is not written but still adds to duration.
     */
    fun appendVideo(avFrames: AVFrames) {
        lock.lock()
        val codecId = avFrames.mediaCodec
        // Captures the state before this frame, so onStart is posted only on the change from no
        // key frame to key frame.
        val isFirstKey = gotKeyFrame
        if (avFrames.flags == 1) {
            gotKeyFrame = true
        }
        if (!isFirstKey && gotKeyFrame) {
            mainHandler.post { notifyStart() }
        }
        if (!gotKeyFrame) {
            lock.unlock()
            return
        }
        if (recordIndex != 0L && codecId != 0) {
            recorder?.writeVideo(avFrames)
        }
        // Duration keeps growing even while recordIndex is 0, as long as key frames have been
        // seen.
        if (lastTimestamp != 0L) {
            val dur = avFrames.timestamp - lastTimestamp
            duration += dur
            mainHandler.post { notifyDuration() }
        }
        lastTimestamp = avFrames.timestamp
        lock.unlock()
    }

    /**
     * Copies in 5 KB chunks and closes both streams in the finally block. Any Throwable, including
     * one from a null file, is logged and turned into false.
     */
    fun copyFile(sourceFile: File?, targetFile: File?): Boolean{
        var bis: BufferedInputStream? = null
        var bos: BufferedOutputStream? = null
        try {
            try {
                bis = BufferedInputStream(FileInputStream(sourceFile))
                bos = BufferedOutputStream(FileOutputStream(targetFile))
                val buff = ByteArray(5 * 1024)
                var length :Int
                while ((bis.read(buff).also { length = it }) != -1) {
                    bos.write(buff, 0, length)
                }
                bos.flush()
            } finally {
                bis?.close()
                bos?.close()
            }
        } catch (throwable: Throwable) {
            TGLog.i(TAG, "copyFile: err $throwable")
            return false
        }
        return true
    }

    /**
     * 把sourceFile复制到媒体库中，以targetFile的文件名保存到targetRelativePath目录下
     * @param sourceFile 源文件
     * @param targetFile 目标文件，取其文件名
     */
    fun copyVideoFileToDCIM(
        sourceFile: File?,
        targetFile: File?,
        targetRelativePath: String = Environment.DIRECTORY_DCIM
    ): Boolean {
        // Creates a new row in the primary external video collection, then streams the source file
        // into it. Only the name of targetFile is used, falling back to video.mp4, and the file is
        // placed under targetRelativePath. A null insert result returns false before any copy; a
        // null stream throws an IOException that is caught below, also giving false.
        try {
            val videoCollection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            val contentResolver = GlobalApplicationContext.application().contentResolver
            val videoDetails = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, targetFile?.name ?: "video.mp4")
                put(MediaStore.Images.Media.MIME_TYPE, "video/mp4")
                put(MediaStore.Images.Media.RELATIVE_PATH, targetRelativePath)
            }

            val sourceFileUri = Uri.fromFile(sourceFile)
            val newVideoUri = contentResolver.insert(videoCollection, videoDetails) ?: run {
                TGLog.e(TAG, "Failed to create new MediaStore record.")
                return false
            }

            contentResolver.openInputStream(sourceFileUri).use { inputStream ->
                contentResolver.openOutputStream(newVideoUri).use { outputStream ->
                    if (inputStream == null || outputStream == null) {
                        throw IOException("Cannot open source or destination stream.")
                    }
                    inputStream.copyTo(outputStream)
                }
            }
            return true
        } catch (e: Exception) {
            TGLog.e(TAG, "Error occurred while copying video file.", e)
            return false
        }
    }

    /**
     * Needs a ready cache and no export in progress. The file goes to the media store under DCIM
     * with the file name of sdDirPath. For example, a path ending in a.mp4 produces a DCIM entry
     * named a.mp4. A scan broadcast is then sent for sdDirPath itself.
     */
    fun export(sdDirPath: String): Boolean {
        if (!isCacheReady) {
            TGLog.i(TAG, "saveVideoToSdCard: cache not ready.")
            return false
        }

        if (exporting) {
            TGLog.i(TAG, "saveVideoToSdCard: already exporting.")
            return false
        }

        TGLog.i(TAG, "saveVideoToSdCard: exporting ...")

        exporting = true
        val targetFilePath = File(sdDirPath)

        if (targetFilePath.parentFile != null && !targetFilePath.parentFile.exists()) {
            targetFilePath.parentFile.mkdirs()
        }

        TGLog.i(TAG, "saveVideoToSdCard: getInstance ")
        val sdCardVideoFile = File(sdDirPath)
        val ret = copyVideoFileToDCIM(cacheFile, sdCardVideoFile)
        TGLog.i(TAG, "saveVideoToSdCard: ret = $ret")
        TGLog.i(TAG, "saveVideoToSdCard: sdCardVideoFile = $sdCardVideoFile")
        if (!ret) {
            exporting = false
            return false
        }
        val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        scanIntent.data = Uri.fromFile(sdCardVideoFile)
        context.sendBroadcast(scanIntent)
        exporting = false
        return true
    }

    /**
     * The consumer is called on the pool thread, while the observer is called on the main thread.
     */
    fun finish(path: String, consumer: Consumer<Boolean>) {
        TGLog.i(TAG, "[finish] path = $path")
        TGThreadPool.execute{
            finishAndExport(path, consumer)
        }
    }

    /**
     * Export runs only after finish() succeeds. Each of the three outcomes reports false or true
     * to both the consumer and the observer.
     */
    private fun finishAndExport(path: String, consumer: Consumer<Boolean>) {
        val finishSuc = finish()
        if (finishSuc) {
            val ret = export(path)
            if (ret) {
                TGLog.i(TAG, "[finish] export success")
                consumer.accept(true)
                mainHandler.post { notifyExportSucceeded() }
            } else {
                TGLog.i(TAG, "[finish] export failed")
                consumer.accept(false)
                mainHandler.post { notifyExportFailed() }
            }
        } else {
            TGLog.i(TAG, "[finish] finish failed")
            consumer.accept(false)
            mainHandler.post { notifyFinishFailed() }
        }
    }

    /**
     * Recorder choice: if width or height is 0, the MP4 writer is used. Otherwise a JPEG codec
     * selects the scaled JPG recorder, then isScale selects the scale recorder, and the base
     * recorder is the fallback. For example, 1280x720 with codecId 12 uses the scaled JPG recorder
     * whatever isScale is.
     */
    fun start(): Boolean {
        if (cacheFile.parentFile != null && !cacheFile.parentFile.exists()) {
            cacheFile.parentFile.mkdirs()
        }
        if (cacheFile.exists()) {
            TGLog.i(TAG, "[start] remove exist cache.")
            cacheFile.delete()
        }
        Mp4Core.init()
        if (witdh == 0 || height == 0) {
            recorder = VideoFileMp4WriterRecorder().apply {
                width = this@DeviceScreenRecord.witdh
                height = this@DeviceScreenRecord.height
            }
        } else {
            if (isJpegCodec()) {
                recorder = VideoFileScaleJpgRecorder().apply {
                    width = this@DeviceScreenRecord.witdh
                    height = this@DeviceScreenRecord.height
                }
            } else if (isScale) {
                recorder = VideoFileScaleRecorder().apply {
                    width = this@DeviceScreenRecord.witdh
                    height = this@DeviceScreenRecord.height
                }
            } else {
                recorder = VideoFileBaseRecorder().apply {
                    height = this@DeviceScreenRecord.height
                    width = this@DeviceScreenRecord.witdh
                }
            }
        }
        // Frame state is reset after begin, so a recording always starts with no key frame, zero
        // duration and a cache that is not marked ready. Returns true only when begin gave a
        // non-zero handle.
        recordIndex =recorder!!.begin(cacheFile.absolutePath, codecId)
        gotKeyFrame = false
        isCacheReady = false
        duration = 0L
        lastTimestamp = 0L
        TGLog.i(
            TAG,
            "[start] started, recordIndex = $recordIndex, codec = $codecId"
                    + " RecorderName = " + recorder!!.name
        )
        TGLog.i(TAG, "[start] width = $witdh, height = $height")
        return recordIndex != 0L
    }

    /**
     * Ends the recorder under the lock, so no frame is written at the same time. It succeeds only
     * if the cache exists with length above 0; in that case it marks the cache ready and
     * broadcasts a scan of it. Returns false when no recording was active.
     */
    fun finish(): Boolean {
        TGLog.i(TAG, "[finish] ")
        lock.lock()
        if (recordIndex != 0L) {
            recorder?.end()
            TGLog.i(TAG, "finishMp4Writer: mp4 writer end on file = $cacheFile")
            if (!cacheFile.exists() || cacheFile.length() <= 0) {
                recordIndex = 0L
                TGLog.i(TAG, "finishMp4Writer: file not exist")
            } else {
                TGLog.i(TAG, "finishMp4Writer: cache file ok, notify write success")
                isCacheReady = true
                val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                scanIntent.data = Uri.fromFile(cacheFile)
                context.sendBroadcast(scanIntent)
                recordIndex = 0L
                lock.unlock()
                return true
            }
        }
        recordIndex = 0L
        lock.unlock()
        return false
    }
}
