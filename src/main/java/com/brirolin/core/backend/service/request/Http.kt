/*
 * Builds one backend request fluently, then sends it asynchronously with get or as a cold
 * Observable with post. Both resolve the path against EnvironmentProxy.host at send time, add the
 * same headers and turn the reply into a Resp through reply. Failures become an error Resp with -1
 * or the HTTP status, except a bad URL in post, which the Observable emits as an error.
 */
package com.brirolin.core.backend.service.request

import com.brirolin.core.backend.service.ep.EnvironmentProxy
import com.brirolin.core.backend.service.http.CoreHttpClient
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.core.data.structure.Resp
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.tg.appcommon.android.TGLog
import io.reactivex.Observable
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * A request to the SDK's backend: a path relative to [EnvironmentProxy.host] and its parameters
 * (query for GET, form fields for POST). Requests carry the app id and the user token configured
 * by [com.brirolin.core.access.token.Authentication]. The reply `{code, message, data}` becomes a
 * [Resp] whose data is the JSON `data`; code 0 is success.
 */
class Http private constructor() {

    private var path: String = ""
    /**
     * Parameters keep the order they were added in, and a repeated key overwrites the earlier
     * value.
     */
    private val params = LinkedHashMap<String, String>()
    private var token: String? = null

    fun path(path: String): Http {
        this.path = path
        return this
    }

    fun param(key: String, value: String?): Http {
        // A null value is sent as an empty parameter, not dropped.
        params[key] = value ?: ""
        return this
    }

    /** Authorization of this request in place of the configured user token (a token being checked). */
    fun token(token: String): Http {
        this.token = token
        return this
    }

    /** GET; the callback runs on the HTTP thread. */
    fun get(callback: (Resp<JsonElement>) -> Unit) {
        val url = url()
        if (url == null) {
            // A path that does not make a valid URL is answered at once on the caller's thread.
            callback(Resp.error(-1, "bad url: $path"))
            return
        }
        val builder = url.newBuilder()
        params.forEach { (k, v) -> builder.addQueryParameter(k, v) }
        CoreHttpClient.getOkHttpClient().newCall(request(builder.build().toString()).get().build())
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    TGLog.i(TAG, "[get] $path failed: $e")
                    callback(Resp.error(-1, e.message ?: "network error"))
                }

                override fun onResponse(call: Call, response: Response) {
                    callback(response.use { reply(it) })
                }
            })
    }

    /** POST of the form fields; emits the reply, or an error when the request fails. */
    fun post(): Observable<Resp<JsonElement>> = Observable.fromCallable {
        // fromCallable runs only when subscribed, on the subscriber's scheduler, and execute
        // blocks that thread.
        val url = url() ?: throw IOException("bad url: $path")
        val form = FormBody.Builder()
        params.forEach { (k, v) -> form.add(k, v) }
        CoreHttpClient.getOkHttpClient().newCall(request(url.toString()).post(form.build()).build())
            .execute().use { reply(it) }
    }

    /**
     * The leading slash is removed because the host already ends with '/': "/v2/x" becomes host
     * plus "v2/x".
     */
    private fun url() = (EnvironmentProxy.host() + path.removePrefix("/")).toHttpUrlOrNull()

    /**
     * A token set on this request wins over the configured one, which is how Authentication checks
     * a new token before storing it.
     */
    private fun request(url: String) = Request.Builder()
        .url(url)
        .addHeader("X-Tg-App-Id", HttpConfigurations.getInstance().appId)
        .addHeader("Authorization", token ?: HttpConfigurations.getInstance().userToken)
        .addHeader("X-Tg-Platform", "android")

    private fun reply(response: Response): Resp<JsonElement> {
        val body = response.body?.string()
        // A non-2xx status or an empty body reports the HTTP status as the code.
        if (!response.isSuccessful || body.isNullOrEmpty()) {
            return Resp.error(response.code, "http ${response.code}")
        }
        return try {
            val json = JsonParser.parseString(body).asJsonObject
            // A missing or non-primitive code becomes -1 and so fails; a JSON null data becomes
            // null.
            val code = json.get("code")?.takeIf { it.isJsonPrimitive }?.asInt ?: -1
            val message = json.get("message")?.takeIf { it.isJsonPrimitive }?.asString ?: ""
            val data = json.get("data")?.takeIf { !it.isJsonNull }
            // Only code 0 keeps the data; other codes keep just the message.
            if (code == 0) Resp(true, 0, message, data) else Resp.error(code, message)
        } catch (e: Exception) {
            Resp.error(-1, "bad reply: ${e.message}")
        }
    }

    companion object {
        private const val TAG = "Http_"

        @JvmStatic
        fun create(): Http = Http()

        /**
         * build gives the same fresh request as create.
         */
        @JvmStatic
        fun build(): Http = Http()
    }
}
