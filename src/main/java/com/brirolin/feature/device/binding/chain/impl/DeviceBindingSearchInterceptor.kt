/*
 * Declares a binding interceptor whose intercept performs no routing and calls neither proceed nor
 * terminate.
 */
package com.brirolin.feature.device.binding.chain.impl

import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor
import com.brirolin.feature.device.binding.chain.DeviceBindingInterceptor.Chain

class DeviceBindingSearchInterceptor : DeviceBindingInterceptor {

    override fun intercept(chain: Chain) {

    }

}
