/*
 * Collects shared strings and codes for device binding: a log tag, configuration keys, a broadcast
 * action, parameter keys, result codes and binding method names. All members are internal
 * constants, so they are visible only inside this module.
 */
package com.brirolin.feature.device.binding.base

object DeviceBindingConstants {

    internal const val TAG = "_DeviceBinding_"

    internal const val CONFIGURATION_KEY_DEVICE_GROUP = "device.binding.by.type"

    internal const val CONFIGURATION_KEY_QRCODE_DISTRIBUTION = "device.binding.qrcode.distribution."

    internal const val ACTION_DEVICE_BOUND = "com.brirolin.feature.device.binding.ACTION_DEVICE_BOUND"

    /**
     * Parameter keys for values handed between binding steps; each must stay distinct, or one
     * value would overwrite another.
     */
    internal const val PARAM_DEVICE_GROUP = "param_device_group"
    internal const val PARAM_DEVICE_UUID = "param_device_uuid"
    internal const val PARAM_DEVICE_ID = "param_device_id"
    internal const val PARAM_DEVICE_BIND_TOKEN = "param_device_bind_token"
    internal const val PARAM_DEVICE_BINDING_RESULT = "param_device_binding_result"
    internal const val PARAM_BIND_TYPE = "param_bind_type"
    internal const val PARAM_SELECTED_WIFI_SSID = "param_selected_wifi_ssid"
    internal const val PARAM_SELECTED_WIFI_PASSWORD = "param_selected_wifi_password"
    internal const val PARAM_SEARCHED_DEVICE_IDENTITY = "param_searched_device_identity"

    /** 定义 <绑定状态> */
    /** 成功 */
    internal const val BINDING_RESULT_SUCCESS = 1
    /** 绑定失败 */
    internal const val BINDING_RESULT_FAILED = 2
    /** 绑定成功，但是已经被别人绑定 */
    internal const val BINDING_RESULT_BOUND = 3


    /**
     * Binding methods are identified by these string values, so equality checks must compare
     * strings exactly.
     */
    internal const val TYPE_WAY_AP = "way_ap"
    internal const val TYPE_WAY_DIRECT = "way_direct"
    internal const val TYPE_WAY_WIRED = "way_wired"
    internal const val TYPE_WAY_REVERSE_QR_CODE = "way_reverse_qrcode"
    internal const val TYPE_WAY_SCAN_QR_CODE = "way_scan_qrcode"

}
