/*
 * Walks a list of binding steps by index. Each proceed hands the current step a new chain pointing
 * one step further, so a step continues the flow only by calling proceed on the chain it was
 * given.
 */
package com.brirolin.feature.device.binding.chain

import android.content.Context
import android.os.Bundle
import com.tg.appcommon.android.TGLog

class DeviceChainImpl(
    private val context: Context,
    private val params: Bundle,
    private val interceptors: List<DeviceBindingInterceptor>,
    private val index: Int = 0,
) : DeviceBindingInterceptor.Chain {

    override fun context(): Context = context

    override fun params(): Bundle = params

    override fun proceed(params: Bundle) {

        TGLog.i(TAG, "[proceed] ")

        // Past the last step, proceed only logs and returns; this is how a completed flow ends.
        if (index >= interceptors.size) {
            TGLog.i(TAG, "[proceed] out of array range")
            return
        }

        // The next chain carries the Bundle passed to proceed, not this chain's own, so a step can
        // hand on a different Bundle.
        val next = DeviceChainImpl(context, params, interceptors, index + 1)
        val interceptor = interceptors[index]
        interceptor.intercept(next)

        TGLog.i(TAG, "[proceed] interceptor= $interceptor")
    }

    override fun terminate(params: Bundle) {
        TGLog.i(TAG, "[terminate] $params")
    }

    private companion object {
        @Deprecated("")
        const val TAG = "DeviceBindingInterceptorChain_"
    }
}
