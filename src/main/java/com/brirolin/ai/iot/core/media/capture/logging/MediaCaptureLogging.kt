/*
 * Routes info lines to the Logging given to setImpl, or to android.util.Log while none is set;
 * passing null restores that fallback.
 */
package com.brirolin.ai.iot.core.media.capture.logging

import android.util.Log

/**
 * Log facade of the media-capture code, which does not depend on the SDK's logger. Until an
 * implementation is set, lines go to the Android log.
 */
object MediaCaptureLogging {

    @Volatile
    private var impl: Logging? = null

    @JvmStatic
    fun setImpl(logging: Logging?) {
        impl = logging
    }

    @JvmStatic
    fun i(tag: String, message: String) {
        impl?.i(tag, message) ?: Log.i(tag, message)
    }
}
