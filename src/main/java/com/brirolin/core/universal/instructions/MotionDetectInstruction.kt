/*
 * Reads and writes a device's motion-detection switch and sensitivity as little-endian binary
 * messages sent through the facade. Both public methods first check the facade's connection. When
 * it is down, they answer the consumer at once with an error and send nothing. Otherwise the
 * request goes through the instruct builder, and the reply is decoded by companion parsers that
 * check its type and length before reading fixed offsets. Each parser call answers the consumer
 * exactly once.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.base.toolkit.readable
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.appcommon.android.Packet

class MotionDetectInstruction(private val facade: DeviceFacade) {

    /**
     * Defaults mean detection off with sensitivity 0; enabled travels as a 16-bit 0 or 1.
     */
    data class MotionDetect(
        val enabled: Boolean = false,
        val sensitivity: Int = 0
    )

    fun current(consumer: Consumer<Resp<MotionDetect>>) {
        if (facade.connected()) {
            facade.instruct
                .create(806)     // msg 806
                .data(ByteArray(8))
                .send { resp ->
                    parseCurrentResponse(consumer, resp)
                }
        } else {
            consumer.accept(Resp.error(-1, "device not connected"))
        }
    }

    fun update(detect: MotionDetect, consumer: Consumer<Ret>) {
        if (facade.connected()) {
            // Body layout: bytes 0-3 hold int 0, 4-5 the enable short, 6-7 short 1, 8-11 the
            // sensitivity int, and 12-13 stay zero. For example, enabled with sensitivity 3 gives
            // 00 00 00 00 01 00 01 00 03 00 00 00 00 00.
            val data = ByteArray(14)
            System.arraycopy(Packet.intToByteArray_Little(0), 0, data, 0, 4)
            System.arraycopy(Packet.shortToByteArray_Little( if(detect.enabled) 1 else 0 ), 0, data, 4, 2)    // enable 0 or 1
            System.arraycopy(Packet.shortToByteArray_Little(1), 0, data, 6, 2)
            System.arraycopy(Packet.intToByteArray_Little(detect.sensitivity), 0, data, 8, 4)   // sensitivity

            facade.instruct
                .create(804)          // msg = 804
                .data(data)
                .send { resp ->
                    parseUpdateResponse(consumer, resp)
                }

        } else {
            consumer.accept(Ret.error(-1, "device not connected"))
        }
    }

    companion object {
        /**
         * 解析 Resp 结构的 data 值.
         */
        private fun parseCurrentResponse(consumer: Consumer<Resp<MotionDetect>>, resp: Resp<*>) {
            when(resp.success) {
                true -> {
                    // The let result is the Unit returned by consumer.accept, so consumed is null
                    // only when data is missing or is not a ByteArray, which the check below turns
                    // into a data null error.
                    val consumed = (resp.data as? ByteArray)?.let { data ->
                        if(data.size >= 12) {
                            // At least 12 bytes are needed because sensitivity spans bytes 8-11.
                            // Only a short of exactly 1 at bytes 4-5 counts as enabled; any other
                            // value reads as disabled.
                            val enabled = Packet.byteArrayToShort_Little(data, 4) == 1.toShort()
                            val sensitivity = Packet.byteArrayToInt_Little(data, 8)

                            consumer.accept(Resp.success(
                                MotionDetect(enabled, sensitivity)
                            ))
                        } else {
                            consumer.accept(Resp.error<MotionDetect>(-1,"device response with illegal size: ${data.readable()}"))
                        }
                    }

                    if(consumed == null) {
                        consumer.accept(Resp.error<MotionDetect>(-1, "data null"))
                    }
                }

                else -> {
                    // A failed reply keeps its code, and a null message becomes an empty string
                    // rather than a default text.
                    consumer.accept(Resp.error<MotionDetect>(resp.code ?: -1, resp.message ?: ""))
                }
            }
        }

        private fun parseUpdateResponse(consumer: Consumer<Ret>, resp: Resp<*>) {
            when(resp.success) {
                true -> {     // 需要根据 ret 来判断
                    val consumed = (resp.data as? ByteArray)?.let { data ->
                        if(data.size >= 4) {
                            // The reply counts as applied only when its first four bytes read as
                            // int 0. For example, 01 00 00 00 gives 1 and is reported as device
                            // setting failed.
                            val ret = Packet.byteArrayToInt_Little(data, 0)
                            if(ret == 0) {
                                consumer.accept(Ret.success())
                            } else {
                                consumer.accept(Ret.error(-1, "device setting failed."))
                            }
                        } else {
                            consumer.accept(Ret.error(-1,"device response with illegal size"))
                        }
                    }
                    // Same null-only-when-missing logic as the query parser: an accepted reply of
                    // any size returns Unit, so only absent or non-ByteArray data reaches this
                    // branch.
                    if(consumed == null) {
                        consumer.accept(Ret.error(-1, "data null"))
                    }
                }

                else -> {
                    consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: ""))
                }
            }
        }
    }
}
