/*
 * Moves a finished recording into the public DCIM directory under a new name. It tries a quick
 * rename first and falls back to copying the bytes and then deleting the source.
 */
package com.tg.data.media;

import android.os.Environment;

import com.tg.appcommon.android.TGLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Moves finished recordings into the shared DCIM folder.
 */
public class VideoFileRecorderUtil {
    private static final String TAG = "VideoFileRecorderUtil";

    public static boolean moveVideoFile2DCIM(String src, String name) {
        File source = new File(src);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Fails early if the source is gone or DCIM cannot be created; mkdirs is tried only when
        // the directory is missing.
        if (!source.exists() || (!dir.exists() && !dir.mkdirs())) {
            TGLog.i(TAG, "[moveVideoFile2DCIM] cannot move " + src);
            return false;
        }
        File target = new File(dir, name);
        // renameTo can fail, for example across storage volumes, and then the stream copy below
        // runs instead.
        if (source.renameTo(target)) {
            return true;
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            TGLog.e(TAG, "[moveVideoFile2DCIM] " + e);
            return false;
        }
        // After a full copy, the result is whether deleting the source succeeded.
        return source.delete();
    }
}
