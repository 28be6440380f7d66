/*
 * Callback the adapter uses to hand a tapped SearchedDevice to its owner.
 */
package com.brirolin.feature.device.binding.search

interface OnSearchedDeviceSelected {
    fun onSelected(device: SearchedDevice)
}
