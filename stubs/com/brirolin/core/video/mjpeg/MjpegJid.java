// Stand-in for the native MJPEG decompressor (JNI, libjpeg based) behind MjpegJid: handles are
// plain counters and decompressToYuv reads the JPEG's size with BitmapFactory, producing no YUV
// planes (the recorder only reads the size).
package com.brirolin.core.video.mjpeg;

import android.graphics.BitmapFactory;

import com.brirolin.core.video.YuvPic;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class MjpegJid {
    private static final AtomicLong NEXT = new AtomicLong(1);
    private static final Set<Long> LIVE = ConcurrentHashMap.newKeySet();

    /** A new decompressor handle; never 0. */
    public static long create() {
        long handle = NEXT.getAndIncrement();
        LIVE.add(handle);
        return handle;
    }

    public static void destroy(long handle) {
        LIVE.remove(handle);
    }

    /** The picture's size, or null for an unknown handle or data that is not a JPEG. */
    public static YuvPic decompressToYuv(long handle, int flags, byte[] data, int len) {
        if (!LIVE.contains(handle) || data == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, len, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new YuvPic(options.outWidth, options.outHeight);
    }
}
