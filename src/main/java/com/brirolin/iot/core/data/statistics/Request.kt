/*
 * A statistics event holding a mutable parameter map, insertion-ordered by default, and a
 * timestamp that defaults to construction time.
 */
package com.brirolin.iot.core.data.statistics

/** One statistics event: its fields and when it happened (ms since the epoch). */
class Request @JvmOverloads constructor(
    val params: MutableMap<String, Any?> = LinkedHashMap(),
    val time: Long = System.currentTimeMillis()
) {
    override fun toString(): String = "Request(params=$params, time=$time)"
}
