/*
 * Opens the Wi-Fi selection page with the chain's params. On OK it merges whatever the page
 * returns into those params before proceeding, so later steps can read those values; a non-OK
 * result terminates the chain.
 */
package com.brirolin.feature.device.binding.chain.impl

import android.app.Activity
import com.brirolin.ai.core.router.core.Router
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor.Chain

class DeviceBindingWiFiSelectInterceptor : DeviceBindingInterceptor {

    companion object {
        private const val TAG = "_DeviceBinding__DeviceBindingApSearchInterceptor_"
    }

    override fun intercept(chain: Chain) {
        Router
            .from(chain.context())
            .to("router://brirolin-ai/binding/wifi/select")
            .param(chain.params())
            .result { ret ->
                if (ret.resultCode == Activity.RESULT_OK) {
                    // With no data or extras nothing is merged, yet the chain still proceeds with
                    // its current params.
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
