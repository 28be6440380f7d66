/*
 * Writes a Bitmap to a file and creates missing parent folders.
 */
package com.brirolin.module.media.play.util;

import android.graphics.Bitmap;

import com.tg.appcommon.android.TGLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Saving pictures (screenshots).
 */
public class BitmapUtil {
    private static final String TAG = "BitmapUtil";

    /** Writes the bitmap to the file at full quality; false when there is no bitmap or it fails. */
    public static boolean saveBitmapToFile(File file, Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is ignored; a failure shows up as the exception from
            // FileOutputStream below.
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 has no effect on lossless PNG. compress can return false without
            // throwing, and that false is passed on.
            return bitmap.compress(format, 100, out);
        } catch (Exception e) {
            TGLog.e(TAG, "[saveBitmapToFile] " + file + ": " + e);
            // Removes a partly written file so no broken picture is left behind.
            file.delete();
            return false;
        }
    }
}
