/*
 * Holds the optional texts and images for a device type's guide step and failure step. It is
 * nested as the extra field of a group, and each field defaults to an empty string when built in
 * Kotlin.
 */
package com.brirolin.feature.device.binding.type

import com.google.gson.annotations.SerializedName

data class BindingDeviceSupport(

    @SerializedName("guideTitle") var guideTitle: String? = "",
    @SerializedName("guideDesc") var guideDesc: String? = "",
    @SerializedName("guideImage") var guideImage: String? = "",
    @SerializedName("guideCheckedText") var guideCheckedText: String? = "",

    @SerializedName("failedTitle") var failedTitle: String? = "",
    @SerializedName("failedDesc") var failedDesc: String? = "",
    @SerializedName("failedImage") var failedImage: String? = "",
)
