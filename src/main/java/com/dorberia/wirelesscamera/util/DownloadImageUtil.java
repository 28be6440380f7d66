/*
 * Fetches a picture through Glide as a file, copies it into the picture folder under the last
 * segment of the given name, asks the media scanner to index it and reports the outcome by toast.
 * Each call runs on a new thread, and the outcome comes back through a main-thread Handler because
 * toasts must be shown on the main thread.
 */
package com.dorberia.wirelesscamera.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dorberia.wirelesscamera.http.api.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves a picture from its url into Constants.CACHE_PICTURE_PATH, makes it known to the media
 * store and tells the user where it went.
 */
public class DownloadImageUtil {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadImageUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Runs on a worker thread. The file keeps the last segment of fileName, which may be a
     * camera path with "\" or "/" separators.
     */
    public void donwloadImg(Context context, String url, String fileName) {
        final Context appContext = context.getApplicationContext();
        new Thread(() -> {
            try {
                // submit().get() blocks this worker thread until Glide has the file; any failure
                // surfaces as an exception that the catch below handles.
                File source = Glide.with(appContext).asFile().load(url).submit().get();
                FileUtils.makeRootDirectory(Constants.CACHE_PICTURE_PATH);
                // Backslashes become slashes so that getName takes the last segment:
                // DCIM\100\a.jpg becomes a.jpg. An existing file with that name is overwritten.
                File target = new File(Constants.CACHE_PICTURE_PATH, new File(fileName.replace('\\', '/')).getName());
                try (InputStream in = new FileInputStream(source);
                     OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                // The scan makes the new file visible to gallery apps; the callback is null
                // because the result is not awaited.
                MediaScannerConnection.scanFile(this.context, new String[]{target.getAbsolutePath()}, null, null);
                mainHandler.post(() -> MyToast.showToast("Image saved in " + target.getAbsolutePath(), Toast.LENGTH_LONG));
            } catch (Exception e) {
                LogUtil.e("donwloadImg: " + e);
                mainHandler.post(() -> MyToast.showToast("Image download failed."));
            }
        }).start();
    }
}
