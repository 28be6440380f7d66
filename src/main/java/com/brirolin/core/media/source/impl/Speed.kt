/*
 * Maps each play speed to its integer multiple, so x4 gives 4 and x16 gives 16.
 */
package com.brirolin.core.media.source.impl

/**
 * Play speed of a media source; [toValue] is the multiple the decoders and the device take.
 */
enum class Speed(private val value: Int) {
    x1(1),
    x2(2),
    x4(4),
    x8(8),
    x16(16);

    fun toValue(): Int = value
}
