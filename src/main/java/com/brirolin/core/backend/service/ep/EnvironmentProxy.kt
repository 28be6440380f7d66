/*
 * Resolves and caches the backend's HTTP and hub base URLs for the current Environment. host and
 * hub fill their cache on first use, from a system property or else the Env default, and
 * requireRemoteConfiguration can later overwrite either from the backend. The HTTP host is always
 * stored with a trailing slash; the hub host is stored as given. Calling configureDefaultHost or
 * configureHub again after Environment.configure re-reads the new environment's hosts.
 */
package com.brirolin.core.backend.service.ep

import com.alibaba.fastjson.JSONObject
import com.brirolin.core.backend.service.http.CoreHttpClient
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.tg.appcommon.android.TGLog
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * The hosts of the configured [Environment]: the HTTP host that request paths are joined to, and
 * the hub host of the persistent connection. Each comes from the system property the [Env] names
 * (so a test can point it at 127.0.0.1), else the environment's default.
 */
object EnvironmentProxy {

    private const val TAG = "EnvironmentProxy_"

    /** Remote configuration of the SDK, relative to the HTTP host. */
    private const val REMOTE_CONFIGURATION_PATH = "v2/app/config"

    /**
     * An empty value means not yet resolved; host() fills it on first read.
     */
    @Volatile
    private var httpHost: String = ""

    @Volatile
    private var hubHost: String = ""

    @JvmStatic
    fun configureDefaultHost() {
        val env = Environment.current()
        httpHost = withSlash(setting(env.httpHostKey, env.defaultHttpHost))
        TGLog.i(TAG, "[configureDefaultHost] $env -> $httpHost")
    }

    @JvmStatic
    fun configureHub() {
        val env = Environment.current()
        hubHost = setting(env.hubHostKey, env.defaultHubHost)
        TGLog.i(TAG, "[configureHub] $env -> $hubHost")
    }

    /** Base URL that relative request paths are joined to; ends with '/'. */
    @JvmStatic
    fun host(): String {
        if (httpHost.isEmpty()) configureDefaultHost()
        return httpHost
    }

    /** Base URL of the hub (persistent connection). */
    @JvmStatic
    fun hub(): String {
        if (hubHost.isEmpty()) configureHub()
        return hubHost
    }

    /**
     * Asks the backend for the SDK's configuration. When its `data` names an `http_host` or a
     * `hub_host`, that host replaces the configured one. Runs in the background; a failure keeps
     * the hosts as they are.
     */
    @JvmStatic
    fun requireRemoteConfiguration() {
        // The configuration is fetched from whatever host is current, so a property override also
        // moves this request.
        val url = host() + REMOTE_CONFIGURATION_PATH
        TGLog.i(TAG, "[requireRemoteConfiguration] $url")
        val request = Request.Builder()
            .url(url)
            .addHeader("X-Tg-App-Id", HttpConfigurations.getInstance().appId)
            .addHeader("X-Tg-Platform", "android")
            .get()
            .build()
        // enqueue runs the callbacks on OkHttp's threads, so this call returns at once.
        CoreHttpClient.getOkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                TGLog.i(TAG, "[requireRemoteConfiguration] failed: $e")
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response on every path, the early return included.
                response.use {
                    val body = it.body?.string()
                    if (!it.isSuccessful || body.isNullOrEmpty()) {
                        TGLog.i(TAG, "[requireRemoteConfiguration] http ${it.code}")
                        return
                    }
                    try {
                        // A body that does not parse throws and is only logged; a reply without
                        // data changes nothing.
                        applyRemoteConfiguration(JSONObject.parseObject(body)?.getJSONObject("data"))
                    } catch (e: Exception) {
                        TGLog.i(TAG, "[requireRemoteConfiguration] bad configuration: $e")
                    }
                }
            }
        })
    }

    private fun applyRemoteConfiguration(data: JSONObject?) {
        TGLog.i(TAG, "[applyRemoteConfiguration] $data")
        // Only non-empty values replace a host: "host" is stored as "host/", while an empty or
        // absent key keeps the old value.
        data?.getString("http_host")?.takeIf { it.isNotEmpty() }?.let { httpHost = withSlash(it) }
        data?.getString("hub_host")?.takeIf { it.isNotEmpty() }?.let { hubHost = it }
    }

    private fun setting(key: String, default: String): String {
        val value = System.getProperty(key)
        // An empty property counts as unset, so setting it to "" cannot blank a host.
        return if (value.isNullOrEmpty()) default else value
    }

    private fun withSlash(host: String): String = if (host.endsWith("/")) host else "$host/"
}
