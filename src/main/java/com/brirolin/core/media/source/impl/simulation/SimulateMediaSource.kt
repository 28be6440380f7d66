/*
 * Simulates a media source that streams a fixed bitmap as video and raw bytes from a file as
 * audio. start() runs ProducerLoop on its own thread. Each pass sleeps 10 ms, adds 40 to a made-up
 * timestamp and, while produceEnabled is set, sends one PNG video frame and the next 320-byte
 * audio chunk to listeners. The stream ends when stop() clears running or when readAudioFrame sets
 * readOffset to -1 at the end of the file or on an unreadable file.
 */
package com.brirolin.core.media.source.impl.simulation

import android.graphics.Bitmap
import android.util.Log
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.media.source.MediaFrame
import com.brirolin.core.media.source.MediaSource
import com.tg.data.http.entity.AVFrames
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.RandomAccessFile

class SimulateMediaSource(private val path: String, private val bitmap: Bitmap) : MediaSource() {
    private var producerTask: Runnable? = null
    private var producerThread: Thread? = null
    @Volatile
    private var running = false

    /**
     * Never reset, so a restarted source continues from its last timestamp.
     */
    private var currentTimestamp: Long = 0
    private var readOffset: Long = 0

    private val timestampStep = 40 //25fps
    /**
     * Bytes per audio frame; a file shorter than this gives no audio frame and ends the stream on
     * the first read.
     */
    private val audioChunkSize = 320

    inner class ProducerLoop : Runnable {
        override fun run() {
            // Ends on stop() or on the readOffset -1 end-of-audio marker, whichever comes first.
            while (running && readOffset != -1L) {
                Thread.sleep(10)
                currentTimestamp += timestampStep
                if (produceEnabled) {
                    val frame = createVideoFrame(currentTimestamp)
                    Log.i("asdasdasfdxx", "======run: ${frame.data.getTimestamp()} ${frame.data.data.size}")
                    notifyVideoFrame(frame)
                }
                if (produceEnabled) {
                    val frame = readAudioFrame(currentTimestamp)
                    if (frame != null) {
                        Log.i("asdasdasfdxx", "run: ${frame.data.getTimestamp()} ${frame.data.data.size}")
                        notifyAudioFrame(frame)
                    }
                }
            }
        }
    }

    /**
     * Reopens the file on every call and closes it after reading. A file that cannot be opened is
     * reported and ends the stream; any other exception yields null with readOffset unchanged.
     */
    fun readAudioFrame(timestamp: Long): MediaFrame? {
        try {
            val file = try {
                RandomAccessFile(path, "r")
            } catch (e: FileNotFoundException) {
                readOffset = -1
                sourceObtainStatusListener?.accept(Ret.error(-1, "audio file not readable: ${e.message}"))
                return null
            }
            var result = -1
            val buffer = ByteArray(audioChunkSize)
            try {
                // Only whole chunks are read. For a 1000-byte file, chunks start at 0, 320 and
                // 640; at 960, 960+320 exceeds 1000, so result stays -1 and the stream ends.
                if (readOffset + audioChunkSize <= file.length()) {
                    file.seek(readOffset)
                    result = file.read(buffer, 0, audioChunkSize)
                }
            } finally {
                file.close()
            }
            if (result != -1) {
                readOffset += audioChunkSize
                // frame type 2: audio, codec 138
                val audioFrame = AVFrames(2, buffer, timestamp)
                audioFrame.setMediaCodec(138)
                return MediaFrame(audioFrame)
            } else {
                readOffset = -1
            }
        } catch (ignored: Throwable) {
        }
        return null
    }

    /**
     * The bitmap is encoded once, on first use, and the same bytes go into every video frame.
     */
    private var pngBytes: ByteArray? = null
    private fun createVideoFrame(timestamp: Long): MediaFrame {
        if (pngBytes == null) {
            val outputStream = ByteArrayOutputStream()
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            pngBytes = outputStream.toByteArray()
        }
        // frame type 1: video, codec 79
        val videoFrame = AVFrames(1, pngBytes!!, timestamp)
        videoFrame.setMediaCodec(79)
        return MediaFrame(videoFrame)
    }

    fun start() {
        if (running) {
            return
        }
        // Waits for the previous loop to exit before resetting the offset, so an old thread cannot
        // read with the new state.
        producerThread?.join()
        // Must be set before the thread starts, or the loop condition would fail at once.
        running = true
        readOffset = 0
        producerThread = Thread(ProducerLoop()).also { it.start() }
    }

    fun stop() {
        // Does not wait for the thread; it exits after its current pass.
        running = false
        readOffset = 0
    }
}
