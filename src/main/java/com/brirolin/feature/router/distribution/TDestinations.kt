package com.brirolin.feature.router.distribution

/**
 * Route strings for the binding flow and device home; a target must register under exactly the
 * same string, since these are compared as whole strings.
 */
object TDestinations {
    const val SCHEMA = "router://"
    const val HOST = "brirolin-ai"

    const val BINDING_TYPE_DISTRIBUTION = "${SCHEMA}$HOST/binding/type"
    const val BINDING_QRCODE_DISTRIBUTION = "${SCHEMA}$HOST/binding/qrcode/distribution"
    const val BINDING_QRCODE_DISPLAY = "${SCHEMA}$HOST/binding/qrcode/display"
    const val BINDING_NAME_CONFIGURE = "${SCHEMA}$HOST/binding/name/configure"
    const val BINDING_NETWORK_CONFIGURE_DIRECTLY = "${SCHEMA}$HOST/binding/network/configure/directly"
    const val BINDING_NETWORK_CONFIGURE_AP = "${SCHEMA}$HOST/binding/network/configure/ap"
    const val BINDING_NETWORK_CONFIGURE_REVERSE_QRCODE = "${SCHEMA}$HOST/binding/network/configure/reverse-qrcode"
    const val BINDING_PREPARE = "${SCHEMA}$HOST/binding/prepare"
    const val BINDING_PERMISSION = "${SCHEMA}$HOST/binding/permission"
    const val BINDING_SEARCH_WIRED = "${SCHEMA}$HOST/binding/search/wired"
    const val BINDING_SEARCH_AP = "${SCHEMA}$HOST/binding/search/ap"
    const val BINDING_SEARCH_HISTORY = "${SCHEMA}$HOST/binding/search/history"
    const val BINDING_WIFI_SELECT = "${SCHEMA}$HOST/binding/wifi/select"
    const val BINDING_WIFI_JOIN = "${SCHEMA}$HOST/binding/wifi/join"
    const val BINDING_RESULT_UNSUPPORTED = "${SCHEMA}$HOST/binding/result/unsupported"
    const val BINDING_RESULT_BOUND_BY_OTHER = "${SCHEMA}$HOST/binding/result/bound-by-other"
    const val BINDING_RESULT_FAIL = "${SCHEMA}$HOST/binding/result/fail"

    const val DEVICE_HOME = "${SCHEMA}$HOST/device/home"
}
