/*
 * Opens the AP search page. On RESULT_OK its returned extras are merged into the shared params and
 * the chain moves on; otherwise the chain is terminated.
 */
package com.brirolin.feature.device.binding.chain.impl

import android.app.Activity
import com.brirolin.ai.core.router.core.Router
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor
import com.tg.appcommon.android.TGLog

class DeviceBindingApSearchInterceptor : DeviceBindingInterceptor {

    companion object {
        private const val TAG = "_DeviceBinding__DeviceBindingApSearchInterceptor_"
        private const val RESULT_UUID = "device_uuid"
    }

    override fun intercept(chain: DeviceBindingInterceptor.Chain) {

        TGLog.i(TAG, "[intercept] ap search")
        Router.from(chain.context()).to("router://brirolin-ai/binding/search/ap")
            .param(chain.params())
            .result { ret ->
                if (ret.resultCode == Activity.RESULT_OK) {
                    // putAll overwrites existing keys of the same name, so a value returned by the
                    // search replaces one set earlier in the flow.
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
