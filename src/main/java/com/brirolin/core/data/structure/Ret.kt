/*
 * Describes an operation's outcome; success() returns code 0 and error() always sets success
 * false.
 */
package com.brirolin.core.data.structure

data class Ret(
    val success: Boolean,
    val code: Int = 0,
    val message: String = ""
) {
    companion object {
        fun success(): Ret {
            return Ret(true, 0, "")
        }

        /**
         * success stays false even when code is 0.
         */
        fun error(code: Int, msg: String): Ret {
            return Ret(false, code, msg)
        }
    }
}
