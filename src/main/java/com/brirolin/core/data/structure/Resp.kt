/*
 * An immutable result wrapper, used for DeviceInfoQuery callbacks and for Instruct answers. The
 * factories set the success flag, code and data together. parse() converts data on demand and
 * leaves the instance unchanged.
 */
package com.brirolin.core.data.structure

import com.google.gson.Gson
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * A reply with its payload: [Ret] plus [data]. Success carries code 0; error() takes the caller's
 * code and message and no data. A backend reply (see Http) holds its JSON `data`, which [parse]
 * turns into the caller's type.
 */
data class Resp<T>(
    val success: Boolean,
    val code: Int? = 0,
    val message: String? = "",
    val data: T? = null,
) {
    val isSuccess: Boolean get() = success

    /** The data as [type] (Gson), or null when there is none or it does not fit. */
    fun <R> parse(type: Type): R? {
        val value = data ?: return null
        return try {
            val gson = Gson()
            // A JsonElement is decoded directly; any other value is first serialized to a tree, so
            // an object or map can be read back as another type. Any Gson failure yields null.
            gson.fromJson<R>(value as? JsonElement ?: gson.toJsonTree(value), type)
        } catch (e: Exception) {
            null
        }
    }

    fun <R> parse(clazz: Class<R>): R? = parse(clazz as Type)

    companion object {
        @JvmStatic
        fun <T> success(data: T?): Resp<T> {
            return Resp(true, 0, "", data)
        }

        @JvmStatic
        fun <T> error(code: Int, message: String): Resp<T> {
            return Resp(false, code, message, null)
        }
    }
}
