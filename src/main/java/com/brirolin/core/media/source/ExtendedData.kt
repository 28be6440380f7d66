package com.brirolin.core.media.source

/**
 * Custom data a device sends beside the media: a frame header with its body, or (for a command)
 * the body alone with a null header.
 */
class ExtendedData(val header: ByteArray?, val body: ByteArray)
