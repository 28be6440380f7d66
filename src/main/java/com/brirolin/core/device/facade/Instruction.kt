/*
 * Pairs an instruction id with optional bytes; toString reports the byte count, or 0 when data is
 * null.
 */
package com.brirolin.core.device.facade

data class Instruction(
    val id: Int,
    val data: ByteArray? = null,
) {
    override fun toString(): String {
        return "Instruction -- id: $id , data.size = ${data?.size ?: 0}"
    }
}
