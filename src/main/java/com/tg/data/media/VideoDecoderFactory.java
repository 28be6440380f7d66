/*
 * Two static create methods, where the one-argument form passes false for capability. Only the
 * codec id decides which decoder class is returned.
 */
package com.tg.data.media;

import com.tg.appcommon.android.TGLog;

/**
 * Picks the video decoder for a device codec id: JPEG pictures (79 MJPEG, 10) or MediaCodec
 * (78 H.264, 80 H.265 and anything else).
 */
public class VideoDecoderFactory {
    private static final String TAG = "VideoDecoderFactory";

    public static VideoDecoder create(int codec) {
        return create(codec, false);
    }

    /**
     * @param capability the render asks for the device's decoding capability to be used; the
     *                   hardware decoder is that capability.
     */
    public static VideoDecoder create(int codec, boolean capability) {
        TGLog.i(TAG, "[create] codec = " + codec + ", capability = " + capability);
        // capability does not affect the choice; both values give the same decoder for a given id.
        if (codec == 79 || codec == 10) {
            return new MjpegVideoDecoder();
        }
        // Unknown ids also land here, and HardwareVideoDecoder passes the id on to
        // MediaCodecDecoder unchanged.
        return new HardwareVideoDecoder(codec);
    }
}
