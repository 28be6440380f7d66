/*
 * Opens the AP network configure page with the current params. On RESULT_OK it merges the page's
 * returned extras into the shared Bundle and moves to the next step; any other result terminates
 * the chain.
 */
package com.brirolin.feature.device.binding.chain.impl

import android.app.Activity
import com.brirolin.ai.core.router.core.Router
import com.brirolin.base.toolkit.background
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor
import com.tg.appcommon.android.TGLog

class DeviceBindingApConfigureInterceptor : DeviceBindingInterceptor {
    companion object {
        private const val TAG = "_DeviceBinding__DeviceBindingApNetworkConfigureInterceptor"
    }

    override fun intercept(chain: DeviceBindingInterceptor.Chain) {

        background {
            TGLog.i(TAG, "[intercept] ${chain.params()}")
        }

        Router.from(chain.context()).to("router://brirolin-ai/binding/network/configure/ap")
            .param(chain.params())
            .result { ret ->
                if (ret.resultCode == Activity.RESULT_OK) {
                    // Extras are optional; with no returned data the flow still proceeds on the
                    // unchanged params.
                    ret.data?.extras?.let {
                        chain.params().putAll(it)
                    }
                    chain.proceed(chain.params())
                } else {
                    chain.terminate(chain.params())
                }
            }.launch()
    }
}
