/*
 * Declares a step whose intercept is empty, so it neither proceeds nor terminates the chain.
 */
package com.brirolin.feature.device.binding.chain.impl

import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor

class DeviceBindingNameConfugureInterceptor : DeviceBindingInterceptor {

    override fun intercept(chain: DeviceBindingInterceptor.Chain) {
    }
}
