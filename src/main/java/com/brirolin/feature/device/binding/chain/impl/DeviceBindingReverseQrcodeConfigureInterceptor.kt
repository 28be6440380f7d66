/*
 * Hands network configuration to the reverse QR code page, passes it the chain's params and waits
 * for its result. On OK the page's extras are copied into the params before proceed, so values
 * produced during configuration travel down the chain. A cancel or any other code terminates it.
 */
package com.brirolin.feature.device.binding.chain.impl

import android.app.Activity
import com.brirolin.ai.core.router.core.Router
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor.Chain

class DeviceBindingReverseQrcodeConfigureInterceptor : DeviceBindingInterceptor {

    companion object {
        private const val TAG = "_DeviceBinding__DeviceBindingApNetworkConfigureInterceptor"
    }

    override fun intercept(chain: Chain) {
        Router
            .from(chain.context())
            .to("router://brirolin-ai/binding/network/configure/reverse-qrcode")
            .param(chain.params())
            .result { ret ->
                if (ret.resultCode == Activity.RESULT_OK) {
                    // Extras overwrite params of the same name. Missing extras leave the params
                    // unchanged and the chain still proceeds.
                    ret.data?.extras?.let { extras ->
                        chain.params().putAll(extras)
                    }

                    chain.proceed(chain.params())
                }
                else {
                    chain.terminate(chain.params())
                }
            }
            .launch()
    }
}
