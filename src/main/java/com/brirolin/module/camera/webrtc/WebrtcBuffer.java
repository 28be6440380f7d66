/*
 * Hands data from WebRTC callbacks to blocking reader threads. Commands go to one queue,
 * connection statuses to another, and frames to a queue per channel that is created when that
 * channel first reports. Reads poll with a timeout and return null, or -1 for status, on timeout
 * or interruption. The send methods forward to a Peer and return -1 when there is none.
 */
package com.brirolin.module.camera.webrtc;

import android.os.Build;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

public class WebrtcBuffer {
    public final LinkedBlockingQueue commandQueue = new LinkedBlockingQueue();
    public final LinkedBlockingQueue statusQueue = new LinkedBlockingQueue();
    /**
     * Maps a frame type or channel number to its own queue.
     */
    public final HashMap frameQueues = new HashMap<Integer, LinkedBlockingQueue>();

    /**
     * Empties every queue, then drops the frame queues, so readFrameData returns null at once
     * until new frames arrive. Per-queue clearing runs only on API 24 and later; the map is
     * cleared in every case.
     */
    public void clear() {
        statusQueue.clear();
        commandQueue.clear();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                frameQueues.forEach((BiConsumer<Integer, BlockingQueue>) (key, value) -> value.clear());
            }
        } catch (Exception e) {
        }
        frameQueues.clear();
    }

    public int getRtcStatus(long timeout) {
        try {
            // Each status is taken by exactly one caller. For example, startConnect's two waits
            // consume the answer marker and then the connection status.
            final Integer status = (Integer) statusQueue.poll(timeout, TimeUnit.MILLISECONDS);
            if (status != null) {
                return status;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public byte[] readCmd(int timeout) {
        try {
            return (byte[]) commandQueue.poll(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public byte[] readFrameData(int videoId, int timeout) {
        BlockingQueue queue = (BlockingQueue) frameQueues.get(videoId);
        if (queue == null) {
            return null;
        }

        try {
            return (byte[]) queue.poll(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;

    }

    public void revAVFrame(int type, byte[] buf) {
        // A null buf still creates the queue for its type, so later reads on that channel wait for
        // the timeout instead of returning at once.
        BlockingQueue queue = (BlockingQueue) frameQueues.get(type);
        if (queue == null) {
            queue = new LinkedBlockingQueue();
            frameQueues.put(type, queue);
        }
        if (buf == null) {
            return;
        }
        queue.add(buf);
    }

    public void revCmdData(byte[] buf) {
        if (buf != null) {
            commandQueue.add(buf);
        }
    }

    public int sendAudio(Peer peer, byte[] buf) {
        if (peer != null) {
            return peer.sendAudio(buf);
        }

        return -1;
    }

    public int sendCmd(Peer peer, byte[] buf) {
        if (peer != null) {
            return peer.sendCmd(buf);
        }

        return -1;
    }

    public void updateStatus(int status) {
        // The queue is unbounded, so statuses nobody reads stay queued until clear is called.
        statusQueue.add(status);
    }
}
