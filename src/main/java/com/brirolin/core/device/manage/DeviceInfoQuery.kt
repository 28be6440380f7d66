/*
 * Fetches device records, time zones and cloud-recording lists from the backend and hands each
 * result, wrapped in Resp, to a consumer. requireDevice and requireTimezone both go through get.
 * get builds a GET on the environment host with the device id as the uuid query parameter,
 * enqueues it on the shared OkHttp client and reduces the reply to its data object. parse then
 * maps that object to the wanted class. requireVideoDecryptionKey is a second step on top of
 * requireDevice, while requireCloudRecords uses the Http request builder instead of get. Failures
 * reach the consumer as an error Resp rather than as a thrown exception.
 */
package com.brirolin.core.device.manage

import androidx.core.util.Consumer
import com.alibaba.fastjson.JSONObject
import com.brirolin.core.backend.service.ep.EnvironmentProxy
import com.brirolin.core.backend.service.http.CoreHttpClient
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.data.structure.Device
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.media.source.impl.cloud.CloudStorageMediaSource
import com.google.gson.reflect.TypeToken
import com.tg.appcommon.android.TGLog
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Device data from the backend: the device record (connection data for [com.brirolin.module.camera.hub.CameraHub]),
 * its video decryption key, its time zone and its cloud recordings. Requests carry the app id and the user token configured by
 * [com.brirolin.core.access.token.Authentication]; replies are `{code, message, data}` and the
 * consumer is called on the HTTP thread.
 */
object DeviceInfoQuery {

    private const val TAG = "DeviceInfoQuery_"
    private const val DEVICE_PATH = "v2/device/info"
    private const val TIMEZONE_PATH = "v2/device/timezone"
    private const val CLOUD_RECORDS_PATH = "v2/cloud/storage/list"

    @JvmStatic
    fun requireDevice(deviceId: String, consumer: Consumer<Resp<Device>>) {
        get(DEVICE_PATH, deviceId) { resp ->
            consumer.accept(parse(resp, Device::class.java))
        }
    }

    /** The key the device's cloud recordings are encrypted with, from its device record. */
    @JvmStatic
    fun requireVideoDecryptionKey(deviceId: String, consumer: Consumer<Resp<String>>) {
        // Reuses the full device fetch. A successful reply whose record or key is null still gives
        // a success with null data. A failure keeps the device reply's code and message, or -1 and
        // empty text when they are absent.
        requireDevice(deviceId) { resp ->
            consumer.accept(
                if (resp.success) Resp.success(resp.data?.decryptKey)
                else Resp.error(resp.code ?: -1, resp.message ?: "")
            )
        }
    }

    @JvmStatic
    fun requireTimezone(deviceId: String, consumer: Consumer<Resp<DeviceTimezone>>) {
        get(TIMEZONE_PATH, deviceId) { resp ->
            consumer.accept(parse(resp, DeviceTimezone::class.java))
        }
    }

    /** The device's cloud recordings that overlap startTime until endTime (ms), oldest first. */
    @JvmStatic
    fun requireCloudRecords(deviceId: String, startTime: Long, endTime: Long, consumer: Consumer<Resp<List<CloudStorageMediaSource.DataSource>>>) {
        // The times go as decimal millisecond strings, so startTime 5000 is sent as
        // start_time=5000.
        Http.create().path(CLOUD_RECORDS_PATH).param("uuid", deviceId)
            .param("start_time", startTime.toString()).param("end_time", endTime.toString()).get { resp ->
                val records: List<CloudStorageMediaSource.DataSource>? =
                    resp.parse(object : TypeToken<List<CloudStorageMediaSource.DataSource>>() {}.type)
                // A successful reply with no parseable list becomes an empty list, so on success
                // callers always get a non-null list.
                consumer.accept(if (resp.success) Resp.success(records ?: emptyList()) else Resp.error(resp.code ?: -1, resp.message ?: ""))
            }
    }

    /**
     * A failed reply, or one without data, is passed on as an error with its code and message. A
     * conversion failure becomes code -1 with "bad data" and the exception text.
     */
    private fun <T> parse(resp: Resp<JSONObject>, clazz: Class<T>): Resp<T> {
        val data = resp.data
        if (!resp.success || data == null) {
            return Resp.error(resp.code ?: -1, resp.message ?: "")
        }
        return try {
            Resp.success(data.toJavaObject(clazz))
        } catch (e: Exception) {
            Resp.error(-1, "bad data: ${e.message}")
        }
    }

    private fun get(path: String, deviceId: String, callback: (Resp<JSONObject>) -> Unit) {
        // The URL is the host text with path appended, so host() must end with a slash for
        // "v2/..." to land on the right path. toHttpUrlOrNull gives null for a malformed result.
        val url = (EnvironmentProxy.host() + path).toHttpUrlOrNull()?.newBuilder()
            ?.addQueryParameter("uuid", deviceId)?.build()
        if (url == null) {
            // A malformed host is reported as "bad host" and no request is made.
            callback(Resp.error(-1, "bad host"))
            return
        }
        TGLog.i(TAG, "[get] $url")
        val request = Request.Builder()
            .url(url)
            .addHeader("X-Tg-App-Id", HttpConfigurations.getInstance().appId)
            .addHeader("Authorization", HttpConfigurations.getInstance().userToken)
            .addHeader("X-Tg-Platform", "android")
            .get()
            .build()
        // The request is asynchronous, so the callback runs on an OkHttp worker thread, not on the
        // caller's thread.
        CoreHttpClient.getOkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                TGLog.i(TAG, "[get] $path failed: $e")
                callback(Resp.error(-1, e.message ?: "network error"))
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response whatever happens. A non-2xx status or an empty body
                // becomes an error carrying the HTTP status, so a 500 gives code 500 and "http
                // 500".
                val result: Resp<JSONObject> = response.use {
                    val body = it.body?.string()
                    if (!it.isSuccessful || body.isNullOrEmpty()) {
                        Resp.error(it.code, "http ${it.code}")
                    } else try {
                        val json = JSONObject.parseObject(body)
                        val data = json?.getJSONObject("data")
                        // A 2xx reply without a data object is the backend reporting failure. Its
                        // code and message are passed on, or -1 and "no data" when missing.
                        if (data == null) {
                            Resp.error(json?.getInteger("code") ?: -1, json?.getString("message") ?: "no data")
                        } else {
                            Resp.success(data)
                        }
                    } catch (e: Exception) {
                        // Malformed JSON, or data that is not an object, ends up here as code -1.
                        Resp.error(-1, "bad reply: ${e.message}")
                    }
                }
                TGLog.i(TAG, "[get] $path -> ${result.success} ${result.code}")
                callback(result)
            }
        })
    }
}
