/*
 * Converts between hex text and bytes and formats bytes for log lines. unhex reads two digits per
 * byte, so "0a1B" gives bytes 10 and 27, and bigEndian splits an int into four bytes, so 258 gives
 * 00 00 01 02.
 */
@file:JvmName("KtBytesKt")
package com.brirolin.base.toolkit

/** Hex text ("0a1B") to bytes; an odd length or a non-hex digit throws. */
fun String.unhex(): ByteArray {
    require(length % 2 == 0) { "odd hex length" }
    return ByteArray(length / 2) { substring(it * 2, it * 2 + 2).toInt(16).toByte() }
}

/** The four bytes of this int, most significant first. */
fun Int.bigEndian(): ByteArray =
    byteArrayOf((this ushr 24).toByte(), (this ushr 16).toByte(), (this ushr 8).toByte(), toByte())

/** Bytes as hex for the logs, e.g. "[3] 01 0a ff"; "null" for none. */
fun readable(data: ByteArray?): String {
    if (data == null) return "null"
    return data.joinToString(" ", prefix = "[${data.size}] ") { String.format("%02x", it) }
}

@JvmName("readableOf")
fun ByteArray?.readable(): String = readable(this)
