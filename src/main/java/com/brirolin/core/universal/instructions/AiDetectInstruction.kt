/*
 * Reads and writes a device's AI detection status. current() sends command 814 and update() sends
 * command 812, and each first checks deviceFacade.connected(); if the device is not connected,
 * each fails at once with code -1. Replies arrive through the send callback, and the private
 * handlers turn them into Resp or Ret. A device error passes on its own code and message, using -1
 * and an empty string when those are null.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.Packet

class AiDetectInstruction(private val deviceFacade: DeviceFacade) {
    data class AiDetectStatus(val mask: Int, val flags: Int)

    private fun onCurrentResponse(
        consumer: Consumer<Resp<AiDetectStatus>>,
        resp: Resp<*>,
    ) {
        if (resp.success) {
            val data = (resp.data as ByteArray?)
            if (data != null) {
                // The reply holds two little-endian 32-bit ints, mask at offset 0 and flags at
                // offset 4. Extra bytes are ignored, and anything shorter than 8 bytes is an
                // error.
                if (data.size >= 8) {
                    val mask = Packet.byteArrayToInt_Little(data, 0)
                    val flags = Packet.byteArrayToInt_Little(data, 4)
                    consumer.accept(Resp.success(AiDetectStatus(mask, flags)))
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

    private fun onUpdateResponse(
        consumer: Consumer<Ret>,
        resp: Resp<*>,
    ) {
        if (resp.success) {
            val data = (resp.data as ByteArray?)
            // Only the presence of reply data is checked here; its contents are not parsed.
            if (data != null) {
                consumer.accept(Ret.success())
            } else {
                consumer.accept(Ret.error(-1, "data null"))
            }
        } else {
            consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: ""))
        }
    }

    fun current(consumer: Consumer<Resp<AiDetectStatus>>) {
        if (deviceFacade.connected()) {
            // Sends a one-byte zero payload, and the reply is decoded by onCurrentResponse.
            deviceFacade.instruct.create(814).data(ByteArray(1)).send({
                    resp: Resp<*>,
                ->
                this.onCurrentResponse(consumer, resp)
            })
        } else {
            consumer.accept(Resp.error(-1, "device not connected"))
        }
    }

    fun update(
        aiDetectStatus: AiDetectStatus,
        consumer: Consumer<Ret>,
    ) {
        if (deviceFacade.connected()) {
            // Builds the payload from mask and flags with Tcis_AiStatus.parseContent, and the
            // result goes through onUpdateResponse.
            deviceFacade.instruct.create(812).data(
                AVIOCTRLDEFs.Tcis_AiStatus.parseContent(
                    aiDetectStatus.mask,
                    aiDetectStatus.flags,
                ),
            ).send({ resp: Resp<*> -> this.onUpdateResponse(consumer, resp) })
        } else {
            consumer.accept(Ret.error(-1, "device not connected"))
        }
    }
}
