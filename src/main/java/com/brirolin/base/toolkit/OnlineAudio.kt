/*
 * Downloads audio from a url into a folder under the app cache dir and plays the cached file with
 * one reused MediaPlayer. download does its work inside bgCatching and reuses an existing file.
 * Otherwise it writes to a ".tmp" file and then renames it, so the final name appears only after a
 * complete write. The callback runs inside that same background block, and play uses it to reset
 * and prepare the player. destroy sets a flag that stops pending callbacks and playback starts,
 * then releases the player.
 */
package com.brirolin.base.toolkit

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import java.io.File
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.MessageDigest
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.buffer
import okio.sink

class OnlineAudio(private val context: Context) {

    private companion object {
        @Deprecated("")
        const val TAG = "OnlineAudio_"
        @Deprecated("")
        const val CACHE_DIR = "online_sound_cache"
    }

    /**
     * Set only by destroy and never cleared, so after destroy, download returns at once.
     */
    private var destroyed = false
    private var mediaPlayer: MediaPlayer? = null

    @Synchronized
    fun download(url: String, onDownloadFinished: ((File) -> Unit)?) {
        // @Synchronized covers only this check and the scheduling; the download itself runs later,
        // outside the lock.
        if (url.empty() || destroyed) return
        bgCatching {
            val cacheDir = File(context.cacheDir, CACHE_DIR)
            if (!cacheDir.exists()) cacheDir.mkdirs()

            // cached file is named after the MD5 hex of the url
            val filename = BigInteger(1, MessageDigest.getInstance("MD5").digest(url.toByteArray(Charset.forName("UTF-8")))).toString(16)
            val cacheFile = File(cacheDir, filename)
            // A file that exists is reused; it is only put in place once its download completed.
            if (cacheFile.exists()) {
                onDownloadFinished?.invoke(cacheFile)
                return@bgCatching
            }

            val request = Request.Builder().url(url).build()
            // Network and IO exceptions are swallowed by bgCatching, so on failure the callback is
            // never invoked.
            OkHttpClient().newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    return@bgCatching
                }
                response.body?.apply {
                    this.contentLength()
                    val tmpFile = File(cacheDir, "$filename.tmp")
                    tmpFile.sink().buffer().use { sink ->
                        sink.writeAll(this.source())
                        sink.flush()
                    }
                    tmpFile.renameTo(cacheFile)
                }
            }
            // Checked again because destroy may run while the download is in progress.
            if (destroyed) return@bgCatching
            // This check covers a rename that failed or a body that was empty.
            if (cacheFile.exists() && cacheFile.length() > 0) {
                onDownloadFinished?.invoke(cacheFile)
            }
        }
    }

    fun play(url: String) {
        val audio = this
        download(url) {
            // Needed because the early cached-file callback does not check the file size.
            if (!it.exists() || it.length() <= 0) return@download
            if (mediaPlayer == null) mediaPlayer = MediaPlayer()
            // Pausing and then resetting stops any earlier sound and returns the player to idle,
            // where setDataSource is allowed.
            if (mediaPlayer?.isPlaying == true) {
                mediaPlayer?.pause()
            }
            mediaPlayer?.reset()
            mediaPlayer?.apply {
                setDataSource(it.absolutePath)
                setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
                prepareAsync()
                // Playback starts only when preparation completes, and not at all once destroy has
                // run.
                setOnPreparedListener { player ->
                    if (!audio.destroyed) {
                        player.start()
                    }
                }
            }
        }
    }

    @Synchronized
    fun destroy() {
        destroyed = true
        releaseMediaPlayer()
    }

    fun clearCache() {
    }

    private fun releaseMediaPlayer() {
        mediaPlayer?.apply {
            // Errors from pause or release, such as an illegal player state, are ignored.
            try {
                if (isPlaying) pause()
                release()
            }catch (t: Throwable) {
            }
        }
    }
}
