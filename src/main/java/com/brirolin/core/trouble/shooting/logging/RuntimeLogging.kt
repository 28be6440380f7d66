/*
 * Holds the process-wide debug-mode flag, shows the debugging console when it is switched on, and
 * uploads the exported log archive to the backend. enableDebugMode writes the flag that
 * isDebugMode reads. upload runs on the thread pool and flushes logs before exporting them.
 */
package com.brirolin.core.trouble.shooting.logging

import androidx.core.util.Consumer
import com.brirolin.base.toolkit.GlobalApplicationContext
import com.brirolin.base.toolkit.TGThreadPool
import com.brirolin.core.backend.service.ep.EnvironmentProxy
import com.brirolin.core.backend.service.http.CoreHttpClient
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.trouble.shooting.entry.DebuggingAssistant
import com.brirolin.module.log.XLogProxy
import com.tg.appcommon.android.TGLog
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * The SDK's runtime log switches; TGCore sets debug mode from the app's configuration, which
 * shows the debugging console (DebuggingAssistant).
 */
object RuntimeLogging {

    private const val TAG = "RuntimeLogging_"
    private const val UPLOAD_PATH = "v2/app/log/upload"

    /**
     * Volatile, so a flag set on one thread is seen by isDebugMode on any other thread.
     */
    @Volatile
    private var debugMode = false

    @JvmStatic
    fun enableDebugMode(enable: Boolean) {
        debugMode = enable
        TGLog.i(TAG, "[enableDebugMode] $enable")
        // Turning debug mode off only clears the flag; the console callbacks stay registered for
        // the rest of the process.
        if (enable) {
            DebuggingAssistant.enable(GlobalApplicationContext.application())
        }
    }

    @JvmStatic
    fun isDebugMode(): Boolean = debugMode

    /**
     * Uploads the log files (every process flushed first, zipped by XLogProxy) to the backend, in
     * the background; the consumer gets the reply's HTTP code, or an error when there is nothing
     * to send or the request fails.
     */
    @JvmStatic
    fun upload(consumer: Consumer<Resp<Int>>) {
        TGThreadPool.execute {
            val app = GlobalApplicationContext.application()
            // Flushing comes before the export so that lines still buffered make it into the
            // archive.
            XLogProxy.notifyFlush(app)
            val zip = XLogProxy.export(app)
            // A null archive means there is nothing to send; it is reported as -1 and no request
            // is made.
            if (zip == null) {
                consumer.accept(Resp.error(-1, "no logging files"))
                return@execute
            }
            val request = Request.Builder()
                .url(EnvironmentProxy.host() + UPLOAD_PATH)
                .addHeader("X-Tg-App-Id", HttpConfigurations.getInstance().appId)
                .addHeader("Authorization", HttpConfigurations.getInstance().userToken)
                .addHeader("X-Tg-Platform", "android")
                .post(zip.asRequestBody("application/octet-stream".toMediaType()))
                .build()
            val resp: Resp<Int> = try {
                // The call runs synchronously on this pool thread. use closes the response, and a
                // success carries the HTTP code, such as 200.
                CoreHttpClient.getOkHttpClient().newCall(request).execute().use {
                    if (it.isSuccessful) Resp.success(it.code) else Resp.error(it.code, "http ${it.code}")
                }
            } catch (e: Exception) {
                // Network failures become -1 with the exception text. The consumer is called on
                // the pool thread, not the caller's thread.
                Resp.error(-1, e.message ?: "network error")
            }
            TGLog.i(TAG, "[upload] ${zip.length()} bytes -> $resp")
            consumer.accept(resp)
        }
    }
}
