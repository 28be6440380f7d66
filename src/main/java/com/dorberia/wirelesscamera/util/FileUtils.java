/*
 * Wraps File checks so that errors come back as false or as a log line instead of exceptions.
 */
package com.dorberia.wirelesscamera.util;

import java.io.File;

/**
 * File checks used by the caches and downloads.
 */
public class FileUtils {

    public static boolean fileIsExists(String filePath) {
        try {
            // Any exception, such as the one from a null path, yields false.
            return new File(filePath).exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Creates the directory and any missing parents; an existing directory is left as it is.
     */
    public static void makeRootDirectory(String filePath) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            // Only the message is logged, and only while LogUtil's debug output is on.
            LogUtil.e("makeRootDirectory: " + e.getMessage());
        }
    }
}
