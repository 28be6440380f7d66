/*
 * Carries the start-up settings handed to SDK initialisation, with a Builder for step-by-step
 * setup.
 */
package com.brirolin.core.initialization

import android.app.Application
import com.brirolin.core.backend.service.ep.Env

/**
 * What TGCore.initialize starts the SDK with. A null [env] means PRODUCT; a null or empty
 * [packageName] keeps the one HTTP requests already carry. The remote configuration is only
 * requested once [userProtocolAgreed].
 */
data class Configurations(
    val application: Application,
    val env: Env?,
    val appId: String,
    val language: String,
    val debugMode: Boolean,
    val googleChannel: String = "",
    val packageName: String? = null,
    val userProtocolAgreed: Boolean = false
) {

    /**
     * The Builder fills only the first five fields. build always leaves googleChannel empty,
     * packageName null and userProtocolAgreed false, so callers that need those must use the
     * constructor. Unset builder fields default to a null env, an empty appId and language, and
     * debug mode off.
     */
    class Builder(private val application: Application) {
        private var env: Env? = null
        private var appId: String = ""
        private var language: String = ""
        private var debugMode = false

        fun setAppId(appId: String) = apply { this.appId = appId }

        fun setEnvironment(env: Env) = apply { this.env = env }

        fun enableDebugMode(enable: Boolean) = apply { this.debugMode = enable }

        fun setLanguage(language: String) = apply { this.language = language }

        fun build() = Configurations(application, env, appId, language, debugMode)
    }
}
