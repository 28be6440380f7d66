package com.brirolin.core.trouble.shooting.logging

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
}
