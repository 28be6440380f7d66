package com.brirolin.core.trouble.shooting.logging

import androidx.core.util.Consumer
import com.brirolin.base.toolkit.GlobalApplicationContext
import com.brirolin.core.trouble.shooting.entry.DebuggingAssistant
import com.tg.appcommon.android.TGLog

/**
 * The SDK's runtime log switches; TGCore sets debug mode from the app's configuration, which
 * shows the debugging console (DebuggingAssistant).
 */
object RuntimeLogging {

    private const val TAG = "RuntimeLogging_"

    @Volatile
    private var debugMode = false

    @JvmStatic
    fun enableDebugMode(enable: Boolean) {
        debugMode = enable
        TGLog.i(TAG, "[enableDebugMode] $enable")
        if (enable) {
            DebuggingAssistant.enable(GlobalApplicationContext.application())
        }
    }

    @JvmStatic
    fun isDebugMode(): Boolean = debugMode
}
