/*
 * Plays mono 16-bit PCM through a streaming AudioTrack at a settable sample rate. Incoming chunks
 * are merged in audioBuffer until their total exceeds minBufSize, then written at once and play()
 * is called. rawPlaybackHeadSize counts every short received so isAudioMinBufferFulled can compare
 * it with the playback head. initAudioTrackBySampeRate and setEnableTalkback only store values, so
 * they must come before initAudioTrack to take effect.
 */
package com.tg.data.media;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.util.Log;

import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.core.camera.base.tookit.MediaCaptureAssistant;
import com.tg.appcommon.android.TGLog;

public class AVPlayerUtils {
    private static final String TAG = "AVPlayerUtils";
    public static final String TALK_BACK_2_WAY = "talk_back_2_way";
    public static final int CHANNEL_OUT_CONFIG = AudioFormat.CHANNEL_OUT_MONO;
    public static final int AUDIO_FORMAT_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * Sample rate in Hz, read by initAudioTrack; 8000 unless initAudioTrackBySampeRate changes it.
     */
    private int mFrequency = 8000;
    private AudioTrack mAudioTrack;
    private boolean isMute = false;
    private boolean enableTalkback = false;

    private boolean isInit = false;
    private boolean mStopped = true;
    private short[] audioBuffer;        //补包用buffer
    private int minBufSize;
    /**
     * Total shorts received by playAudioTrack since the last init, clear or release, including
     * those still pending in audioBuffer.
     */
    private long rawPlaybackHeadSize = 0;

    /**
     * Samples in 150 ms at the given rate, which for mono output is also the frame count. For
     * example, 8000 * 150 / 1000 = 1200, and 44100 gives 6615.
     */
    public static int bufferDurationLength(int frequency) {
        return frequency * 1 * 150 / 1000; //缓冲时长，150ms对应的buffer数量
    }
    /**
     * 获取数据合并缓存
     */
    private short[] getAudioBuffer(short[] shorts) {
        // Appends the chunk to pending data and returns the merged array only once its length
        // exceeds minBufSize; otherwise it keeps the data and returns null. With minBufSize 1200
        // and 320-short chunks: 320, 640 and 960 are kept, then 1280 is returned and the buffer
        // emptied. A first chunk is held by reference and never returned alone.
        if (audioBuffer != null) {
            short[] tempShorts = new short[audioBuffer.length + shorts.length];
            System.arraycopy(audioBuffer, 0, tempShorts, 0, audioBuffer.length);
            System.arraycopy(shorts, 0, tempShorts, audioBuffer.length, shorts.length);
            audioBuffer = null;
            if (tempShorts.length > minBufSize) {
                return tempShorts;
            } else {
                audioBuffer = tempShorts;
            }
        } else {
            audioBuffer = shorts;
        }
        return null;
    }

    private int getMinBufferSize() {
        return AudioTrack.getMinBufferSize(mFrequency, CHANNEL_OUT_CONFIG, AUDIO_FORMAT_ENCODING);
    }

    /**
     * The count resets even when no track is ready. Otherwise queued data is flushed, the track
     * stopped and pending chunks dropped; the next write in playAudioTrack calls play() again.
     */
    public void clear() {
        rawPlaybackHeadSize = 0;
        if (!isAudioReady()) {
            return;
        }
        mAudioTrack.flush();
        mAudioTrack.stop();
        audioBuffer = null;
        TGLog.d("AudioSync pause");
    }

    public void initAudioTrack() {
        // Any previous track is released first, so only one AudioTrack is held.
        if (mAudioTrack != null) {
            releaseAudioTrack();
        }
        minBufSize = getMinBufferSize();

        int bufferLength = bufferDurationLength(mFrequency);
        // minBufSize becomes the larger of AudioTrack's reported minimum and the 150 ms length; it
        // is both the track's buffer size and getAudioBuffer's threshold.
        minBufSize = Math.max(minBufSize, bufferLength);

        TGLog.i(TAG, "AudioRecorder minBuffersize = " + minBufSize + " bufferLength:" + bufferLength);

        rawPlaybackHeadSize = 0;
        audioBuffer = null;
        TGLog.i(TAG, "AVPlayerutils initAudioTrack success");

        // Talkback, set by the TALK_BACK_2_WAY preference or by setEnableTalkback, sends output
        // through the voice-call stream with a new audio session id. Otherwise the track plays on
        // the music stream.
        if(PreferenceUtil.getBoolean(GlobalApplicationContext.application(),TALK_BACK_2_WAY,false) || enableTalkback){
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_VOICE_CALL)
                    .build();

            AudioFormat mAudioFormat = new AudioFormat.Builder()
                    .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(mFrequency)
                    .build();

            AudioManager audioManager = (AudioManager) GlobalApplicationContext.application().getSystemService(Context.AUDIO_SERVICE);
            int sessionId = audioManager.generateAudioSessionId();

            mAudioTrack = new AudioTrack(
                    audioAttributes,
                    mAudioFormat,
                    minBufSize,
                    AudioTrack.MODE_STREAM,
                    sessionId
            );
        }else {
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                    mFrequency,
                    CHANNEL_OUT_CONFIG,
                    AUDIO_FORMAT_ENCODING,
                    minBufSize,
                    AudioTrack.MODE_STREAM);
        }

        // Reapplies the stored mute flag, so a mute set before or across re-creation still holds.
        mute(this.isMute);
    }

    public void initAudioTrackBySampeRate(int mSampleRate) {
        this.mFrequency = mSampleRate;
    }

    /**
     * With no track it reports full. Frames still queued are rawPlaybackHeadSize minus the
     * playback head, and the buffer is full when that exceeds its size in frames. For example,
     * 4000 counted, 2500 played, size 1200 gives 1500 > 1200, so full. An exception reports not
     * full.
     */
    public synchronized boolean isAudioMinBufferFulled() {
        if (mAudioTrack == null) return true;
        boolean isFulled = true;
        try {
            long numFramesPlayed = mAudioTrack.getPlaybackHeadPosition();
            long handleSize = (rawPlaybackHeadSize - numFramesPlayed);
            // Before API 23, minBufSize is halved instead, at two bytes per 16-bit mono frame.
            int bufferSizeInFrames = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? mAudioTrack.getBufferSizeInFrames() : minBufSize / 2;
            TGLog.d(TAG, "getAudioTimeUs numFramesPlayed = " + numFramesPlayed + " bufferSizeInFrames:" + bufferSizeInFrames + " framesRemaining:" + handleSize);
            isFulled = !(handleSize <= bufferSizeInFrames);
        } catch (Exception e) {
            TGLog.e(TAG, "getAudioTimeUs error:" + e.getMessage());
            isFulled = false;
        }
        return isFulled;
    }

    public boolean isAudioReady() {
        return mAudioTrack != null && mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED;
    }

    /**
     * Stores the flag even without a track so initAudioTrack can apply it later. Errors from
     * setVolume are caught and logged.
     */
    public void mute(boolean mute) {
        TGLog.i(TAG, "[mute] " + mute);
        isMute = mute;
        if (mAudioTrack != null) {
            try {
                if (isMute) {
                    mAudioTrack.setVolume(0.0f);
                } else {
                    mAudioTrack.setVolume(1f);
                }
            } catch (Throwable t) {
                TGLog.i(TAG, "[mute] ERROR " + Log.getStackTraceString(t));
            }
        }
    }

    public void playAudioTrack(short[] shorts, int offsetInShorts, long pts) {
        // Null or empty input, and input arriving before a track is ready, is dropped without
        // being counted.
        if (shorts == null || shorts.length == 0) {
            return;
        }
        if (!isAudioReady()) {
            return;
        }
        try {
            // Counted before buffering, so shorts still held in audioBuffer already count as
            // queued in isAudioMinBufferFulled.
            rawPlaybackHeadSize += shorts.length;
            short[] localShorts = getAudioBuffer(shorts);
            if (localShorts != null) {
                // offsetInShorts is applied to the merged array; the length is what follows it.
                mAudioTrack.write(localShorts, offsetInShorts, localShorts.length - offsetInShorts);
                // play() follows every write, so playback resumes after clear has stopped the
                // track.
                mAudioTrack.play();
            }
            // The capture assistant gets each incoming chunk as it arrives, whether or not it has
            // been written yet.
            if (MediaCaptureAssistant.INSTANCE.getEnabled()) {
                MediaCaptureAssistant.INSTANCE.enqueuePlayedAudio(shorts);
            }
            TGLog.d(TAG, "AudioSync play pts:" + pts + " minBufSize " + minBufSize + " audioBuffer size:" + (audioBuffer == null ? 0 : audioBuffer.length));
        } catch (Exception e) {
            TGLog.e(TAG, "AudioSync play error:" + e.getMessage());
        }
    }

    /**
     * Only a ready track is flushed, stopped and released, but the field and count reset in every
     * case, so isAudioReady is false until initAudioTrack runs.
     */
    public void releaseAudioTrack() {
        if (isAudioReady()) {
            mAudioTrack.flush();
            mAudioTrack.stop();
            mAudioTrack.release();
        }
        rawPlaybackHeadSize = 0;
        mAudioTrack = null;
    }

    public void setEnableTalkback(boolean enableTalkback) {
        this.enableTalkback = enableTalkback;
    }

    public void startAudioTrack() {
        // Starts playback only in STATE_INITIALIZED; a null or uninitialized track is left alone.
        if (mAudioTrack != null && mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            mAudioTrack.play();
        }
    }
}
