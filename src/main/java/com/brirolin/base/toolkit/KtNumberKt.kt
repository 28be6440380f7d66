@file:JvmName("KtNumberKt")
package com.brirolin.base.toolkit

/** Rounds up to an even number: 5 becomes 6, 6 stays 6. */
fun Int.toEven(): Int = (this + 1) / 2 * 2
