/*
 * Picks a binding flow from the "param_bind_type" entry of the launch params, builds a fresh list
 * of steps for it, and starts the chain at its first step. The same Bundle travels through every
 * step. Steps merge their results into it with putAll and pass it on, so later steps read what
 * earlier ones added.
 */
package com.brirolin.feature.device.binding.chain

import android.content.Context
import android.os.Bundle
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingApConfigureInterceptor
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingApSearchInterceptor
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingDirectlyConfigureInterceptor
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingPermissionInterceptor
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingPrepareInterceptor
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingQrcodeDisplayInterceptor
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingQrcodeScanInterceptor
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingResultInterceptor
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingReverseQrcodeConfigureInterceptor
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingUnsupportedInterceptor
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingWiFiAccessInterceptor
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingWiFiSelectInterceptor
import com.brirolin.feature.device.binding.chain.impl.DeviceBindingWiredSearchInterceptor

object DeviceChain {

    fun launch(context: Context, params: Bundle) {
        // A missing type becomes the empty string. That matches no case, so, like any unknown
        // value, it falls through to the unsupported flow.
        val type = params.getString("param_bind_type") ?: ""
        // Each helper returns new interceptor instances on every launch. The AP and reverse QR
        // code flows include the location permission step; the direct and wired flows do not.
        val list = when (type) {
            "way_scan_qrcode" -> scan()
            "way_reverse_qrcode" -> reverseQrcode()
            "way_ap" -> ap()
            "way_wired" -> wired()
            "way_direct" -> direct()
            else -> notSupport()
        }

        // The chain starts at index 0 and keeps the caller's Bundle, which steps then mutate in
        // place.
        val chain = DeviceChainImpl(context, params, list)
        // Only the first step is started here. Later steps are started from the previous step's
        // result callback, so launch can return before the flow has finished.
        chain.proceed(params)
    }

    /**
     * Single-step flow: the unsupported interceptor is the whole chain, so nothing runs after it
     * unless it calls proceed itself.
     */
    private fun notSupport() : List<DeviceBindingInterceptor> {
        val list = ArrayList<DeviceBindingInterceptor>()
        list.add(DeviceBindingUnsupportedInterceptor())
        return list
    }
    /**
     * [DeviceBindingQrcodeScanInterceptor]
     */
    private fun scan(): List<DeviceBindingInterceptor> {
        // The scan step is the only entry, so any binding work after scanning is not driven by
        // this list.
        val list = ArrayList<DeviceBindingInterceptor>()
        list.add(DeviceBindingQrcodeScanInterceptor())
        return list
    }

    /**
     * [DeviceBindingPrepareInterceptor] →→→ [DeviceBindingDirectlyConfigureInterceptor] →→→
     * [DeviceBindingResultInterceptor]
     */
    private fun direct(): List<DeviceBindingInterceptor> {
        val list = ArrayList<DeviceBindingInterceptor>()
        list.add(DeviceBindingPrepareInterceptor())
        list.add(DeviceBindingDirectlyConfigureInterceptor())
        list.add(DeviceBindingResultInterceptor())
        return list
    }

    /**
     * [DeviceBindingPrepareInterceptor] →→→ [DeviceBindingWiredSearchInterceptor] →→→ [DeviceBindingDirectlyConfigureInterceptor] →→→
     * [DeviceBindingResultInterceptor]
     */
    private fun wired(): List<DeviceBindingInterceptor> {
        // This is the direct flow with a wired search inserted before configuration. The configure
        // step therefore receives whatever the search merged into the params.
        val list = ArrayList<DeviceBindingInterceptor>()
        list.add(DeviceBindingPrepareInterceptor())
        list.add(DeviceBindingWiredSearchInterceptor())
        list.add(DeviceBindingDirectlyConfigureInterceptor())
        list.add(DeviceBindingResultInterceptor())
        return list
    }

    /**
     * [DeviceBindingPrepareInterceptor] →→→ [DeviceBindingPermissionInterceptor] →→→
     * [DeviceBindingApSearchInterceptor] →→→ [DeviceBindingWiFiSelectInterceptor] →→→ [DeviceBindingWiFiAccessInterceptor] →→→
     * [DeviceBindingApConfigureInterceptor] →→→ [DeviceBindingResultInterceptor]
     */
    private fun ap(): List<DeviceBindingInterceptor> {
        // Longest flow, with seven steps. The AP configure step receives the params after AP
        // search has merged its returned extras into them.
        val list = ArrayList<DeviceBindingInterceptor>()
        list.add(DeviceBindingPrepareInterceptor())
        list.add(DeviceBindingPermissionInterceptor())
        list.add(DeviceBindingApSearchInterceptor())
        list.add(DeviceBindingWiFiSelectInterceptor())
        list.add(DeviceBindingWiFiAccessInterceptor())
        list.add(DeviceBindingApConfigureInterceptor())
        list.add(DeviceBindingResultInterceptor())
        return list
    }

    /**
     * [DeviceBindingPrepareInterceptor] →→→ [DeviceBindingPermissionInterceptor] →→→
     * [DeviceBindingWiFiSelectInterceptor] →→→ [DeviceBindingQrcodeDisplayInterceptor] →→→ [DeviceBindingReverseQrcodeConfigureInterceptor] →→→
     * [DeviceBindingResultInterceptor]
     */
    private fun reverseQrcode(): List<DeviceBindingInterceptor> {
        // There is no device search step. The Wi-Fi choice comes before the QR code display step,
        // which gets the params as they stand after selection.
        val list = ArrayList<DeviceBindingInterceptor>()
        list.add(DeviceBindingPrepareInterceptor())
        list.add(DeviceBindingPermissionInterceptor())
        list.add(DeviceBindingWiFiSelectInterceptor())
        list.add(DeviceBindingQrcodeDisplayInterceptor())
        list.add(DeviceBindingReverseQrcodeConfigureInterceptor())
        list.add(DeviceBindingResultInterceptor())
        return list
    }
}
