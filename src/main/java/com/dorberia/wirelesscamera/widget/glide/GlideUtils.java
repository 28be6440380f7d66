/*
 * Finds and starts the caching of images stored under a file name derived from the URL by
 * Md5.getFileName. By default these go in the app's external cache directory; an explicit
 * directory can be given instead. Lookups return a path only when that file already exists.
 * Caching hands each URL to its own GlideCacheTask, along with an optional directory and listener.
 */
package com.dorberia.wirelesscamera.widget.glide;

import android.content.Context;

import com.dorberia.wirelesscamera.util.FileUtils;

import java.io.File;
import java.util.List;

public class GlideUtils {

    /**
     * Returns the cached file path only if that file exists, else null; the file name is the MD5
     * hex of the url, inside the external cache dir.
     */
    public static String getCache(Context context, String url) {

        String cachaPath = context.getExternalCacheDir() + File.separator + Md5.getFileName(url);

        if(!haveCache(context, url))
            return null;
        else
            return cachaPath;
    }

    public static String getCache(File path, String url) {

        // Concatenating the File uses its path string, so a directory "/x" and hash "ab" give
        // "/x/ab".
        String cachaPath = path + File.separator + Md5.getFileName(url);

        if(!FileUtils.fileIsExists(cachaPath))
            return null;
        else
            return cachaPath;
    }

    public static boolean haveCache(Context context, String url) {

        return FileUtils.fileIsExists(context.getExternalCacheDir() + File.separator + Md5.getFileName(url));
    }

    public static boolean haveCache(File path, String url) {

        return FileUtils.fileIsExists(path + File.separator + Md5.getFileName(url));
    }

    public static void cacheImage(String url, Context context) {

        cacheImage(url, context, null, null);
    }

    public static void cacheImage(String url, Context context, File path) {

        cacheImage(url, context, path, null);
    }

    public static void cacheImage(String url, Context context, GlideCacheListener listener) {

        cacheImage(url, context, null, listener);
    }

    public static void cacheImage(String url, Context context, File path, GlideCacheListener listener) {

        // A new task is built on every call, and execute receives just this one URL.
        GlideCacheTask task = new GlideCacheTask(context, path, listener);
        task.execute(url);
    }

    public static void cacheImage(List<String> urls, Context context) {

        // The list overloads start one task per URL and pass no listener, so their results are not
        // reported to the caller.
        for(String url : urls) {

            cacheImage(url, context, null, null);
        }
    }

    public static void cacheImage(List<String> urls, Context context, File path) {

        for(String url : urls) {

            cacheImage(url, context, path, null);
        }
    }
}
