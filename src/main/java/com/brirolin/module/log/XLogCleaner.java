/*
 * Walks each given folder depth-first and deletes plain files whose modification time is before a
 * cutoff, which is computed once per execute call.
 */
package com.brirolin.module.log;

import com.tg.appcommon.android.TGLog;

import java.io.File;
import java.util.List;

/**
 * Deletes log files that have expired: those in the given folders (and below) last written more
 * than {@link #EXPIRE_MS} ago. Empty folders are kept.
 */
public class XLogCleaner {
    /** How long a log file is kept. */
    public static final long EXPIRE_MS = 7L * 24 * 60 * 60 * 1000;

    public static void execute(List<File> folders) {
        // One deadline for the whole run. Seven days is 604800000 ms, so a file last written eight
        // days ago is deleted and one written six days ago is kept.
        long deadline = System.currentTimeMillis() - EXPIRE_MS;
        for (File folder : folders) {
            clean(folder, deadline);
        }
    }

    private static void clean(File file, long deadline) {
        // A path that does not exist is neither a directory nor a file, so it is ignored.
        if (file.isDirectory()) {
            // listFiles returns null on an I/O error or missing access; such a folder is skipped.
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    clean(child, deadline);
                }
            }
        } else if (file.isFile() && file.lastModified() < deadline) {
            // The delete result is only logged, so a file that cannot be deleted stays until a
            // later run.
            TGLog.i("XLogCleaner_", "[clean] expired: " + file.getName() + " deleted = " + file.delete());
        }
    }
}
