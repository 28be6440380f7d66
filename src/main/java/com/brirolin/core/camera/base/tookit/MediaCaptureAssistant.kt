/*
 * Takes payloads from the media paths. append() checks the switch and directory at call time and
 * queues the write on one background thread. Writes therefore happen in call order, and the caller
 * does not wait for the disk.
 */
package com.brirolin.core.camera.base.tookit

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executors

/**
 * Debug capture of the media a camera exchanges: when enabled and given a directory, sent audio,
 * received video (per sub type and codec) and played audio are appended to raw files there.
 */
object MediaCaptureAssistant {
    @Volatile
    var enabled: Boolean = false

    @Volatile
    var directory: File? = null

    private val writer = Executors.newSingleThreadExecutor()

    fun enqueueSentAudio(data: ByteArray) = append("sent_audio.g711a", data)

    fun enqueueReceivedVideo(codec: Int, keyFrame: Boolean, data: ByteArray, subType: Int) {
        // Only codec numbers 78 and 80 get a named suffix; others keep the number, so codec 96 on
        // sub type 0 writes received_video_0.codec96.
        val suffix = when (codec) {
            78 -> "h264"
            80 -> "h265"
            else -> "codec$codec"
        }
        append("received_video_$subType.$suffix", data)
    }

    fun enqueuePlayedAudio(data: ShortArray) {
        // Little-endian 16-bit PCM: sample 0x1234 becomes bytes 0x34, 0x12.
        val bytes = ByteArray(data.size * 2)
        data.forEachIndexed { i, s ->
            bytes[2 * i] = s.toByte()
            bytes[2 * i + 1] = (s.toInt() shr 8).toByte()
        }
        append("played_audio.pcm", bytes)
    }

    private fun append(name: String, data: ByteArray) {
        val dir = directory
        if (!enabled || dir == null) {
            return
        }
        // Each write opens the file in append mode, so captures accumulate across sessions until
        // the files are deleted.
        writer.execute {
            dir.mkdirs()
            FileOutputStream(File(dir, name), true).use { it.write(data) }
        }
    }
}
