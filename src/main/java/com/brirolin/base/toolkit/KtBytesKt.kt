@file:JvmName("KtBytesKt")

package com.brirolin.base.toolkit

/** Bytes as hex for the logs, e.g. "[3] 01 0a ff"; "null" for none. */
fun readable(data: ByteArray?): String {
    if (data == null) return "null"
    return data.joinToString(" ", prefix = "[${data.size}] ") { String.format("%02x", it) }
}

@JvmName("readableOf")
fun ByteArray?.readable(): String = readable(this)
