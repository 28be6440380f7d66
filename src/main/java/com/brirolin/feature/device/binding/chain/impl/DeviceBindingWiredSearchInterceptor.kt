/*
 * Runs the wired device search page with the chain's params. On OK it copies the page's extras
 * into those params, mirrors param_searched_device_identity into param_device_uuid and then
 * proceeds; any other result terminates. param_device_uuid is also the key the result interceptor
 * reads.
 */
package com.brirolin.feature.device.binding.chain.impl

import android.app.Activity
import com.brirolin.ai.core.router.core.Router
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor.Chain

class DeviceBindingWiredSearchInterceptor : DeviceBindingInterceptor {

    override fun intercept(chain: Chain) {
        Router
            .from(chain.context())
            .to("router://brirolin-ai/binding/search/wired")
            .param(chain.params())
            .result { ret ->
                if (ret.resultCode == Activity.RESULT_OK) {
                    ret.data?.extras?.let { extras ->
                        chain.params().putAll(extras)

                        // A missing identity is stored as an empty string, so param_device_uuid is
                        // always written when extras exist. Without extras it keeps any earlier
                        // value.
                        val searchedDeviceIdentity = extras.getString("param_searched_device_identity")

                        chain.params().putString("param_device_uuid", searchedDeviceIdentity ?: "")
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
