/*
 * Fetches cloud-recording segments from object storage for one device and reports progress to an
 * Observer. Construction immediately requests the storage token. Until the token arrives, enqueue
 * refuses work; after that, each enqueue builds the segment URL from the token and the current
 * time zone and downloads it. All requests go through send, which tracks live calls so destroy can
 * cancel them and stops reporting once destroyed. Observer callbacks run on OkHttp threads.
 */
package com.brirolin.iot.core.cloud.storage

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.brirolin.core.backend.service.ep.EnvironmentProxy
import com.brirolin.core.backend.service.http.CoreHttpClient
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.google.gson.Gson
import com.brirolin.core.trouble.shooting.logging.CloudStorageToken
import com.tg.appcommon.android.TGLog
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Downloads a device's cloud-recording segments from object storage. On creation it asks the
 * backend for an STS-style [CloudStorageToken] (`v2/cloud/storage/token`); once it has one,
 * [enqueue] fetches the 5-second segment starting at a time, addressed as
 * `endPoint/bucket/rootPath/ossId/yyyyMMdd/HHmmss.dat` in the device's time zone, sending the
 * security token. HTTP 404 means there is no recording for that time.
 */
class ObjectStorageService(
    context: Context,
    private val deviceId: String,
    private val observer: Observer,
) {
    /**
     * Written by the token reply on an HTTP thread and read by enqueue on the caller's thread,
     * hence volatile.
     */
    @Volatile
    private var token: CloudStorageToken? = null

    /**
     * Checked before observer callbacks so that nothing is reported after destroy.
     */
    @Volatile
    private var destroyed = false

    /**
     * The zone the segment path's date and time are formatted in; it is the phone's default until
     * setTimeZone is called.
     */
    private var timeZone: TimeZone = TimeZone.getDefault()
    /**
     * Calls still in flight, guarded by the list's own lock. send adds to it and done removes from
     * it.
     */
    private val calls = mutableListOf<Call>()

    init {
        configure()
    }

    fun setTimeZone(timeZone: TimeZone) {
        this.timeZone = timeZone
    }

    /** Starts the download of the segment at [time] (ms); false while no token has arrived. */
    fun enqueue(ossId: String, time: Long): Boolean {
        // A null token, before configuration succeeds or after it fails, makes this return false
        // without calling the observer.
        val sts = token ?: return false
        if (destroyed) return false
        // A new formatter is made for each call because SimpleDateFormat is not thread-safe, and
        // Locale.US keeps the digits ASCII. A time of 08:30:05 in the chosen zone gives a path
        // ending in /083005.dat under that day's yyyyMMdd folder.
        val format = SimpleDateFormat("yyyyMMdd/HHmmss", Locale.US).apply { timeZone = this@ObjectStorageService.timeZone }
        // endPoint is joined to the bucket with no separator, so endPoint must end with a slash.
        val url = "${sts.endPoint}${sts.bucket}/${sts.rootPath}/$ossId/${format.format(Date(time))}.dat"
        val request = Request.Builder().url(url)
            .addHeader("x-oss-access-key-id", sts.accessKeyId ?: "")
            .addHeader("x-oss-security-token", sts.securityToken ?: "")
            .get().build()
        // Start is reported before the request is sent, so it is followed by a success or a
        // failure unless destroy comes first.
        observer.onDownloadStart(time)
        send(request, { code, body -> observer.onDownloadSuccess(body, time) }) { code, message ->
            observer.onDownloadFailure(code, message, time)
        }
        return true
    }

    fun destroy() {
        destroyed = true
        // Cancels and clears under the lock. A call finishing at the same moment waits in done and
        // then finds nothing to remove.
        synchronized(calls) {
            calls.forEach { it.cancel() }
            calls.clear()
        }
    }

    private fun configure() {
        // Uses the same host-plus-path URL as the other backend calls. A malformed host is
        // reported through onConfiguredFailure and no request is made.
        val url = (EnvironmentProxy.host() + TOKEN_PATH).toHttpUrlOrNull()?.newBuilder()
            ?.addQueryParameter("uuid", deviceId)?.build()
        if (url == null) {
            observer.onConfiguredFailure(-1, "bad host")
            return
        }
        val request = Request.Builder().url(url)
            .addHeader("X-Tg-App-Id", HttpConfigurations.getInstance().appId)
            .addHeader("Authorization", HttpConfigurations.getInstance().userToken)
            .addHeader("X-Tg-Platform", "android")
            .get().build()
        send(request, { _, body ->
            val json = JSONObject.parseObject(String(body))
            val sts = json.getJSONObject("data")?.let { Gson().fromJson(it.toJSONString(), CloudStorageToken::class.java) }
            // A reply without data, or without endPoint, counts as no token. The backend's code (0
            // when absent, as getIntValue gives) and message are passed on.
            if (sts?.endPoint == null) {
                observer.onConfiguredFailure(json.getIntValue("code"), json.getString("message") ?: "no token")
            } else {
                token = sts
                observer.onConfiguredSuccess()
            }
        }) { code, message -> observer.onConfiguredFailure(code, message) }
    }

    private fun send(request: Request, success: (Int, ByteArray) -> Unit, failure: (Int, String) -> Unit) {
        val call = CoreHttpClient.getOkHttpClient().newCall(request)
        // The call is tracked before enqueue so that destroy can cancel it even before it starts.
        synchronized(calls) { calls.add(call) }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Removed first, so the list only ever holds unfinished calls.
                done(call)
                if (!destroyed) failure(-1, e.message ?: "network error")
            }

            override fun onResponse(call: Call, response: Response) {
                done(call)
                val body = try {
                    // use closes the response after the body is read. A read failure, including
                    // one caused by cancellation, is reported only when not destroyed.
                    response.use { it.body?.bytes() }
                } catch (e: IOException) {
                    if (!destroyed) failure(-1, e.message ?: "network error")
                    return
                }
                // A destroy that arrived while the body was being read stops the reply here.
                if (destroyed) return
                TGLog.i(TAG, "[$deviceId] ${request.url.encodedPath} -> ${response.code}")
                try {
                    // A non-2xx reply goes to failure with the HTTP code and reason phrase, so a
                    // 404 arrives as 404 with its message.
                    if (response.isSuccessful && body != null) success(response.code, body)
                    else failure(response.code, response.message)
                } catch (e: Exception) {
                    // Exceptions thrown by the success handler, such as malformed JSON in the
                    // token reply, arrive here and are reported as -1 with "bad reply".
                    failure(-1, "bad reply: ${e.message}")
                }
            }
        })
    }

    private fun done(call: Call) {
        synchronized(calls) { calls.remove(call) }
    }

    companion object {
        private const val TAG = "ObjectStorageService"
        private const val TOKEN_PATH = "v2/cloud/storage/token"
    }
}
