/*
 * Pairs a numeric error code with its message; both have defaults.
 */
package com.brirolin.core.access.token

data class Error(
    val code: Int = 0,
    val message: String = ""
)
