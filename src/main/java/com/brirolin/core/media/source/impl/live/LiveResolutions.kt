/*
 * Pairs a display label with the resolution code sent in stream-control commands.
 */
package com.brirolin.core.media.source.impl.live

data class LiveResolutions(val label: String, val value: Int)
