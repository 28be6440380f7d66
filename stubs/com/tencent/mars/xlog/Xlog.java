// Stand-in for Mars xlog (not served by any registry here): Xlog, the LogImp that the real library
// backs with its native file appender. Without that native code this one writes to android.util.Log,
// keeping the level given to appenderOpen; it has no buffer to flush and logcat is its only output.
package com.tencent.mars.xlog;

public class Xlog implements Log.LogImp {

    private volatile int level = Log.LEVEL_VERBOSE;

    @Override
    public void logV(String tag, String log) {
        if (level <= Log.LEVEL_VERBOSE) {
            android.util.Log.v(tag, String.valueOf(log));
        }
    }

    @Override
    public void logD(String tag, String log) {
        if (level <= Log.LEVEL_DEBUG) {
            android.util.Log.d(tag, String.valueOf(log));
        }
    }

    @Override
    public void logI(String tag, String log) {
        if (level <= Log.LEVEL_INFO) {
            android.util.Log.i(tag, String.valueOf(log));
        }
    }

    @Override
    public void logW(String tag, String log) {
        if (level <= Log.LEVEL_WARNING) {
            android.util.Log.w(tag, String.valueOf(log));
        }
    }

    @Override
    public void logE(String tag, String log) {
        if (level <= Log.LEVEL_ERROR) {
            android.util.Log.e(tag, String.valueOf(log));
        }
    }

    @Override
    public void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix, int cacheDays) {
        this.level = level;
    }

    @Override
    public void appenderFlush(boolean isSync) {
    }

    @Override
    public void setConsoleLogOpen(boolean isOpen) {
    }
}
