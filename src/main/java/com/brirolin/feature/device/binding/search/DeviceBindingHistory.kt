/*
 * Gson-mapped record of one past binding from the server, keyed by name, device_type and uuid; the
 * fields default to empty strings, but parsing can set them to null.
 */
package com.brirolin.feature.device.binding.search

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DeviceBindingHistory(
        @SerializedName("name")
        var name: String? = "",
        @SerializedName("device_type")
        var deviceType: String? = "",
        @SerializedName("uuid")
        var uuid: String? = ""
)
