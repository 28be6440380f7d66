/*
 * Chooses the page that shows the binding outcome from the param_device_binding_result code and
 * opens it with the chain's params. When that page closes with OK, a successful bind ends quietly
 * and any other outcome starts DeviceChain again with the same params. A non-OK return terminates
 * the chain.
 */
package com.brirolin.feature.device.binding.chain.impl

import android.app.Activity
import com.brirolin.ai.core.router.core.Router
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor.Chain
import com.brirolin.feature.device.binding.chain.DeviceChain
import com.tg.appcommon.android.TGLog

class DeviceBindingResultInterceptor : DeviceBindingInterceptor {

    companion object {
        private const val TAG = "_DeviceBinding__DeviceBindingResultInterceptor_"
    }

    override fun intercept(chain: Chain) {
        // A missing code defaults to 2, which leads to the fail page. For example, 3 opens the
        // bound-by-other page, while 2 or 7 open the fail page.
        val bindingResult = chain.params().getInt("param_device_binding_result", 2)
        val path = when (bindingResult) {
            1 -> "router://brirolin-ai/binding/name/configure"
            3 -> "router://brirolin-ai/binding/result/bound-by-other"
            else -> "router://brirolin-ai/binding/result/fail"
        }
        val identity = chain.params().getString("param_device_uuid")

        TGLog.i(TAG, "[intercept] bindingResult = $bindingResult")

        Router
            .from(chain.context())
            .to(path)
            .param(chain.params())
            .result { ret ->
                TGLog.i(TAG, "[intercept] on-result ret = $ret")
                // With code 1, an OK return makes no further chain call from this interceptor: it
                // neither proceeds nor terminates.
                if (ret.resultCode == Activity.RESULT_OK) {
                    // Anything but a successful binding restarts the whole binding chain
                    if (bindingResult != 1) {
                        DeviceChain.launch(chain.context(), chain.params())
                    }
                }
                else {
                    chain.terminate(chain.params())
                }
            }
            .launch()
    }
}
