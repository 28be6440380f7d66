/*
 * Declares one step of a binding flow and the chain that step uses to read params, continue or
 * stop.
 */
package com.brirolin.feature.device.binding.chain

import android.content.Context
import android.os.Bundle

interface DeviceBindingInterceptor {

    fun intercept(chain: Chain)

    interface Chain {
        fun context(): Context
        fun params(): Bundle
        fun proceed(params: Bundle)
        fun terminate(params: Bundle)
    }
}
