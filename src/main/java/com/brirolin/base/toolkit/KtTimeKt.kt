/*
 * Formats a millisecond timestamp with milliseconds in a zone that defaults to the phone's. The
 * Long extensions delegate to the top-level function; asTimeIn is needed because
 * Long.asTime(TimeZone) would otherwise have the same JVM signature as the top-level asTime.
 */
@file:JvmName("KtTimeKt")
package com.brirolin.base.toolkit

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** A ms timestamp as "yyyy-MM-dd HH:mm:ss.SSS" in the given zone. */
fun asTime(millis: Long, timeZone: TimeZone = TimeZone.getDefault()): String {
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
    format.timeZone = timeZone
    return format.format(Date(millis))
}

/** This ms timestamp as "yyyy-MM-dd HH:mm:ss.SSS" in the default zone. */
fun Long.asTime(): String = asTime(this, TimeZone.getDefault())

/** This ms timestamp as "yyyy-MM-dd HH:mm:ss.SSS" in the given zone. */
@JvmName("asTimeIn")
fun Long.asTime(timeZone: TimeZone): String = asTime(this, timeZone)
