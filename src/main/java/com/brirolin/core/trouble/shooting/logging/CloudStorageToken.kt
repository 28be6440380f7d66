/*
 * Holds cloud storage credentials and location as read from JSON by Gson: access key pair,
 * security token, expiry as text and number, endpoint, bucket, root path and region.
 */
package com.brirolin.core.trouble.shooting.logging

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and absent JSON
 * keys leave the strings null and expirationTime 0.
 */
data class CloudStorageToken(

    @SerializedName("from")
    var from: String? = null,

    @SerializedName("endPoint")
    var endPoint: String? = null,

    @field:SerializedName("AccessKeyId")
    var accessKeyId: String? = null,

    @field:SerializedName("AccessKeySecret")
    var accessKeySecret: String? = null,

    @field:SerializedName("SecurityToken")
    var securityToken: String? = null,

    @field:SerializedName("Expiration")
    var expiration: String? = null,

    @SerializedName("Expiration_int")
    var expirationTime: Int = 0,

    @field:SerializedName("bucket")
    var bucket: String? = null,

    @field:SerializedName("rootPath")
    var rootPath: String? = null,

    @SerializedName("region_id")
    var regionId: String? = null
)
