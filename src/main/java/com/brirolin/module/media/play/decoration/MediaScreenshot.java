/*
 * Captures the current frame of a ForceSizeTextureView at the decoder's video size. It writes the
 * frame as a JPEG through BitmapUtil, then broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE so gallery
 * apps can index it.
 */
package com.brirolin.module.media.play.decoration;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.brirolin.module.media.play.render.ForceSizeTextureView;
import com.brirolin.module.media.play.util.BitmapUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.data.media.VideoDecoder;

import java.io.File;

/**
 * Saves the picture shown in a player's view, at the video's own size, as a JPEG file.
 */
@Deprecated
public class MediaScreenshot {
    private static final String TAG = "MediaScreenshot";

    /**
     * False when the view is not on screen with a surface, the decoder has no size yet, or the
     * file cannot be written. A saved file is announced to the media scanner.
     */
    public static boolean export(Context context, ForceSizeTextureView textureView, VideoDecoder videoDecoder, String filepath) {
        // getParent checks the view is attached; isAvailable checks its SurfaceTexture exists.
        // getBitmap needs both.
        if (videoDecoder == null || textureView == null || textureView.getParent() == null || !textureView.isAvailable()) {
            TGLog.i(TAG, "[export] not ready");
            return false;
        }
        int width = videoDecoder.getVideoWidth();
        int height = videoDecoder.getVideoHeight();
        if (width <= 0 || height <= 0) {
            TGLog.i(TAG, "[export] video size unknown");
            return false;
        }
        // Requests the video's size, not the view's, so a 1920x1080 stream is captured at
        // 1920x1080 even in a smaller view.
        Bitmap bitmap = textureView.getBitmap(width, height);
        File file = new File(filepath);
        // BitmapUtil returns false for a null bitmap, and it removes a partly written file when
        // writing fails.
        boolean saved = BitmapUtil.saveBitmapToFile(file, bitmap, Bitmap.CompressFormat.JPEG);
        TGLog.i(TAG, "[export] " + filepath + " saved = " + saved);
        if (saved) {
            // Only a saved file is announced, so the scanner is never given a missing path.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            context.sendBroadcast(intent);
        }
        return saved;
    }
}
