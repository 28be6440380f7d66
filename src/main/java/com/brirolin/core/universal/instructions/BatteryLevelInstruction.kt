/*
 * Queries battery state with command 1062 when the device is connected, and otherwise reports -1
 * with "device not connected". The reply is decoded into a Battery by onCurrentResponse, which
 * forwards device errors with code -1 and an empty message as fallbacks.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.appcommon.android.Packet

/**
 * 电池电量
 */
class BatteryLevelInstruction(private val deviceFacade: DeviceFacade) {

    /**
     * Every field defaults to -1, and -1 is also what low gets when the reply does not carry it.
     */
    data class Battery(
        val mode: Int = -1,
        val level: Int = -1,
        val low: Int = -1)

    private fun onCurrentResponse(
        consumer: Consumer<Resp<Battery>>,
        resp: Resp<*>,
    ) {
        if (resp.success) {
            val data = (resp.data as ByteArray?)
            if (data != null) {
                // The reply holds little-endian 32-bit ints: mode at offset 0, level at 4 and an
                // optional low at 8. A 10-byte reply, for example, yields low = -1, because
                // reading the third int needs 12 bytes.
                if (data.size >= 8) {
                    val mode = Packet.byteArrayToInt_Little(data, 0)
                    val level = Packet.byteArrayToInt_Little(data, 4)
                    val low = if (data.size >= 12) Packet.byteArrayToInt_Little(data, 8) else -1

                    consumer.accept(Resp.success(Battery(mode, level, low)))

                } else {
                    consumer.accept(Resp.error(-1, "device response with illegal size"))
                }
            } else {
                consumer.accept(Resp.error(-1, "data null"))
            }
        } else {
            consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: ""))
        }
    }

    fun current(consumer: Consumer<Resp<Battery>>) {
        if (deviceFacade.connected()) {
            deviceFacade.instruct.create(1062).data(ByteArray(1)).send({ resp ->
                this.onCurrentResponse(consumer, resp)
            })
        } else {
            consumer.accept(Resp.error(-1, "device not connected"))
        }
    }
}
