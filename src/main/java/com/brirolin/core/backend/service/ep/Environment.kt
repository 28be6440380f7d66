/*
 * Holds the chosen Env in a volatile field so a change made on one thread is seen by reads on
 * others.
 */
package com.brirolin.core.backend.service.ep

import com.tg.appcommon.android.TGLog

/** The environment chosen at start-up (TGCore); PRODUCT until configured. */
object Environment {

    private const val TAG = "Environment_"

    @Volatile
    private var current: Env = Env.PRODUCT

    @JvmStatic
    fun configure(env: Env) {
        TGLog.i(TAG, "[configure] $current -> $env")
        current = env
    }

    @JvmStatic
    fun current(): Env = current
}
