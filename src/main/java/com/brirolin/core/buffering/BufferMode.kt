/*
 * VideoBuffering reads the mode at launch to choose the starting delay, and again on every frame
 * to decide whether to adapt.
 */
package com.brirolin.core.buffering

/**
 * How VideoBuffering picks its delay: AUTO adapts it between the configured minimum and maximum,
 * FIXED keeps VideoBufferingConfigure.threshold.
 */
public enum class BufferMode {
    AUTO,
    FIXED,
}
