/*
 * Creates, configures and starts an Android MediaCodec video decoder that draws to a Surface,
 * choosing either the device's default decoder for the MIME type or a named software decoder.
 * initMediaCodec maps the encoding type to an AVC or HEVC MIME type and calls createByCodec.
 * createByCodec asks getVideoDecoderMode for a mode, stores it in mVideoDecoderMode, then builds
 * the codec by name or by type. The stored mode is shared state: getVideoDecoderMode reads it,
 * while resetVideoDecoderMode, setVideoDecoderMode and the retry path in initMediaCodec change it,
 * so it steers the next creation. Callers get the running codec from getMediaCodec and call
 * release when done.
 */
package com.tg.data.media;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.core.camera.base.tookit.ConsoleEvents;
import com.tg.appcommon.android.TGLog;

import java.io.IOException;

public class MediaCodecDecoder {
    public static final int VIDEO_DECODER_MODE_GOOGLE = 1; // mediaCodec google方式解码
    public static final int VIDEO_DECODER_MODE_HW = 0;// mediaCodec 硬件方式解码

    public static final int VIDEO_DECODER_MODE_FFMPEG = 2; // 软件Ffmpeg解码

    /**
     * Starts as HW, but getVideoDecoderMode treats a stored GOOGLE as sticky, so this field both
     * records the current decoder and steers the next choice.
     */
    private int mVideoDecoderMode = VIDEO_DECODER_MODE_HW;
    // MediaCodec
    private MediaCodec mMediaCodec;

    private String TAG = "MediaCodecDecoder";


    /**
     * Overwrites mVideoDecoderMode on every call before creating the codec. In GOOGLE mode, any
     * type other than 78 gets the HEVC software decoder. Any previous mMediaCodec is replaced
     * without being released, which is why the retry in initMediaCodec calls release first.
     */
    private void createByCodec(String mime, int vEncType) throws IOException {
        mVideoDecoderMode = getVideoDecoderMode(mime, vEncType);
        if (isGoogleVideoDecoder()) {
            String codecName = "";
            if (isH264(vEncType)) {
                codecName = "OMX.google.h264.decoder";
            } else {
                codecName = "OMX.google.hevc.decoder";
            }
            TGLog.i(TAG, "mMediaCodec createByCodecName :" + codecName);
            mMediaCodec = MediaCodec.createByCodecName(codecName);
        } else {
            mMediaCodec = MediaCodec.createDecoderByType(mime);
            TGLog.i(TAG, "mMediaCodec createDecoderByType : " + mMediaCodec.getCodecInfo().getName());
        }
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, "", "video-decoder-create", mMediaCodec != null ? mMediaCodec.getName() : "none");

    }

    /**
     * Walks every installed codec and returns true as soon as one has exactly the lower-cased name
     * of the HEVC software decoder that createByCodec creates. Returns false if none matches.
     */
    private boolean isSupportGoogleH265() {
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            String name = codecInfo.getName().toLowerCase();
            if (name.equals("omx.google.hevc.decoder")) {
                return true;
            }

        }
        return false;
    }

    /**
     * Returns the first codec, in MediaCodecList order, whose isEncoder() is true and whose
     * supported types include mimeType (compared case-insensitively). Returns null when none does.
     * getVideoDecoderMode matches this codec's name against its name lists.
     */
    private static MediaCodecInfo selectCodec(String mimeType) {
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                String[] types = codecInfo.getSupportedTypes();
                for (int j = 0; j < types.length; j++) {
                    if (types[j].equalsIgnoreCase(mimeType)) {
                        return codecInfo;
                    }
                }

            }

        }
        return null;
    }

    public MediaCodec getMediaCodec() {
        return mMediaCodec;
    }

    /**
     * Computes a mode without storing it. Example: type 80 on API 29, with the HEVC software
     * decoder installed and a selected codec named c2.qti.hevc.encoder, fails both SDK checks,
     * then matches useGoogleHevc and returns GOOGLE. The same device without the software decoder
     * returns HW.
     */
    public  int getVideoDecoderMode(String mime, int vEncType) {
        int mode = VIDEO_DECODER_MODE_HW;
        MediaCodecInfo codecInfo = MediaCodecDecoder.selectCodec(mime);
        // A null codecInfo, or a mode already set to GOOGLE by an earlier fallback, goes to GOOGLE
        // for H.264, and for HEVC only when the Google HEVC decoder is installed, so once switched
        // the decoder stays on the software codec for later creations.
        if (codecInfo != null && mVideoDecoderMode != MediaCodecDecoder.VIDEO_DECODER_MODE_GOOGLE) {
            String name = codecInfo.getName().toLowerCase();
            if (isH264(vEncType)) {
                if (useGoogleH264(name)) {
                    mode = MediaCodecDecoder.VIDEO_DECODER_MODE_GOOGLE;

                }
            } else if (isHevc(vEncType)) {
                if (isSupportGoogleH265()) {
                    // These checks run in order and only when the HEVC software decoder exists:
                    // first an mtk name on a device matched by AppUtil up to API 27, then any
                    // device up to API 25, then the listed names or the two AppUtil device checks.
                    if (name.contains("mtk") && AppUtil.isXiaomi() && Build.VERSION.SDK_INT <= 27) {
                        mode = MediaCodecDecoder.VIDEO_DECODER_MODE_GOOGLE;
                    } else if (Build.VERSION.SDK_INT <= 25) {
                        mode = MediaCodecDecoder.VIDEO_DECODER_MODE_GOOGLE;
                    } else if (useGoogleHevc(name) || AppUtil.isVivoY31() || AppUtil.isOppoA32()) {
                        mode = MediaCodecDecoder.VIDEO_DECODER_MODE_GOOGLE;
                    }
                }
            }

        } else if (isH264(vEncType) || isSupportGoogleH265()) {
            mode = MediaCodecDecoder.VIDEO_DECODER_MODE_GOOGLE;
        }


        return mode;
    }

    public boolean isGoogleVideoDecoder() {
        return mVideoDecoderMode == VIDEO_DECODER_MODE_GOOGLE;
    }

    /**
     * mMediaCodec is not cleared, so getMediaCodec still returns the released instance until the
     * next initMediaCodec.
     */
    public void release() {
        if (mMediaCodec != null) {
            try {
                // release runs in finally, so it still runs if stop throws.
                mMediaCodec.stop();
            } catch (Exception e) {
                Log.e(TAG, "stop Exception " + e.getMessage());
                e.printStackTrace();
            } finally {
                mMediaCodec.release();
            }

        }
    }


    /**
     * Moves HW to GOOGLE and leaves GOOGLE or FFMPEG unchanged. Because getVideoDecoderMode keeps
     * GOOGLE once it is set, the next initMediaCodec picks the software decoder for H.264, and for
     * HEVC when that decoder is installed.
     */
    public void resetVideoDecoderMode() {
        if (mVideoDecoderMode == VIDEO_DECODER_MODE_HW) {
            mVideoDecoderMode = VIDEO_DECODER_MODE_GOOGLE;
        }
    }

    /**
     * No range check is made. createByCodec overwrites this value with the result of
     * getVideoDecoderMode, which only checks whether the stored value equals GOOGLE.
     */
    public  void setVideoDecoderMode(int videoDecoderMode) {
        mVideoDecoderMode = videoDecoderMode;
    }

    /**
     * The input is the lower-cased name of the codec found by selectCodec. Only this one name
     * moves H.264 to GOOGLE mode.
     */
    public boolean useGoogleH264(String name) {
        switch (name) {
            case "omx.exynos.avc.encoder":
                return true;
            default:
                return false;
        }
    }

    /**
     * Lower-cased codec names for which HEVC uses GOOGLE mode on API 26 and above. Any other name,
     * including a different letter case, returns false.
     */
    public boolean useGoogleHevc(String name) {
        switch (name) {
            case "omx.exynos.hevc.encoder":
            case "omx.exynos.hevc.dec":
            case "c2.qti.hevc.encoder":
            case "omx.sprd.h265.encoder":
            case "omx.sprd.hevc.decoder":
                return true;
            default:
                return false;
        }
    }

    /**
     * Any type other than 78 is decoded as HEVC, and w and h go straight into the MediaFormat. An
     * IOException from the first creation is thrown as it is. If configure or start fails on both
     * attempts, the codec is released before the wrapped error is thrown.
     */
    public void initMediaCodec(Surface surface, int w, int h, int VEncType) throws IOException {
        String mMimeType;
        if (!isH264(VEncType)) {
            mMimeType = MediaFormat.MIMETYPE_VIDEO_HEVC;
        } else {
            mMimeType = MediaFormat.MIMETYPE_VIDEO_AVC;
        }
        createByCodec(mMimeType, VEncType);
        TGLog.i(TAG,
                "try configure======w:" + w + " h:" + h);
        MediaFormat mMediaFormat = MediaFormat.createVideoFormat(mMimeType, w, h);
        try {
            mMediaCodec.configure(mMediaFormat, surface, null, 0);
            mMediaCodec.start();

        } catch (Exception e) {
            try {
                TGLog.e(TAG,
                        "IllegalArgumentException ======[1] " + e.getMessage());
                // On a failed configure or start, the mode is flipped once and creation is
                // retried; if the retry also fails, the error is thrown as an IOException.
                release();
                // Example: a failed first attempt in HW mode switches to GOOGLE and retries
                // through createByCodec. That call recomputes the mode, and the mode stays GOOGLE
                // only for type 78 or when the HEVC software decoder exists. A failed first
                // attempt in GOOGLE mode switches to HW.
                if (isGoogleVideoDecoder()) {
                    mVideoDecoderMode = VIDEO_DECODER_MODE_HW;
                } else {
                    mVideoDecoderMode = VIDEO_DECODER_MODE_GOOGLE;
                }

                if (isGoogleVideoDecoder()) {
                    createByCodec(mMimeType, VEncType);
                } else {
                    // Bypasses createByCodec so that mVideoDecoderMode stays HW for this retry
                    // instead of being recomputed.
                    mMediaCodec = MediaCodec.createDecoderByType(mMimeType);
                }
                mMediaCodec.configure(mMediaFormat, surface, null, 0);
                mMediaCodec.start();
            } catch (Exception er) {
                TGLog.e(TAG,
                        "IllegalArgumentException ======[2] " + er.getMessage());
                release();
                throw new IOException(er);
            }
        }
        // This runs only after one attempt succeeds, so mMediaCodec is non-null here.
        TGLog.d(TAG,
                " initMediaSync " + mMimeType + " " + mMediaCodec.getCodecInfo().getName());
    }

    // 78: H.264
    public static boolean isH264(int vEncType) {
        if (vEncType == 78) {
            return true;
        } else {
            return false;
        }
    }

    // 80: H.265
    public static boolean isHevc(int vEncType) {
        if (vEncType == 80) {
            return true;
        } else {
            return false;
        }
    }
}
