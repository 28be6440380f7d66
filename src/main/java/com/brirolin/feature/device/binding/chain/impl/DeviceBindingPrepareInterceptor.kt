/*
 * Opens the binding prepare page, the first step of most flows. It proceeds on RESULT_OK and
 * terminates the chain otherwise.
 */
package com.brirolin.feature.device.binding.chain.impl

import android.app.Activity
import com.brirolin.ai.core.router.core.Router
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor

class DeviceBindingPrepareInterceptor : DeviceBindingInterceptor {

    override fun intercept(chain: DeviceBindingInterceptor.Chain) {
        Router.from(chain.context()).to("router://brirolin-ai/binding/prepare")
            .param(chain.params())
            .result { ret ->
                if (ret.resultCode == Activity.RESULT_OK) {
                    // Any extras the prepare page returns are ignored, and the params go on
                    // unchanged.
                    chain.proceed(chain.params())
                } else {
                    chain.terminate(chain.params())
                }
            }.launch()
    }
}
