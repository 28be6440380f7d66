/*
 * Shows the unsupported-device result page with the chain's params and ends the chain when that
 * page returns. The result code and data are ignored, so the chain always terminates here and
 * never proceeds.
 */
package com.brirolin.feature.device.binding.chain.impl

import com.brirolin.ai.core.router.core.Router
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor.Chain

class DeviceBindingUnsupportedInterceptor : DeviceBindingInterceptor {

    companion object {
        private const val TAG = "_DeviceBinding__DeviceBindingUnsupportedInterceptor_"
    }

    override fun intercept(chain: Chain) {
        Router
            .from(chain.context())
            .to("router://brirolin-ai/binding/result/unsupported")
            .param(chain.params())
            .result { _ ->
                chain.terminate(chain.params())
            }
            .launch()
    }
}
