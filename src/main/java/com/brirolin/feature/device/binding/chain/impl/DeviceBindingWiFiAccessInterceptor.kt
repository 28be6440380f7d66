/*
 * Sends the user to the Wi-Fi join page to connect to the network named by the searched device
 * identity, then proceeds on OK or terminates otherwise. Unlike the other pages, this one receives
 * only the ssid parameter rather than the whole params. Its result extras are not merged, so the
 * chain continues with unchanged params.
 */
package com.brirolin.feature.device.binding.chain.impl

import android.app.Activity
import com.brirolin.ai.core.router.core.Router
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor.Chain
import com.tg.appcommon.android.TGLog

class DeviceBindingWiFiAccessInterceptor : DeviceBindingInterceptor {

    companion object {
        private const val TAG = "_DeviceBinding__DeviceBindingApSearchInterceptor_"

        private const val PARAM_SSID = "ssid"
    }

    override fun intercept(chain: Chain) {
        TGLog.i(TAG, "[intercept] join wifi")

        // If param_searched_device_identity is absent, the page gets an empty ssid instead of
        // null.
        Router
            .from(chain.context())
            .to("router://brirolin-ai/binding/wifi/join")
            .param(PARAM_SSID, chain.params().getString("param_searched_device_identity") ?: "")
            .result { ret ->
                if (ret.resultCode == Activity.RESULT_OK) {
                    TGLog.i(TAG, "[onActivityResult] Join WIFI OK")
                    chain.proceed(chain.params())
                }
                else {
                    TGLog.i(TAG, "[onActivityResult] Join WIFI FAILED")
                    chain.terminate(chain.params())
                }
            }
            .launch()
    }
}
