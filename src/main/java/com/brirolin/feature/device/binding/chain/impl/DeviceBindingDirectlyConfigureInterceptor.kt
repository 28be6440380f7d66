/*
 * Opens the direct configure page, which both the direct and wired flows use. On RESULT_OK it
 * merges the returned extras into the params and proceeds; otherwise it terminates.
 */
package com.brirolin.feature.device.binding.chain.impl

import android.app.Activity
import com.brirolin.ai.core.router.core.Router
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor

class DeviceBindingDirectlyConfigureInterceptor : DeviceBindingInterceptor {

    override fun intercept(chain: DeviceBindingInterceptor.Chain) {

        Router.from(chain.context()).to("router://brirolin-ai/binding/network/configure/directly")
            .param(chain.params())
            .result { ret ->
                if (ret.resultCode == Activity.RESULT_OK) {
                    ret.data?.extras?.let {
                        chain.params().putAll(it)
                    }
                    chain.proceed(chain.params())
                } else {
                    // A cancelled or failed configuration stops the flow here, so the result step
                    // is never reached.
                    chain.terminate(chain.params())
                }
            }.launch()
    }
}
