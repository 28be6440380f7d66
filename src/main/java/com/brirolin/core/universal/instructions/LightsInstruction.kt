/*
 * Queries and sets a device light mode by building a request on the facade's instruct builder,
 * sending it, and passing the reply to a companion parser. The parser runs in the send callback.
 * On success it yields a LightMode or a Ret. On failure it yields an error with the reply's code
 * and message, or -1 and a fixed text when either is null. Nothing is stored between calls, so the
 * two public methods can be called in any order.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.TGLog

class LightsInstruction(private val facade: DeviceFacade) {

    /**
     * Pairs a count of supported modes with a current mode that defaults to UNDEFINE; neither
     * method in this class builds or returns it.
     */
    data class Mode(
        val supportModeSize: Int,
        val currentMode: LightMode = LightMode.UNDEFINE
    )

    /**
     * Each value is the number sent to or read from the device; UNDEFINE's -1 covers any reply
     * byte that matches none of the other constants.
     */
    enum class LightMode(val value: Int) {
        UNDEFINE(-1),
        CLOSE(0),
        ON(1),
        AUTO(2);
    }

    companion object {
        const val LOG_TAG = "PictureInstruction_"

        private fun parseCurrentModeResponse(consumer: Consumer<Resp<LightMode>>, resp: Resp<*>) {
            TGLog.i(LOG_TAG, "[currentMode] resp = $resp")
            if (resp.success) {
                // Byte 8 holds the mode; a null payload or one shorter than nine bytes falls back
                // to -1 and so maps to UNDEFINE.
                val current = (resp.data as ByteArray?)?.getOrNull(8)?.toInt() ?: -1
                // Example: a reply byte of 2 maps to AUTO, while 5 or the -1 fallback maps to
                // UNDEFINE, which is still delivered as a success.
                val lightsMode = when(current) {
                    LightMode.ON.value -> LightMode.ON
                    LightMode.AUTO.value -> LightMode.AUTO
                    LightMode.CLOSE.value -> LightMode.CLOSE
                    else -> LightMode.UNDEFINE
                }

                consumer.accept(Resp.success(lightsMode))
            } else {
                consumer.accept(Resp.error<LightMode>(resp.code ?: -1, resp.message ?: "unknown error"))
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
     * Sends a one-byte zero payload; the parsed mode reaches the consumer only from the send
     * callback.
     */
    fun currentMode(consumer: Consumer<Resp<LightMode>>) {
        TGLog.i(LOG_TAG, "[currentMode] ...")
        facade.instruct
            .create(32786)   // query light mode
            .data(ByteArray(1))
            .send { resp ->
                parseCurrentModeResponse(consumer, resp)
            }
    }

    /**
     * The body is encoded from mode.value, and nothing here rejects UNDEFINE, so it would be sent
     * as -1.
     */
    fun updateMode(mode: LightMode, consumer: Consumer<Ret>) {
        TGLog.i(LOG_TAG, "[updateMode] mode = $mode")
        facade.instruct
            .create(32788)   // set light mode
            .data(AVIOCTRLDEFs.SMsgAVIoctrlSetDoubleLightReq.parseContent(mode.value))
            .send { resp ->
                parseUpdateModeResponse(consumer, resp)
            }
    }
}
