/*
 * Opens the QR code display page through the router and hands it the chain's params, then turns
 * the page's result into a chain decision. An OK result merges the page's extras into the params
 * and proceeds, and any other result code terminates the chain.
 */
package com.brirolin.feature.device.binding.chain.impl

import android.app.Activity
import com.brirolin.ai.core.router.core.Router
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor.Chain

class DeviceBindingQrcodeDisplayInterceptor : DeviceBindingInterceptor {

    override fun intercept(chain: Chain) {
        Router
            .from(chain.context())
            .to("router://brirolin-ai/binding/qrcode/display")
            .param(chain.params())
            .result { ret ->
                if (ret.resultCode == Activity.RESULT_OK) {
                    // Returned extras replace params that have the same key. A result with no data
                    // or no extras skips the merge but still proceeds.
                    ret.data?.extras?.let { resultExtras ->
                        chain.params().putAll(resultExtras)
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
