/*
 * Holds a device's connection state; toString shows the error code and message only when status is
 * FAILED.
 */
package com.brirolin.core.device.facade

data class ConnectStatus(
    val deviceId: String,
    val status: Status,

    val errorCode: Int = 0,
    val errorMessage: String = "",
) {
    override fun toString(): String {
        return if (status == Status.FAILED) {
            "FAILED ($errorCode, $errorMessage)"
        } else {
            status.name
        }
    }
}
