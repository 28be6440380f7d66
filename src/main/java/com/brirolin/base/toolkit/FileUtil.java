/*
 * Removes one path: a path with no file counts as success, a null path as failure.
 */
package com.brirolin.base.toolkit;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtil {
    /** Deletes the file at the path if there is one; true when nothing is left there. */
    public static boolean delete(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }
}
