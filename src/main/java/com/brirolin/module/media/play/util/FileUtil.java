/*
 * Delegates to VideoFileRecorder.getDiskFileDir, so the player and the recorder resolve cache
 * files in the same place.
 */
package com.brirolin.module.media.play.util;

import android.content.Context;

import com.tg.data.media.VideoFileRecorder;

import java.io.File;

/**
 * Cache files of the player (recording in progress).
 */
public class FileUtil {
    /** A file of the given name in the app's external files dir (internal if unmounted). */
    public static File getDiskFileDir(Context context, String uniqueName) {
        return VideoFileRecorder.getDiskFileDir(context, uniqueName);
    }
}
