/*
 * Logs an uncaught exception with its thread, its full stack trace, the device maker, model and
 * SDK level, and a fixed core version string. It only logs and does not rethrow the exception.
 */
package com.brirolin.core.initialization

import android.os.Build
import android.util.Log
import com.tg.appcommon.android.TGLog

class TGCoreUncaughtExceptionHandler : Thread.UncaughtExceptionHandler {

    companion object {
        private const val LOG_TAG = "TGCore_Exception_"
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        TGLog.i(LOG_TAG, "Uncaught-Exception-Occur : $t, $e")
        TGLog.i(LOG_TAG, "Exception-Stack : " + Log.getStackTraceString(e))
        TGLog.i(LOG_TAG, "  |__ PHONE_MODEL : ${Build.MANUFACTURER} \uff5c ${Build.MODEL} \uff5c ${Build.VERSION.SDK_INT}")
        TGLog.i(LOG_TAG, "  |__ CORE_VERSION_NAME : 2024.1024.1056.20904")
    }
}
