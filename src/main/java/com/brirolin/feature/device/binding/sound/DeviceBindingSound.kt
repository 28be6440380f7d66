/*
 * Holds string key constants for the device binding flow: one root key, one for a base URL and one
 * for each step, such as scanning, choosing, resetting and configuring.
 */
package com.brirolin.feature.device.binding.sound

object DeviceBindingSound {
    const val KEY_SOUND = "device.binding.sound"
    const val KEY_QRCODE_SCAN = "qrcode_scan"
    const val KEY_DEVICE_PREPARE = "device_prepare"
    const val KEY_DEVICE_CHOOSE = "device_choose"
    const val KEY_DEVICE_RESET = "device_reset"
    const val KEY_WIFI_CHOOSE = "wifi_choose"
    const val KEY_DEVICE_CONFIGURE = "device_configure"
    const val KEY_DEVICE_SCAN = "device_scan"
    const val KEY_BASE_URL = "base_url"
}
