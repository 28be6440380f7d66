/*
 * Sets up the app's core services in one synchronized call driven by a Configurations object. It
 * logs device and locale details, picks the backend environment, fills in HTTP settings, sends
 * media-capture logging to TGLog, puts a crash logger in front of any existing handler, and tracks
 * started and stopped activities. Its only mutable state is the two counters at the bottom. The
 * lifecycle callbacks raise them, and checkApplicationStatus compares them to log whether the app
 * is in the foreground or background.
 */
package com.brirolin.core.initialization

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import com.brirolin.ai.iot.core.media.capture.logging.Logging
import com.brirolin.ai.iot.core.media.capture.logging.MediaCaptureLogging
import com.brirolin.base.toolkit.GlobalApplicationContext
import com.brirolin.core.backend.service.ep.Env
import com.brirolin.core.backend.service.ep.Environment
import com.brirolin.core.backend.service.ep.EnvironmentProxy
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.core.backend.service.interceptor.HttpLoggingInterceptor
import com.brirolin.core.trouble.shooting.logging.LiveTimeLogging
import com.brirolin.core.trouble.shooting.logging.RuntimeLogging
import com.brirolin.module.camera.hub.CameraHub
import com.tg.app.util.BizLogWrapper
import com.tg.appcommon.android.TGLog
import java.util.Locale
import kotlin.jvm.JvmStatic

object TGCore {

    private const val LOG_TAG = "TGCore_"
    private const val UNKNOWN_VALUE = "Unknown"

    /**
     * A single shared instance; every uncaught exception passes through it before reaching the
     * previously installed handler.
     */
    private val uncaughtExceptionLogger = TGCoreUncaughtExceptionHandler()

    /**
     * This method and initializeOnUserProtocolAgreed both lock on the TGCore object; the nested
     * call from here still works because the lock is reentrant on the same thread.
     */
    @JvmStatic
    @Synchronized
    fun initialize(configuration: Configurations) {
        // Application
        GlobalApplicationContext.setApplication(configuration.application)

        TGLog.init(configuration.application)
        TGLog.i(LOG_TAG, "[initialize] VERSION = 2024.1024.1056.20904(develop)")
        TGLog.i(LOG_TAG, "[initialize]   |__ SDK_INT = " + Build.VERSION.SDK_INT)
        TGLog.i(LOG_TAG, "[initialize]   |__ SDK_RELEASE = " + Build.VERSION.RELEASE)
        TGLog.i(LOG_TAG, "[initialize]   |__ LANGUAGE = " + Locale.getDefault().language)
        TGLog.i(LOG_TAG, "[initialize]   |__ PRODUCT = " + Build.PRODUCT)
        TGLog.i(LOG_TAG, "[initialize]     |__ MANUFACTURER = " + Build.MANUFACTURER)
        TGLog.i(LOG_TAG, "[initialize]     |__ BRAND = " + Build.BRAND)
        TGLog.i(LOG_TAG, "[initialize]     |__ MODEL = " + Build.MODEL)
        TGLog.i(LOG_TAG, "[initialize] configuration = $configuration")

        // Environment
        val env: Env? = configuration.env
        // A null env falls back to Env.PRODUCT, so Environment is configured in both branches
        // before the proxy host and hub setup runs.
        if (env != null) {
            TGLog.i(LOG_TAG, "[initialize] use custom Environment = $env")
            Environment.configure(env)
        } else {
            TGLog.i(LOG_TAG, "[initialize] use Environment PRODUCT as default")
            Environment.configure(Env.PRODUCT)
        }
        EnvironmentProxy.configureDefaultHost()
        EnvironmentProxy.configureHub()

        // Network Interceptor
        HttpLoggingInterceptor.init(configuration.application)

        CameraHub.getInstance().initSDK(configuration.application)
        com.brirolin.ai.core.router.core.Router.init()

        // OpenAPIs
        HttpConfigurations.getInstance().setGoogleChannel(configuration.googleChannel)

        // TextUtils.isEmpty is true for both null and "", so in either case the package name is
        // left as HttpConfigurations already holds it.
        if (!TextUtils.isEmpty(configuration.packageName)) {
            HttpConfigurations.getInstance().setPackageName(configuration.packageName)
        }
        HttpConfigurations.getInstance().setAppId(configuration.appId)
        HttpConfigurations.getInstance().setLanguage(configuration.language)

        RuntimeLogging.enableDebugMode(configuration.debugMode)

        // The remote configuration is requested here only when this flag is true.
        if (configuration.userProtocolAgreed) {
            initializeOnUserProtocolAgreed(configuration.application)
        }

        BizLogWrapper.setInstance(LiveTimeLogging)

        // crash capture
        registerUncaughtExceptionHandler()

        // application status
        registerActivityLifecycleCallbacks(configuration.application)

        // Media-capture log calls at each level go straight to the TGLog method of the same level.
        MediaCaptureLogging.setImpl(object : Logging {
            override fun d(tag: String, message: String) {
                TGLog.d(tag, message)
            }

            override fun e(tag: String, message: String) {
                TGLog.e(tag, message)
            }

            override fun i(tag: String, message: String) {
                TGLog.i(tag, message)
            }

            override fun w(tag: String, message: String) {
                TGLog.w(tag, message)
            }

        })
    }

    /**
     * Logs, then asks EnvironmentProxy for the remote configuration; initialize calls it when
     * userProtocolAgreed is true.
     */
    @Deprecated(message = "No need to invoke")
    @JvmStatic
    @Synchronized
    fun initializeOnUserProtocolAgreed(application: Application) {
        TGLog.i(LOG_TAG, "[initializeAfterProtocolAgreed] ")

        EnvironmentProxy.requireRemoteConfiguration()
    }

    /**
     * Wraps whatever default handler is current, so a crash is logged first and then passed on to
     * that handler if one existed. Each call wraps the handler set by the call before it, so
     * repeated calls log a crash once per call.
     */
    @JvmStatic
    fun registerUncaughtExceptionHandler() {
        TGLog.i(LOG_TAG, "[registerUncaughtExceptionHandler] ")

        val originHandler = Thread.getDefaultUncaughtExceptionHandler()

        TGLog.i(LOG_TAG, "[registerUncaughtExceptionHandler] originHandler = $originHandler")

        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            uncaughtExceptionLogger.uncaughtException(t, e)
            // Null when no default handler was set, in which case the exception is only logged.
            originHandler?.uncaughtException(t, e)
        }
    }

    /**
     * Only the start and stop callbacks do anything; each one raises one counter and then logs the
     * app state.
     */
    fun registerActivityLifecycleCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivityStarted(activity: Activity) {
                totalActivityCount++
                checkApplicationStatus()
            }

            override fun onActivityResumed(activity: Activity) {}

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {
                // Raised on every stop, just as totalActivityCount is raised on every start;
                // neither counter is ever lowered.
                activeActivityCount++
                checkApplicationStatus()
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * Reports background once stops have caught up with starts. Example: two starts and one stop
     * give 1 < 2, so foreground; a second stop gives 2 >= 2, so background.
     */
    fun checkApplicationStatus() {
        if (activeActivityCount >= totalActivityCount) {
            TGLog.i(LOG_TAG, "[checkApplicationStatus] APP-BACKGROUND")
        } else {
            TGLog.i(LOG_TAG, "[checkApplicationStatus] APP-FOREGROUND")
        }
    }

    var activeActivityCount = 0

    var totalActivityCount: Int = 0
}
