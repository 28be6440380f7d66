/*
 * Routes to the distribution QR code page with the chain's params, then continues or stops the
 * chain based on that page's result code. On OK the page's extras are merged into the params
 * first, so later interceptors can read them; any other code terminates.
 */
package com.brirolin.feature.device.binding.chain.impl

import android.app.Activity
import com.brirolin.ai.core.router.core.Router
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor.Chain

class DeviceBindingQrcodeScanInterceptor : DeviceBindingInterceptor {

    override fun intercept(chain: Chain) {
        Router
            .from(chain.context())
            .to("router://brirolin-ai/binding/qrcode/distribution")
            .param(chain.params())
            .result { ret ->
                if (ret.resultCode == Activity.RESULT_OK) {
                    // If the intent or its extras are missing, nothing is merged, but proceed is
                    // still called.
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
