/*
 * Wraps a reply's bytes with one read cursor that every getter advances, so fields must be read in
 * exactly the order the reply packs them. Short values are built low byte first, so bytes 0x34
 * 0x12 give 0x1234, and a text field always moves the cursor by its full declared size even when
 * its text ends earlier.
 */
package com.brirolin.base.toolkit

/**
 * Reading of the device protocol's packed replies: little-endian fields taken in order.
 */
class CustomInputStream {

    class InputStream(private val data: ByteArray) {
        private var position = 0

        /** An unsigned 16-bit little-endian value. */
        fun getUShort(): Int {
            val value = (data[position].toInt() and 0xFF) or ((data[position + 1].toInt() and 0xFF) shl 8)
            position += 2
            return value
        }

        /** A fixed-size UTF-8 text field, cut at its first zero byte. */
        fun getString(size: Int): String {
            var end = position
            while (end < position + size && data[end].toInt() != 0) end++
            val text = String(data, position, end - position, Charsets.UTF_8)
            position += size
            return text
        }

        fun skip(count: Int) {
            position += count
        }
    }
}
