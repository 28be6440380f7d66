/*
 * Collects statistics requests in a blocking queue and sends each one from a single low-priority
 * background thread as an encrypted HTTP POST body. The first accepted enqueue either uses a
 * reportConfigure set beforehand or fetches one from the server, decodes its hex key and key id,
 * and then starts the consumer thread once. Each report adds app, user and device fields to the
 * request, serializes it to JSON, pads it with spaces and AES-encrypts it, then frames it with the
 * key id and a length. A 403 reply sets rejected, which stops both queueing and sending, and a
 * failed configuration query is retried up to three times.
 */
package com.brirolin.iot.core.data.statistics.builtin

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.core.util.Consumer
import com.alibaba.fastjson.JSONObject
import com.google.gson.annotations.SerializedName
import com.brirolin.base.toolkit.AppUtil
import com.brirolin.base.toolkit.GlobalApplicationContext
import com.brirolin.base.toolkit.bigEndian
import com.brirolin.base.toolkit.unhex
import com.brirolin.core.backend.service.http.CoreHttpClient
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.data.structure.Resp
import com.brirolin.iot.core.data.statistics.Reporter
import com.brirolin.iot.core.data.statistics.Request
import com.tg.appcommon.android.TGLog
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import java.security.SecureRandom
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.LinkedBlockingQueue
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * 统计数据上报器
 */
class BuiltinReporter : Reporter {
    /**
     * Unbounded, so put() in enqueue does not block. It is drained only by the consumer thread,
     * and requests queued while the configuration query is pending wait here until that thread
     * starts.
     */
    private val queue: LinkedBlockingQueue<Request> = LinkedBlockingQueue()

    var reportConfigure: ReportConfigure? = null
    private var key: ByteArray? = null
    private var keyId: ByteArray? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Counts failed configuration queries in the current round and goes back to 0 after the third
     * failure.
     */
    var queryAttempts: Int = 0

    private var started = false
    private var rejected = false
    /**
     * Keeps both start paths, the preset configuration and the fetched one, from starting more
     * than one consumer thread.
     */
    private var threadStarted = false

    private val lock = Object()

    override fun enqueue(request: Request) {
        // With no configuration yet, or a null enable, requests are still accepted so they can
        // wait for the query. Once a configuration says enable is false, new requests are dropped.
        val enable = reportConfigure?.enable ?: true
        if (enable && !rejected) {
            TGLog.i(TAG, "[enqueue] $request")
            queue.put(request)

            // Double-checked under lock so only one caller starts configuration; started is set
            // even when the query is pending, so later enqueues trigger no other query until its
            // last attempt fails.
            if (!started) {
                synchronized(lock) {
                    if (!started) {
                        if (reportConfigure == null) {
                            queryConfigure()
                        } else {
                            TGLog.i(TAG, "[enqueue] configure specify, directly start.")
                            reportConfigure = reportConfigure
                            reportConfigure?.key?.let {
                                key = it.unhex()
                            }
                            reportConfigure?.keyId?.let {
                                keyId = it.unhex()
                            }
                            if (!threadStarted) {
                                threadStarted = true

                                // 使用local线程进行数据上报
                                createThread().apply {
                                    priority = Thread.MIN_PRIORITY
                                    start()
                                }
                                TGLog.i(TAG, "[configureInternal] thread started.")
                            }
                        }
                    }
                    started = true
                }
            }
        }
    }

    /**
     * On success the thread starts even if data is null. In that case reportConfigure stays null,
     * and reportInternal takes and discards each request because enable is not true.
     */
    private fun queryConfigure() {
        fetchConfigure(Consumer { resp ->
            if (resp.success) {
                TGLog.i(TAG, "[initialize][queryConfigure] success: ")
                TGLog.i(TAG, "[initialize][queryConfigure]     |___ $resp")

                val configure = resp.data as ReportConfigure?
                if (configure != null) {
                    reportConfigure = configure
                    reportConfigure?.key?.let {
                        key = it.unhex()
                    }
                    reportConfigure?.keyId?.let {
                        keyId = it.unhex()
                    }
                }

                if (!threadStarted) {
                    threadStarted = true

                    // 使用local线程进行数据上报
                    createThread().apply {
                        priority = Thread.MIN_PRIORITY
                        start()
                    }
                    TGLog.i(TAG, "[configureInternal] thread started.")
                }
            } else {
                // 失败后延迟重试，最多查询3次
                mainHandler.postDelayed({
                    // Runs 5 seconds after each failure. The first failure makes this 1 and the
                    // second makes it 2, so both retry; the third makes it 3 and ends the round,
                    // for three queries in total.
                    queryAttempts++
                    if (queryAttempts < 3) {
                        queryConfigure()
                    } else {
                        TGLog.i(TAG, "[initialize][queryConfigure] reach max attempt.")
                        queryAttempts = 0
                        // Cleared under the same lock enqueue checks, so the next enqueue starts a
                        // fresh round of queries.
                        synchronized(lock) { started = false }
                    }
                }, 5_000L)
            }
        })
    }

    private fun log(message: String) {
        TGLog.i(TAG, message)
    }

    private fun createThread(): Thread = object : Thread() {
        override fun run() {
            while (true) {
                try {
                    // take() blocks until a request arrives. An interrupt ends the thread, while
                    // any other error is only logged, so one failed send loses just that request.
                    reportInternal(queue.take())
                } catch (e: InterruptedException) {
                    log("[reportInternal] interrupted: $e")
                    break
                } catch (e: Throwable) {
                    log("[reportInternal] error while report: $e")
                }
            }
        }
    }

    private fun reportInternal(request: Request) {
        // A missing or decoded-empty key, or a key id that is not exactly 4 bytes, makes the
        // request silently dropped after it was taken from the queue.
        if (reportConfigure?.enable != true || rejected) return
        if ((key?.size ?: 0) < 1) return
        if ((keyId?.size ?: 0) != 4) return

        TGLog.i(TAG, "[reportInternal] ......")

        val applicationInfo = GlobalApplicationContext.application().applicationInfo
        val applicationLabel = GlobalApplicationContext.application().packageManager
            .getApplicationLabel(applicationInfo)
        val contentResolver = GlobalApplicationContext.application().contentResolver
        // If the ANDROID_ID lookup throws, this becomes null and is sent as "unknown".
        val deviceIdentity = runCatching {
            Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        }.getOrNull()

        // Fields are written into the request's own map. A caller value under the same TG_ name is
        // overwritten, and the JSON below contains both the caller fields and these.
        val params = request.params
        params["TG_app_id"] = HttpConfigurations.getInstance().appId
        params["TG_app_name"] = applicationLabel
        params["TG_app_build_version"] = AppUtil.getVersionCode(GlobalApplicationContext.application())
        params["TG_app_version_name"] = AppUtil.getVersionName(GlobalApplicationContext.application())
        params["TG_app_pkg_name"] = GlobalApplicationContext.application().packageName
        params["TG_sdk_build_version"] = 20904
        params["TG_sdk_version_name"] = "2024.1024.1056.20904"
        params["TG_user_id"] = HttpConfigurations.getInstance().userId()
        params["TG_language"] = Locale.getDefault().country
        params["TG_timezone"] = TimeZone.getDefault().id
        params["TG_device_identity"] = deviceIdentity ?: "unknown"
        params["TG_report_time"] = request.time
        params["TG_manufacture"] = Build.MANUFACTURER
        params["TG_brand"] = Build.BRAND
        params["TG_model"] = Build.MODEL
        params["TG_os"] = "android"
        params["TG_os_version"] = Build.VERSION.SDK_INT
        params["TG_os_version_name"] = Build.VERSION.RELEASE

        val compactBytes = encrypt(JSONObject(request.params).toJSONString())

        // A null serverUrl becomes "". OkHttp's url() rejects that by throwing, which the thread
        // loop logs before moving on to the next request.
        val httpRequest = okhttp3.Request.Builder()
            .url(reportConfigure?.serverUrl ?: "")
            .addHeader("content-type", "application/octet-stream")
            .addHeader("X-Tg-App-Id", HttpConfigurations.getInstance().appId)
            .addHeader("Authorization", HttpConfigurations.getInstance().userToken)
            .addHeader("X-Tg-Platform", "android")
            .post(compactBytes.toRequestBody("application/octet-stream".toMediaType(), 0, compactBytes.size))
            .build()

        // A blocking call on the consumer thread, so requests are sent strictly one at a time in
        // queue order.
        val response = CoreHttpClient.getOkHttpClient().newCall(httpRequest).execute()
        // A 403 disables this instance for good: enqueue stops accepting requests and
        // reportInternal returns early for those already queued.
        if (response.code == 403) {
            rejected = true
        }
        TGLog.i(TAG, "[reportInternal] http response = ${response.code}")
        // Closing releases the response body and connection, since the body is never read.
        response.close()
    }

    // 输出格式: keyId + 数据长度(大端) + [iv + 密文]
    private fun encrypt(origin: String): ByteArray {
        // Padding with spaces happens before the cipher adds its own padding. For example, 20 JSON
        // bytes become 32 aligned bytes and then 48 cipher bytes.
        val alignedBytes = alignBytes(origin.toByteArray(Charsets.UTF_8))

        val key = key
        val encryptBytes = if (key == null) {
            alignedBytes
        } else {
            // A fresh random IV is made for every message and written in front of the ciphertext,
            // so the receiver reads the first 16 bytes of that block as the IV.
            val iv = ByteArray(16)
            SecureRandom().nextBytes(iv)
            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
            val cipherBytes = cipher.doFinal(alignedBytes)
            ByteArray(cipherBytes.size + 16).also {
                System.arraycopy(iv, 0, it, 0, 16)
                System.arraycopy(cipherBytes, 0, it, 16, cipherBytes.size)
            }
        }

        // The length covers only the IV plus ciphertext, not the key id or the length field
        // itself. For 48 cipher bytes it encodes 64.
        val lengthBytes = encryptBytes.size.bigEndian()
        val keyId = keyId
        val keyIdLength = keyId?.size ?: 0
        val compactSize = lengthBytes.size + keyIdLength + encryptBytes.size
        val compactBytes = ByteArray(compactSize)
        // reportInternal calls this only after checking that keyId has 4 bytes. The frame is
        // therefore 4 key-id bytes, then the length bytes, then the IV and ciphertext.
        System.arraycopy(keyId, 0, compactBytes, 0, keyIdLength)
        System.arraycopy(lengthBytes, 0, compactBytes, keyIdLength, lengthBytes.size)
        System.arraycopy(encryptBytes, 0, compactBytes, keyIdLength + lengthBytes.size, encryptBytes.size)

        TGLog.i(TAG, "[encrypt] ")
        TGLog.i(TAG, "[encrypt]        |__ origin = $origin")
        TGLog.i(TAG, "[encrypt]        |__ alignedBytes = ${alignedBytes.size}")
        TGLog.i(TAG, "[encrypt]        |__ encryptBytes = ${encryptBytes.size}")
        TGLog.i(TAG, "[encrypt]        |__ compactBytes = $compactSize")
        return compactBytes
    }

    // 以空格补齐到16字节的整数倍
    private fun alignBytes(bytes: ByteArray): ByteArray {
        // Input already a multiple of 16 is returned as is, for example 32 bytes stays 32.
        // Otherwise 20 bytes gives (20 / 16 + 1) * 16 = 32, and indices 20 to 31 are filled with
        // the space byte.
        if (bytes.size % 16 == 0) return bytes
        val alignedSize = (bytes.size / 16 + 1) * 16
        val padding = " ".toByteArray(Charsets.UTF_8)
        val aligned = ByteArray(alignedSize)
        System.arraycopy(bytes, 0, aligned, 0, bytes.size)
        for (index in bytes.size until alignedSize) {
            aligned[index] = padding[0]
        }
        TGLog.i(TAG, "[alignBytes]        |__ aligned: ${bytes.size} -> $alignedSize")
        return aligned
    }

    /**
     * Parsed with Gson names, where JSON "kid" maps to keyId. key and keyId are hex strings that
     * are decoded with unhex() before use.
     */
    data class ReportConfigure(
        @SerializedName("enable") val enable: Boolean? = false,
        @SerializedName("server_url") val serverUrl: String? = null,
        @SerializedName("key") val key: String? = null,
        @SerializedName("kid") val keyId: String? = null
    )

    companion object {
        private const val TAG = "BuiltinReporter_"

        /**
         * Calls the consumer once with success and the parsed configuration, with error -1 when
         * the body parses to null, or with the HTTP error code (-1 if absent) and message.
         */
        fun fetchConfigure(consumer: Consumer<Resp<Any>>) {
            val http = Http.build()
                .path("v2/stats/report/config")
            http.get {
                if (it.isSuccess) {
                    val configure = it.parse(ReportConfigure::class.java)
                    if (configure == null) {
                        consumer.accept(Resp.error(-1, "error while parse"))
                        return@get
                    }
                    consumer.accept(Resp.success(configure))
                } else {
                    consumer.accept(Resp.error(it.code ?: -1, it.message ?: ""))
                }
            }
        }
    }
}
