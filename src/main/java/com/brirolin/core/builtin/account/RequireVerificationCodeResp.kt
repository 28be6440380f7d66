/*
 * Gson fills these fields from snake_case JSON keys; because every parameter has a default, absent
 * keys keep those defaults.
 */
package com.brirolin.core.builtin.account

import com.google.gson.annotations.SerializedName

internal data class RequireVerificationCodeResp(
    @SerializedName("code")
    var code: String = "",
    @SerializedName("expires_in")
    var expiresInSeconds: Int = 0,
    @SerializedName("robot_check")
    var requireRobotCheck: Boolean = false,
    @SerializedName("account_exist")
    var accountExist: Boolean = false
)
