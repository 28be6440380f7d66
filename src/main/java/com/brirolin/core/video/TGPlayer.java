/*
 * Wraps a native video decoder that lives behind an opaque long handle. The constructor picks a
 * native media type and calls init; callers then attach a Surface, feed encoded packets through
 * decoder, read the frame size, and finally call release. Every public method checks the handle
 * first. A handle of 0, whether init returned it or release set it, turns calls into no-ops, and
 * the size getters then return 0.
 */
package com.brirolin.core.video;

import android.util.Log;
import android.view.Surface;

public class TGPlayer {
    public static final int MEDIA_CODEC_VIDEO_HEVC = 80;

    static {
        // Runs once when the class is first used, so the native methods are bound before any
        // constructor calls init.
        System.loadLibrary("TGVideoCore");
    }

    private long handle;

    private static final String TAG = "TGPlayer";

    public TGPlayer(int codec, int isMediaCodec) {
        // native media type: 1 for H.264, 13 for H.265
        int mediaType = 1;

        // Any other codec value, such as 0 or an unknown number, keeps mediaType at 1.
        if (codec == MEDIA_CODEC_VIDEO_HEVC) {
            mediaType = 13;
        }

        Log.d(TAG, " [init] mediaType = " + mediaType + " isMediaCodec = " + isMediaCodec);

        this.handle = this.init(mediaType, isMediaCodec);
    }

    public void decoder(final byte[] data) {
        if (this.handle == 0L) {
            return;
        }
        // Sends pts 0 and flag 0. With a live handle, a null array throws NullPointerException at
        // data.length.
        this.sendPacket(handle, data, data.length, 0, 0);
    }

    public void decoder(final byte[] data, long pts, int flag) {
        if (this.handle == 0L) {
            return;
        }

        this.sendPacket(handle, data, data.length, pts, flag);
    }

    public void release() {
        if (this.handle == 0L) {
            return;
        }

        this.release(this.handle);
        // Zeroing the handle makes a second release, and any later call, a no-op instead of
        // passing the old handle to native code again.
        this.handle = 0L;
    }

    public void setSurface(final Surface surface) {
        if (this.handle == 0L) {
            return;
        }

        this.setSurface(this.handle, surface);
    }

    // 获取视频宽度
    public int getVideoWidth() {
        if (this.handle == 0L) {
            return 0;
        }

        return this.getWidth(this.handle);
    }

    // 获取视频高度
    public int getVideoHeight() {
        if (this.handle == 0L) {
            return 0;
        }

        return this.getHeight(this.handle);
    }

    private native long init(int mediaType, int isMediaCodec);

    private native void sendPacket(long handle, final byte[] data, int len, long pts, int flag);

    private native void setSurface(long handle, Surface surface);

    private native void release(long handle);

    // 获取视频宽度
    private native int getWidth(long handle);

    // 获取视频高度
    private native int getHeight(long handle);

}
