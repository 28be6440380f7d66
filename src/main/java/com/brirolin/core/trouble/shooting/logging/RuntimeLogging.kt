package com.brirolin.core.trouble.shooting.logging

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.tg.appcommon.android.TGLog

/** The SDK's runtime log switches; TGCore sets debug mode from the app's configuration. */
object RuntimeLogging {

    private const val TAG = "RuntimeLogging_"

    @Volatile
    private var debugMode = false

    @JvmStatic
    fun enableDebugMode(enable: Boolean) {
        debugMode = enable
        TGLog.i(TAG, "[enableDebugMode] $enable")
    }

    @JvmStatic
    fun isDebugMode(): Boolean = debugMode

    /**
     * Uploads the runtime logs (asked for by the push server's "app_log_upload"). No log store is
     * uploaded in this build yet, so the answer is an error.
     */
    @JvmStatic
    fun upload(callback: Consumer<Resp<String>>) {
        TGLog.i(TAG, "[upload] no log uploader")
        callback.accept(Resp.error(-1, "log upload not available"))
    }
}
