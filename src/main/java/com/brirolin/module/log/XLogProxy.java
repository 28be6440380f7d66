/*
 * Routes app logging through the Mars xlog library and manages its files under filesDir/tg_log.
 * init loads the native libraries, works out a per-process name prefix and opens the appender with
 * separate cache and log directories. In the main process it also schedules expired-file cleanup,
 * and in every process it registers FlushLogReceiver for the flush broadcast that notifyFlush
 * sends. export flushes synchronously, then zips the .xlog files found under tg_log. The static
 * processPrefix is written by init and read only in log lines.
 */
package com.brirolin.module.log;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.brirolin.base.toolkit.TGThreadPool;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;
import com.tg.appcommon.android.TGLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class XLogProxy {

    /**
     * Stays empty if init never runs or fails before computing the prefix, such as when a native
     * library fails to load.
     */
    public static String processPrefix = "";

    /**
     * Strips the package name and colons from the process name. With package com.app, the process
     * com.app:push gives "push" and then "push_", while the main process com.app gives "" and then
     * "main_".
     */
    public static String getProcessPrefix(Context ctx) {

        String pName = "";

        // Application.getProcessName exists only from API 28. Older devices, or an empty result,
        // fall back to matching this pid against the running processes.
        if (Build.VERSION.SDK_INT >= 28) {
            pName = Application.getProcessName();
        }

        if (TextUtils.isEmpty(pName)) {

            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = mActivityManager.getRunningAppProcesses();
            // falls back to the package name when the current process is not listed
            pName = ctx.getPackageName();
            if (runningAppProcessInfoList != null && runningAppProcessInfoList.size() > 0) {
                for (ActivityManager.RunningAppProcessInfo ai : runningAppProcessInfoList) {
                    if (ai != null) {
                        if (ai.pid == pid) {
                            pName = ai.processName;
                            break;
                        }
                    }
                }
            }
        }

        android.util.Log.i("XLogProxy_", "getSimpleProcessName: processName = " + pName);

        String prefix;
        // This is reached only when a matching running-process entry carries a null name, because
        // the fallback starts from the package name.
        if (pName == null) {
            prefix = "undefined_";
        } else {
            // replace removes every occurrence of the package name and every colon, not only a
            // leading one.
            prefix = pName.replace(ctx.getPackageName(), "")
                          .replace(":", "");
            android.util.Log.i("XLogProxy_", "getSimpleProcessName: logNamePrefix = " + prefix);
            if (TextUtils.isEmpty(prefix)) {
                prefix = "main_";
            }
            // Guarantees that every non-null result ends with a single trailing underscore.
            if (!prefix.endsWith("_")) {
                prefix = prefix + "_";
            }
            android.util.Log.i("XLogProxy_", "getSimpleProcessName: final prefix = " + prefix);
        }
        return prefix;
    }

    /**
     * A null context is ignored. Any failure inside the first try skips the rest of the xlog
     * setup, but receiver registration below still runs.
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        try {
            System.loadLibrary("c++_shared");
            System.loadLibrary("marsxlog");
            String prefix = getProcessPrefix(context);
            processPrefix = prefix;
            final File baseLogFile = context.getFilesDir();
            File logRootFolder = new File(baseLogFile, "tg_log");
            if (!logRootFolder.exists()) {
                logRootFolder.mkdirs();
            }
            final File logDir = new File(logRootFolder, "xlog");
            logDir.mkdirs();
            // This resolves to the same tg_log folder as logRootFolder, so xlog and xlog_cache are
            // siblings, and export zips both.
            File cacheFolder = new File(context.getFilesDir(), "tg_log");
            if (!cacheFolder.exists()) {
                cacheFolder.mkdirs();
            }
            File cacheDir = new File(cacheFolder, "xlog_cache");
            cacheDir.mkdirs();
            Log.setLogImp(new Xlog());
            Log.setConsoleLogOpen(false);
            // Opens the appender with the cache directory, log directory and the per-process
            // prefix computed above.
            Log.appenderOpen(1, 0, cacheDir.getAbsolutePath(), logDir.getAbsolutePath(), prefix, 3);
            // Only the process whose prefix is main_ cleans up, so the sweep runs once per app
            // start rather than once per process. It runs on the pool after 5000 ms, away from the
            // init path.
            if ("main_".equals(prefix)) {
                // delay 5 seconds, only delete expired logs in the main process.
                TGThreadPool.executeDelay(() -> {
                    TGLog.i("XLogProxy_", "[init] clean expired logging files ...");
                    List<File> files = new ArrayList<>();
                    files.add(logDir);
                    files.add(cacheDir);
                    try {
                        // Failures are caught inside the task, so a cleanup error is only logged.
                        XLogCleaner.execute(files);
                    } catch (Throwable th) {
                        TGLog.i("XLogProxy_", "[init] clean error: " + th);
                    }
                    TGLog.i("XLogProxy_", "[init] clean done.");
                }, 5 * 1000L);
            }
        } catch (Throwable e) {
            Log.e("XLogProxy_", "init x_log error : " + android.util.Log.getStackTraceString(e));
        }

        // register receiver
        TGLog.i("XLogProxy_", "[registerFlushReceiver] context = " + context);
        TGLog.i("XLogProxy_", "[registerFlushReceiver] process = " + processPrefix);
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.brirolin.socket.io.SOCKET_FLUSH_LOG_ACTION");
            FlushLogReceiver receiver = new FlushLogReceiver();
            // On the newer API levels tested here, the receiver is registered as not exported, so
            // broadcasts from other apps don't reach it.
            if (Build.VERSION.SDK_INT> Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, intentFilter);
            }
            TGLog.i("XLogProxy_", "[registerFlushReceiver] done.");
        } catch (Throwable th) {
            TGLog.i("XLogProxy_", "[registerFlushReceiver] error: " + th);
        }
    }

    /**
     * Sends the action that init registered FlushLogReceiver for, so each app process that ran
     * init can receive it. Any exception, including one from a null context, is logged rather than
     * thrown.
     */
    public static void notifyFlush(Context context) {
        try {
            TGLog.i("XLogProxy_", "[notifyFlush] context = " + context);
            context.sendBroadcast(new Intent("com.brirolin.socket.io.SOCKET_FLUSH_LOG_ACTION"));
            TGLog.i("XLogProxy_", "[notifyFlush] process = " + processPrefix);
            TGLog.i("XLogProxy_", "notifyFlush: done");
        } catch (Throwable th) {
            TGLog.i("XLogProxy_", "notifyFlush: error = " + th);
        }
    }

    public static void flush(boolean isSync) {
        TGLog.i("XLogProxy_", "[export] log flush");
        Log.appenderFlushSync(isSync);
    }

    /**
     * Returns the zip, or null when zipping failed and the file was deleted, or when the result is
     * no longer than 1 byte.
     */
    public static File export(Context context) {
        flush(true);

        File tempFile = new File(context.getFilesDir(), "x_log_temp.zip");
        // Removes a zip left by an earlier export so that entries are never appended to stale
        // content.
        if (tempFile.exists()) {
            tempFile.delete();
        }
        File logRootFolder = new File(context.getFilesDir(), "tg_log");
        if (!logRootFolder.exists()) {
            logRootFolder.mkdirs();
        }

        String outputFilePath = tempFile.getAbsolutePath();
        String inputFilePath = logRootFolder.getAbsolutePath();
        ZipOutputStream out = null;

        try {
            File zipFile = new File(outputFilePath);
            File inputFile = new File(inputFilePath);
            out = new ZipOutputStream(new FileOutputStream(zipFile));
            // tg_log is created above, so this normally takes the directory branch. Entry names
            // are relative to tg_log, e.g. a file in xlog becomes "xlog/name.xlog".
            if (inputFile.isFile()) {
                addToZip(out, inputFile, "");
            } else {
                // If listFiles returns null, the resulting exception is caught below and the
                // partial zip is deleted.
                File[] files = inputFile.listFiles();
                for (int i = 0; i < files.length; i++) {
                    addToZip(out, files[i], "");
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            TGLog.e("XLogProxy_", "error while zip = " + android.util.Log.getStackTraceString(th));
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
        }

        if (tempFile.exists() && tempFile.length() > 1) {
            return tempFile;
        }
        return null;
    }

    /**
     * Reports kilobytes by integer division: 2,500,000 bytes gives 2500. Any exception gives
     * -1000, and the -1 that getDirSize returns for a missing folder divides to 0.
     */
    public static long getLogDirSize(Context context) {
        try {
            File logDir = new File(context.getFilesDir(), "tg_log");
            if (!logDir.exists()) {
                logDir.mkdirs();
            }
            long totalSize = getDirSize(logDir);
            return totalSize / 1000;
        } catch (Throwable th) {
            return -1000;
        }
    }

    /**
     * Sums file lengths recursively. A plain file returns its own length, and a null or missing
     * path returns -1.
     */
    public static long getDirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return -1;
        }
        long size = 0;
        if (!dir.isDirectory()) {
            return dir.length();
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += getDirSize(file);
            }
        }
        return size;
    }

    /**
     * @param out    zip output stream
     * @param file   input file
     * @param folder folder name
     */
    public static void addToZip(ZipOutputStream out, File file, String folder) {
        FileInputStream inputStream = null;
        try {
            // Directories recurse with the folder path extended by their name and "/", so the tree
            // shape is kept inside the zip.
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // A null listFiles result throws out of this method, because only IOException is
                // caught here; export's handler then catches it.
                for (int i = 0; i < files.length; i++) {
                    addToZip(out, files[i], folder + file.getName() + "/");
                }
            } else {
                // Only .xlog files are written, so other files under tg_log are skipped.
                if (file.getName().endsWith(".xlog")) {
                    byte[] buffer = new byte[1024 * 4];
                    inputStream = new FileInputStream(file);
                    // An IOException while copying one file is printed, and the caller goes on
                    // with the next file, leaving that entry possibly incomplete.
                    out.putNextEntry(new ZipEntry(folder + file.getName()));
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.closeEntry();
                }
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ioException1) {
                    ioException1.printStackTrace();
                }
            }
        }
    }

    /**
     * Info level
     */
    public static void i(String tag, String text) {
        // Each level method forwards unchanged to the xlog Log, whose implementation init sets to
        // Xlog.
        Log.i(tag, text);
    }

    /**
     * Debug level
     */
    public static void d(String tag, String text) {
        Log.d(tag, text);
    }

    /**
     * Verbose level
     */
    public static void v(String tag, String text) {
        Log.v(tag, text);
    }

    /**
     * Warning level
     */
    public static void w(String tag, String text) {
        Log.w(tag, text);
    }

    /**
     * Error level
     */
    public static void e(String tag, String text) {
        Log.e(tag, text);
    }
}
