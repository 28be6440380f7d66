/*
 * Holds mutable video buffering settings shared by every reader; @JvmStatic exposes each property
 * as static getter and setter to Java.
 */
package com.brirolin.core.buffering

public object VideoBufferingConfigure {
    @JvmStatic
    public var threshold: Long = 500L
    @JvmStatic
    public var mode: BufferMode = BufferMode.AUTO
    @JvmStatic
    public var maxAdaptiveThreshold: Long = 500L
    @JvmStatic
    public var minAdaptiveThreshold: Long = 500L
    @JvmStatic
    public var adaptiveIncreaseStep: Long = 100L
    @JvmStatic
    public var adaptiveDecreaseStep: Long = 50L
}
