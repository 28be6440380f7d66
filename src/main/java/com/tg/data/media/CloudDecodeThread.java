/*
 * Runs as a Runnable on its own thread. Producers call addData to queue encrypted segments, and
 * run() takes them one at a time, decrypts and parses each, and passes every frame to the listener
 * in stream order. The volatile running flag must be set by resume() before run() starts, because
 * run() returns at once while it is false. stop() and forceStopped end work after the current
 * frame or segment. The queue is shared between producer and worker, and all listener calls happen
 * on the worker thread.
 */
package com.tg.data.media;

import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts and demuxes cloud-recording segments. A segment is DES/ECB/PKCS5 ciphertext under the
 * device's key (its first 8 UTF-8 bytes, zero-padded); the plain text is a run of frames, each
 * {type byte (0 video, 1 audio), codec int, flags int, timestamp long (ms), length int, data},
 * big-endian. Frames go to the listener as they are read; a segment that does not decrypt or
 * ends inside a frame is a file error. When the queue runs dry the empty listener is called.
 */
public class CloudDecodeThread implements Runnable {
    private static final String TAG = "CloudDecodeThread";
    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_AUDIO = 1;

    private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
    private OnCloudDecodeListener listener;
    private OnCloudDecodeEmptyListener emptyListener;
    private String desKey = "";
    private volatile boolean running;
    /** Set once the thread is abandoned: nothing more reaches the listeners. */
    public volatile boolean forceStopped;

    public void setListener(OnCloudDecodeListener listener) {
        this.listener = listener;
    }

    public void setEmptyListener(OnCloudDecodeEmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    public void setDesKey(String desKey) {
        // Null is turned into the empty string so decode() can always call getBytes on the key.
        this.desKey = desKey == null ? "" : desKey;
    }

    /**
     * Call this before the thread starts; run() checks running first and exits immediately if it
     * is false.
     */
    public void resume() {
        running = true;
    }

    /**
     * Only clears the flag. A run() blocked in queue.take() stays blocked until another segment
     * arrives or the thread is interrupted.
     */
    public void stop() {
        running = false;
    }

    /**
     * Drops segments not yet taken; a segment already being decoded is not affected.
     */
    public void clearData() {
        queue.clear();
    }

    public void addData(byte[] data) {
        queue.offer(data);
    }

    @Override
    public void run() {
        while (running && !forceStopped) {
            byte[] segment;
            try {
                // Blocks until a segment is queued; an interrupt ends the loop.
                segment = queue.take();
            } catch (InterruptedException e) {
                break;
            }
            decode(segment);
            // Fires after each segment that leaves the queue empty, so it can fire several times
            // when data arrives in bursts; a stop during decoding suppresses it.
            if (queue.isEmpty() && running && !forceStopped && emptyListener != null) {
                emptyListener.onCloudDecodeEmpty();
            }
        }
        TGLog.i(TAG, "[run] stopped");
    }

    private void decode(byte[] segment) {
        byte[] plain;
        try {
            // A new cipher is built for every segment, so no cipher state carries over from one
            // segment to the next.
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            byte[] key = Arrays.copyOf(desKey.getBytes(StandardCharsets.UTF_8), 8);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"));
            // A wrong key or a length that is not a multiple of 8 surfaces here as an exception,
            // which is reported as a file error.
            plain = cipher.doFinal(segment);
        } catch (Exception e) {
            TGLog.i(TAG, "[decode] decrypt failed: " + e);
            if (listener != null) listener.onCloudDecodeFileError();
            return;
        }
        // Sent only after decryption succeeds, and before the first frame of the segment.
        if (listener != null) listener.onCloudDecodeFileStart();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(plain));
        try {
            // A stop ends parsing between frames, and no error is reported for the frames left
            // unread.
            while (in.available() > 0 && running && !forceStopped) {
                int type = in.readUnsignedByte();
                AVFrames frame = new AVFrames();
                frame.setMediaCodec(in.readInt());
                frame.setFlags(in.readInt());
                frame.setTimestamp(in.readLong());
                // The header is 21 bytes (1+4+4+8+4), so a frame with 100 data bytes takes 121. A
                // negative length throws NegativeArraySizeException, and a length past the end
                // makes readFully throw EOFException; frames delivered before that stay delivered.
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                frame.setData(data);
                // Without a listener the frame is still read in full, which keeps the stream
                // aligned. Type values other than 0 and 1 are read and dropped.
                if (listener == null) continue;
                if (type == TYPE_AUDIO) {
                    listener.onCloudDecodeAudioData(frame);
                } else if (type == TYPE_VIDEO) {
                    listener.onCloudDecodeVideoData(frame);
                }
            }
        } catch (IOException | NegativeArraySizeException e) {
            TGLog.i(TAG, "[decode] bad segment: " + e);
            if (listener != null) listener.onCloudDecodeFileError();
        }
    }
}
