/*
 * Asks a connected device for its network type and signal level. onSignalResponse decodes the
 * reply into a Signal or an error for the consumer.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.appcommon.android.Packet

class SignalLevelInstruction(private val deviceFacade: DeviceFacade) {
    companion object {
        /**
         * On success, null data reports "data null" and fewer than 8 bytes reports an illegal
         * size. Otherwise the network type is read from bytes 0–3 and the signal level from bytes
         * 4–7, both little-endian, and any further bytes are ignored. On failure, a null code
         * becomes -1.
         */
        fun onSignalResponse(consumer: Consumer<Resp<Signal>>, resp: Resp<ByteArray>) {
            when {
                resp.success -> {
                    val data = resp.data
                    data?.let {
                        val bytesLessThanEight = it.size < 8
                        when {
                            bytesLessThanEight -> consumer.accept(Resp.error(-1, "device response with illegal size"))
                            else -> {
                                val networkType = Packet.byteArrayToInt_Little(it, 0)
                                val signalLevel = Packet.byteArrayToInt_Little(it, 4)
                                consumer.accept(Resp.success(Signal(networkType, signalLevel)))
                            }
                        }
                    } ?: let {
                        consumer.accept(Resp.error(-1, "data null"))
                    }
                }
                else -> consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: ""))
            }
        }
    }

    /**
     * The -1 defaults are never used by onSignalResponse, which always passes both fields.
     */
    data class Signal(
        val networkType: Int = -1,
        val signalLevel: Int = -1
    )

    fun current(consumer: Consumer<Resp<Signal>>) {
        when {
            deviceFacade.connected() -> {
                // The request carries a single zero byte. When the device is not connected, the
                // error is reported without sending.
                deviceFacade.getInstruct().create(1064)
                    .data(ByteArray(1))
                    .send {
                        onSignalResponse(consumer, it)
                    }
            }
            else -> consumer.accept(Resp.error(-1, "device not connected"))
        }
    }
}
