/*
 * Reads the NAL type after the first Annex-B start code to tell IDR and SPS-led frames from
 * others.
 */
package com.brirolin.ai.iot.core.media.capture.utils

/** Type (low 5 bits of the header) of the first NAL unit after an Annex-B start code, or -1. */
private fun firstNalType(data: ByteArray): Int {
    var i = 0
    // Stops early enough that the header byte after a three-byte start code stays in range.
    while (i + 3 < data.size) {
        if (data[i].toInt() == 0 && data[i + 1].toInt() == 0) {
            if (data[i + 2].toInt() == 1) return data[i + 3].toInt() and 0x1F
            // A four-byte start code puts the header at i + 4.
            if (data[i + 2].toInt() == 0 && i + 4 < data.size && data[i + 3].toInt() == 1) return data[i + 4].toInt() and 0x1F
        }
        i++
    }
    return -1
}

/** An IDR slice (NAL type 5). */
fun isH264IFrame(data: ByteArray): Boolean = firstNalType(data) == 5

/** Starts with a sequence parameter set (NAL type 7), as an encoder's key frames do. */
fun isH264SPSFrame(data: ByteArray): Boolean = firstNalType(data) == 7
