/*
 * Receives the media-capture code's log lines at four levels, each with a tag; MediaCaptureLogging
 * forwards to the installed one.
 */
package com.brirolin.ai.iot.core.media.capture.logging

/** Where the media-capture code sends its log lines; TGCore installs one that writes to TGLog. */
interface Logging {
    fun d(tag: String, message: String)

    fun e(tag: String, message: String)

    fun i(tag: String, message: String)

    fun w(tag: String, message: String)
}
