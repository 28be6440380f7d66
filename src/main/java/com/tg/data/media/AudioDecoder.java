/*
 * Producers call addAudio from any thread. start creates the AudioTrack and a single playing
 * thread that takes frames from a bounded queue; stop ends that thread and releases the track.
 * Each frame goes first to onRecordFile and the sync controller. It is then decoded and played
 * only if it is G.711A and speed is 1, so recording and sync go on while audio is unheard.
 */
package com.tg.data.media;

import androidx.core.util.Consumer;

import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Plays a device's audio frames: G.711A (codec 0x8A) is decoded to 16-bit PCM and written to an
 * {@link AVPlayerUtils} AudioTrack on the decoder's own thread. The played timestamp is published
 * to the {@link AvSyncController} so video can follow audio. Audio is heard only at 1x speed.
 */
public class AudioDecoder {
    private static final String TAG = "AudioDecoder";
    /** G.711 A-law, the devices' audio codec. */
    public static final int CODEC_G711A = 0x8A;
    /** Frames waiting longer than this are dropped so audio stays live. */
    private static final int MAX_QUEUE = 50;

    private final LinkedBlockingQueue<AVFrames> audioQueue = new LinkedBlockingQueue<>();
    private final AVPlayerUtils player = new AVPlayerUtils();
    private volatile Thread thread;
    private volatile boolean running = false;
    private volatile boolean muteOn = false;
    private volatile int speed = 1;
    private volatile long videoSyncPts = 0;
    private boolean communicationMode = false;
    private AvSyncController avSyncController;

    public volatile boolean paused = false;
    public Consumer<AVFrames> onRecordFile;

    public void addAudio(AVFrames frame) {
        if (frame == null || frame.getData() == null) {
            return;
        }
        // When 50 frames are waiting, the oldest is dropped before the new one is added, so the
        // backlog does not keep growing.
        if (audioQueue.size() >= MAX_QUEUE) {
            audioQueue.poll();
        }
        audioQueue.offer(frame);
    }

    public synchronized void start() {
        // A second start is ignored, so the track and the thread are created once per start-stop
        // cycle.
        if (running) {
            return;
        }
        running = true;
        // Applied before initAudioTrack, so setAudioPlayInCommunicationMode takes effect only on
        // the next start. Mute is then reapplied to the new track.
        player.setEnableTalkback(communicationMode);
        player.initAudioTrack();
        player.mute(muteOn);
        thread = new Thread(this::playLoop, "audio-decoder");
        thread.start();
        TGLog.i(TAG, "[start]");
    }

    public synchronized void stop() {
        running = false;
        if (thread != null) {
            // The interrupt wakes a waiting poll or pause sleep, so the thread returns without
            // waiting for its timeout.
            thread.interrupt();
            thread = null;
        }
        audioQueue.clear();
        player.releaseAudioTrack();
        TGLog.i(TAG, "[stop]");
    }

    public void clear() {
        // Drops queued and already buffered audio but leaves the thread and the track running.
        audioQueue.clear();
        player.clear();
    }

    public void setMuteOn(boolean mute) {
        muteOn = mute;
        player.mute(mute);
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setAvSyncController(AvSyncController avSyncController) {
        this.avSyncController = avSyncController;
    }

    /** The timestamp video has reached; logged against the audio position. */
    public void setVideoSyncPts(long pts) {
        this.videoSyncPts = pts;
    }

    /** Voice-call output (two-way talk) instead of media output; read when the track is made. */
    public void setAudioPlayInCommunicationMode(boolean enable) {
        this.communicationMode = enable;
    }

    /**
     * Turns off automatic gain on the played voice. This decoder applies no gain of its own, so
     * the choice is only logged.
     */
    public void setAudioAgcDisable(boolean disable) {
        TGLog.i(TAG, "[setAudioAgcDisable] " + disable);
    }

    private void playLoop() {
        while (running) {
            AVFrames frame;
            try {
                // The 100 ms timeout makes the loop re-check running even when no audio arrives.
                frame = audioQueue.poll(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                return;
            }
            if (frame == null) {
                continue;
            }
            // While paused, the dequeued frame is held and checked every 10 ms, then played once
            // playback resumes; stop also ends the wait.
            while (paused && running) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
            }
            play(frame);
        }
    }

    private void play(AVFrames frame) {
        Consumer<AVFrames> recorder = onRecordFile;
        if (recorder != null) {
            recorder.accept(frame);
        }
        AvSyncController sync = avSyncController;
        if (sync != null) {
            // Recording and sync happen before the codec check, so they see every frame, including
            // AAC frames that are never played.
            sync.setAudioSyncTimeUs(frame.getTimestamp());
            sync.setHasAudioSync(true);
        }
        if (frame.getMediaCodec() != CODEC_G711A) {
            TGLog.d(TAG, "[play] unsupported codec " + frame.getMediaCodec());
            return;
        }
        byte[] data = frame.getData();
        short[] pcm = new short[data.length];
        // A-law uses one byte per sample, so 320 bytes decode into 320 16-bit samples.
        G711A.decode(data, 0, data.length, pcm);
        // At other speeds the frame is decoded but not written, so audio stays silent without
        // stalling the loop.
        if (speed == 1) {
            player.playAudioTrack(pcm, 0, frame.getTimestamp());
        }
        TGLog.d(TAG, "[play] pts " + frame.getTimestamp() + " video pts " + videoSyncPts);
    }
}
