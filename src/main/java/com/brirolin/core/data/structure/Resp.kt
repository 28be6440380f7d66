package com.brirolin.core.data.structure

/**
 * A reply with its payload: [Ret] plus [data]. Success carries code 0; error() takes the caller's
 * code and message and no data.
 */
data class Resp<T>(
    val success: Boolean,
    val code: Int? = 0,
    val message: String? = "",
    val data: T? = null,
) {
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
