/*
 * Router loads a table that maps route urls to activity class names from a generated class, then
 * resolves each launch request against it. A request's url is matched by scheme, host and path.
 * Its params and url query pairs are merged into extras, and the target is started either directly
 * or, when a result callback is given from a FragmentActivity, through a headless
 * RouterDelegateFragment that is removed once the result arrives. init must run before launching,
 * or the table is empty and every request ends with "no destination found".
 */
package com.brirolin.ai.core.router.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity

// 代理 Fragment 启动时使用的请求码，每次启动自增
private var sRequestCode = 500

/**
 * Router 框架基础代码。
 */
object Router {
    /**
     * init loads this class by name and calls its no-arg get, which must be static because it is
     * invoked with a null receiver and must return a Map of url to class name; if the class is
     * absent, the error is caught and the table stays empty.
     */
    private const val GENERATED_MAPPING = "com.brirolin.ai.core.router.mapping.RouterMappingPool"
    private const val TAG = "_RouterCore_"
    /**
     * Filled only by init through putAll, so calling init again overwrites entries with the same
     * url and keeps the rest.
     */
    private val mapping = hashMapOf<String, String>()

    /**
     * 日志实现对接
     *
     */
    private val logger = object : RouterLogger {
        override fun log(tag: String, message: String) {
            // A custom logger receives the tag with TAG prefixed; without one the line goes to
            // Log.i with the same prefix, so log(TAG, "x") is tagged "_RouterCore__RouterCore_".
            customLogger?.run {
                this.log("${TAG}$tag", message)
            } ?: Log.i("$TAG$tag", message)
        }
    }

    private var customLogger: RouterLogger? = null

    /**
     * Replaces any earlier logger and affects every later log call, including those from
     * RouterDelegateFragment.
     */
    fun setLogger(logger: RouterLogger) {
        customLogger = logger
    }

    /**
     * 框架日志实现
     * @param tag
     * @param message
     */
    fun log(tag: String, message: String) {
        logger.log(tag, message)
    }

    /**
     * 框架初始化方法
     *
     */
    fun init() {
        try {
            val mappingPool = Class.forName(GENERATED_MAPPING)
            val mappingMethod = mappingPool.getMethod("get")
            val _map = mappingMethod.invoke(null) as Map<String, String>
            // An empty map leaves the existing table unchanged.
            if (_map.size > 0) {
                log(TAG, "init: get all mapping:")
                _map.entries.forEach {
                    log(TAG, "    ${it.key} -> ${it.value}")
                }
                mapping.putAll(_map)
                log(TAG, "init: mapping: $mapping")
            }
        } catch (e: Throwable) {
            log(TAG, "init: error while init router : $e")
        }
    }

    /**
     * 启动 [Activity] 流程框架内部实现
     *
     * @param request
     */
    internal fun launchInternal(request: RouterRequest) {
        // A missing context or url drops the request with only a log line; no callback is invoked.
        if (request.context == null || request.url == null) {
            log(TAG, "[launchInternal] param error.")
            return
        }
        log(TAG, "[launchInternal] request = $request")
        log(TAG, "[launchInternal] params:")
        for (key in request.params.keySet()) {
            log(TAG, "[launchInternal]     $key -> ${request.params[key]}")
        }
        val urlUri = Uri.parse(request.url)
        val scheme = urlUri.scheme
        val host = urlUri.host
        val path = urlUri.path

        //查mapping表
        var targetActivityClass = ""
        for (entry in mapping.entries) {
            val mappingUri = Uri.parse(entry.key)
            val mappingScheme = mappingUri.scheme
            val mappingHost = mappingUri.host
            val mappingPath = mappingUri.path
            if (mappingScheme == scheme && mappingHost == host && mappingPath == path) {
                //scheme, host, path匹配，取value
                targetActivityClass = entry.value
            }
        }
        if (targetActivityClass == "") {
            log(TAG, "[launchInternal] no destination found.")
            return
        }
        log(TAG, "[launchInternal] targetActivityClass = $targetActivityClass")

        //带入参数
        val b = Bundle()
        // Builder params go in first, so a query pair with the same key overwrites them below.
        b.putAll(request.params)

        //query参数传递
        urlUri.query?.let { query ->
            if (query.length >= 3) {
                //切分
                for (element in query.split("&")) {
                    // An element without "=", such as "a" alone, gives a one-item list and is
                    // skipped. "a=b=c" keeps only "b", and values are not
                    // URL-decoded.
                    val pair = element.split("=")
                    if (pair.size < 2) continue
                    log(TAG, "[launchInternal] put query params : ${pair[0]} -> ${pair[1]}")
                    // Values are always stored as String, even when they look numeric, and they
                    // replace a same-named builder param.
                    b.putString(pair[0], pair[1])
                }
            }
        }

        //start activity
        try {
            // An unknown class name throws here and is caught by the outer catch, so nothing is
            // started.
            val alive = Class.forName(targetActivityClass).let {
                Intent(request.context, it)
            }
            // Setting flags replaces the whole set from the builder. NEW_TASK is then added for
            // non-Activity contexts, because starting from such a context needs a new task.
            alive.flags = request.activityFlag
            if (request.context !is Activity) {
                alive.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            alive.putExtras(b)
            log(TAG, "")
            if (request.activityResultCallback == null) {
                request.context.startActivity(alive)
                if (request.context is Activity) {
                    // The transition is overridden only when both animation ids are nonzero; a
                    // single zero leaves the default transition.
                    if (request.activityEnterAnimation != 0 && request.activityExitAnimation != 0) {
                        (request.context as Activity).overridePendingTransition(
                            request.activityEnterAnimation, request.activityExitAnimation
                        )
                    }
                }
                log(TAG, "[launchInternal] launch success")
            } else {
                // With a callback but a context that is not a FragmentActivity, nothing is
                // launched and nothing is logged.
                if (request.context is FragmentActivity) {
                    val fm = request.context.supportFragmentManager
                    // Each result launch gets a fresh code and tag: the first gets 501 and the tag
                    // "_RouterCore_501". The fragment is later found and removed by that tag.
                    sRequestCode++
                    val tag = "${TAG}${sRequestCode}"

                    // Forwards the result to the caller first, then removes the delegate fragment;
                    // the removal is skipped if the tag is no longer found.
                    val listener = object : ActivityResultCallback {
                        override fun onActivityResult(ret: ActivityResult) {
                            log(TAG, "[launchInternal] onActivityResult ret= $ret")
                            request.activityResultCallback.onActivityResult(ret)
                            //remove
                            fm.findFragmentByTag(tag)?.let {
                                val trans = fm.beginTransaction()
                                trans.remove(it)
                                trans.commit()
                                log(TAG, "[removeFragment] done")
                            }
                        }
                    }
                    // The intent, flags and extras are already final here; the fragment starts it
                    // once it is attached.
                    val fragment = RouterDelegateFragment(
                        delegateIntent = alive,
                        delegateRequestCode = sRequestCode,
                        delegateCallback = listener,
                        delegateEnterAnim = request.activityEnterAnimation,
                        delegateExitAnim = request.activityExitAnimation
                    )
                    val ts = fm.beginTransaction()
                    ts.add(fragment, tag)
                    // The commit is asynchronous, so the target starts only when the fragment
                    // manager attaches the fragment, not during this call.
                    ts.commit()
                    log(TAG, "[launchInternal] launch success (with result)")
                }
            }
        } catch (e: Throwable) {
            log(TAG, "go: error while start activity: $targetActivityClass, e = $e")
        }
    }

    /**
     * Entry point for callers: collect settings on the returned builder, then call launch.
     */
    fun from(context: Context): RouterRequest.Builder = RouterRequest.Builder(context)
}
