/*
 * Queries and sets a device night-vision mode through the facade's instruct builder. Companion
 * helpers turn each reply into a NightVisionMode or a Ret for the caller's consumer. A query sends
 * a one-byte zero payload and reads the mode from byte 8 of the reply; an update encodes the
 * chosen mode's value into the request body. Failed replies keep their code and message, or -1 and
 * a fixed text when either is null, and no state is kept between calls.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.TGLog

class NightVisionInstruction(private val facade: DeviceFacade) {

    /**
     * Pairs a supported-mode count with a current mode defaulting to UNDEFINE; neither method in
     * this class builds or returns it.
     */
    data class Mode(
        val supportModeSize: Int,
        val currentMode: NightVisionMode = NightVisionMode.UNDEFINE
    )

    /**
     * These wire values differ from LightMode's, where 0 is CLOSE and 1 is ON, so a raw value
     * cannot be mapped through the other enum.
     */
    enum class NightVisionMode(val value: Int) {
        UNDEFINE(-1),
        AUTO(0),
        OFF(1),
        ON(2);
    }

    companion object {
        const val LOG_TAG = "NightVisionInstruction_"

        private fun parseCurrentModeResponse(consumer: Consumer<Resp<NightVisionMode>>, resp: Resp<*>) {
            TGLog.i(LOG_TAG, "[currentMode] resp = $resp")
            if (resp.success) {
                val respData = resp.data as ByteArray?
                val current = if (respData != null && respData.size > 8) {
                    // Reads byte 8 only when the reply holds at least nine bytes; a shorter
                    // reply is treated as an undefined mode.
                    respData[8].toInt()
                } else {
                    -1
                }

                // Example: a reply byte of 1 yields OFF, while 3 or a too-short reply yields
                // UNDEFINE, still delivered as a success.
                val lightsMode = when(current) {
                    NightVisionMode.ON.value -> NightVisionMode.ON
                    NightVisionMode.AUTO.value -> NightVisionMode.AUTO
                    NightVisionMode.OFF.value -> NightVisionMode.OFF
                    else -> NightVisionMode.UNDEFINE
                }

                consumer.accept(Resp.success(lightsMode))
            } else {
                consumer.accept(Resp.error<NightVisionMode>(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }

        private fun parseUpdateModeResponse(consumer: Consumer<Ret>, resp: Resp<*>) {
            TGLog.i(LOG_TAG, "[updateMode] resp = $resp")
            if (resp.success) {
                consumer.accept(Ret.success())
            } else {
                consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }

        }
    }

    /**
     * The parsed mode reaches the consumer only from the send callback, after the device replies.
     */
    fun currentMode(consumer: Consumer<Resp<NightVisionMode>>) {
        TGLog.i(LOG_TAG, "[currentMode] ...")
        facade.instruct
            .create(32790)   // query night vision mode
            .data(ByteArray(1))
            .send { resp ->
                parseCurrentModeResponse(consumer, resp)
            }
    }

    fun updateMode(mode: NightVisionMode, consumer: Consumer<Ret>) {
        TGLog.i(LOG_TAG, "[updateMode] mode = $mode")
        // The body comes from the same encoder the light-mode update uses, given mode.value, so
        // UNDEFINE would be sent as -1.
        facade.instruct
            .create(32792)   // set night vision mode
            .data(AVIOCTRLDEFs.SMsgAVIoctrlSetDoubleLightReq.parseContent(mode.value))
            .send { resp ->
                parseUpdateModeResponse(consumer, resp)
            }
    }
}
