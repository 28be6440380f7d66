/*
 * videoSync runs on the decoder thread for each frame. It rebuilds the codec when a new surface
 * was bound, creates a codec only on a key frame, queues the frame, and drains every ready output
 * buffer to the surface. Surface and size fields are written and read on different threads, hence
 * volatile, while codec is guarded by codecLock so stop() can release it mid-stream. Size changes,
 * whether from the codec's output format or from the SPS when no codec exists, go through
 * updateSize.
 */
package com.tg.data.media;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;
import android.view.TextureView;

import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;

import java.nio.ByteBuffer;

/**
 * H.264 (78) and H.265 (80) through Android's MediaCodec ({@link MediaCodecDecoder}), drawn to the
 * TextureView's surface. Where no codec can be made (no MediaCodec on the host), the picture size
 * is still read from the H.264 SPS so that size and first-frame notices work; nothing is drawn.
 */
public class HardwareVideoDecoder extends VideoDecoder {
    private static final String TAG = "HardwareVideoDecoder";
    private static final int DEFAULT_WIDTH = 1280;
    private static final int DEFAULT_HEIGHT = 720;

    private final int codecType;
    private final MediaCodecDecoder mediaCodecDecoder = new MediaCodecDecoder();
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private MediaCodec codec;
    /**
     * Set when creating the codec throws, so creation is not retried on every key frame; it is
     * cleared only when a new surface is bound.
     */
    private boolean codecUnavailable = false;
    private volatile Surface surface;
    /** A new surface was bound; the decoder thread rebuilds the codec on it. */
    private volatile boolean surfaceChanged = false;
    /** Decoding (decoder thread) and release (any thread) take turns on the codec. */
    private final Object codecLock = new Object();
    private volatile int videoWidth = 0;
    private volatile int videoHeight = 0;

    public HardwareVideoDecoder(int codecType) {
        this.codecType = codecType;
        this.nCodeId = codecType;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void start() {
        super.start();
        // Frames are decoded as soon as the decoder runs; a surface, when bound, gets the picture.
        isInit = true;
    }

    @Override
    public synchronized void initMediaSync(TextureView textureView, int nCodeId) {
        super.initMediaSync(textureView, nCodeId);
        SurfaceTexture texture = textureView.getSurfaceTexture();
        if (texture != null) {
            // A TextureView whose texture is not ready yet leaves both surface and surfaceChanged
            // as they were.
            surface = new Surface(texture);
            surfaceChanged = true;
        }
        isInit = true;
    }

    @Override
    public synchronized void initMediaSync(Surface handlerSurface, int dispWidth, int dispHeight, int nCodeId) {
        super.initMediaSync(handlerSurface, dispWidth, dispHeight, nCodeId);
        surface = handlerSurface;
        // Set even when the same surface is passed again, so every call forces a codec rebuild on
        // the next frame.
        surfaceChanged = true;
        isInit = true;
    }

    @Override
    public boolean isIFrame(AVFrames media) {
        // Only a flags value of exactly 1 counts as a key frame; a frame with any other bits set
        // does not.
        return media.getFlags() == 1;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public void videoSync(AVFrames media) {
        byte[] data = media.getData();
        if (data == null || data.length == 0) {
            return;
        }
        // The rendered frame also goes to the recording, if one is running.
        recordFile(media);
        synchronized (codecLock) {
            if (surfaceChanged) {
                surfaceChanged = false;
                // The old codec was configured with the previous surface, so it is dropped and the
                // next key frame builds one on the new surface.
                releaseCodecLocked();
                codecUnavailable = false;
            }
            // Creating the codec only on a key frame means decoding starts from a decodable
            // picture; delta frames before it are skipped.
            if (codec == null && !codecUnavailable && isIFrame(media)) {
                createCodec();
            }
            if (codec == null) {
                // Without a codec, only H.264 key frames yield a size; an H.265 stream stays at 0
                // x 0.
                if (MediaCodecDecoder.isH264(codecType) && isIFrame(media)) {
                    int[] size = H264Sps.size(data);
                    if (size != null) {
                        updateSize(size[0], size[1]);
                    }
                }
                return;
            }
            try {
                // Waits up to 10 ms for an input buffer; if none frees up, this frame is dropped
                // without an error.
                int inputIndex = codec.dequeueInputBuffer(10_000);
                if (inputIndex >= 0) {
                    ByteBuffer input = codec.getInputBuffer(inputIndex);
                    input.clear();
                    // A frame larger than the buffer throws here, and the catch below releases the
                    // codec.
                    input.put(data);
                    // Timestamps arrive in milliseconds and MediaCodec takes microseconds, so 40
                    // ms becomes 40000.
                    codec.queueInputBuffer(inputIndex, 0, data.length, media.getTimestamp() * 1000, 0);
                }
                // Drains without waiting; outputs not ready yet are picked up on a later frame.
                int outputIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
                while (outputIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        onOutputFormat(codec.getOutputFormat());
                    } else if (outputIndex >= 0) {
                        // Renders when a surface exists, otherwise just returns the buffer. Each
                        // output is shown as soon as it is dequeued, with no timing against audio.
                        codec.releaseOutputBuffer(outputIndex, surface != null);
                    }
                    outputIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
                }
            } catch (Exception e) {
                TGLog.e(TAG, "[videoSync] decode failed: " + e);
                // Rebuilt at the next key frame.
                releaseCodecLocked();
            }
        }
    }

    private void createCodec() {
        try {
            // Until a size is known, 1280 x 720 is used only to configure the codec; the real size
            // arrives with the output format.
            int w = videoWidth > 0 ? videoWidth : DEFAULT_WIDTH;
            int h = videoHeight > 0 ? videoHeight : DEFAULT_HEIGHT;
            mediaCodecDecoder.initMediaCodec(surface, w, h, codecType);
            codec = mediaCodecDecoder.getMediaCodec();
        } catch (Throwable e) {
            TGLog.e(TAG, "[createCodec] no codec for " + codecType + ": " + e);
            codec = null;
            // Blocks further attempts until a new surface is bound.
            codecUnavailable = true;
        }
    }

    private void onOutputFormat(MediaFormat format) {
        int width = format.getInteger(MediaFormat.KEY_WIDTH);
        int height = format.getInteger(MediaFormat.KEY_HEIGHT);
        // The crop keys are inclusive, hence the + 1: crop-left 0 and crop-right 1919 give 1920.
        if (format.containsKey("crop-right") && format.containsKey("crop-left")) {
            width = format.getInteger("crop-right") - format.getInteger("crop-left") + 1;
        }
        if (format.containsKey("crop-bottom") && format.containsKey("crop-top")) {
            height = format.getInteger("crop-bottom") - format.getInteger("crop-top") + 1;
        }
        updateSize(width, height);
    }

    private void updateSize(int width, int height) {
        // Non-positive sizes and repeated sizes are ignored, so listeners hear each distinct size
        // once.
        if (width <= 0 || height <= 0 || (width == videoWidth && height == videoHeight)) {
            return;
        }
        TGLog.i(TAG, "[format-changed] " + width + " x " + height);
        videoWidth = width;
        videoHeight = height;
        alignWidth = toEvenNumber(width);
        alignHight = toEvenNumber(height);
        if (formatChangedListener != null) {
            formatChangedListener.onMediaFormatChanged();
        }
    }

    /**
     * For callers outside videoSync, which already holds the lock.
     */
    private void releaseCodec() {
        synchronized (codecLock) {
            releaseCodecLocked();
        }
    }

    private void releaseCodecLocked() {
        if (codec != null) {
            // Released through mediaCodecDecoder, which created the codec; clearing codec lets the
            // next key frame make a new one.
            mediaCodecDecoder.release();
            codec = null;
        }
    }

    @Override
    public void stop() {
        super.stop();
        // Takes codecLock, so it waits for any frame being decoded to finish first.
        releaseCodec();
    }
}
