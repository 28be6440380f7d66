/*
 * Reads and writes a device's watch point setting, a preset point number paired with an idle time,
 * over the device instruction channel. Both methods require deviceFacade.connected() and otherwise
 * reply at once with code -1. When connected, they send a fixed-size payload and route the reply
 * to a companion parser that turns it into a Resp or Ret for the consumer. Requests and replies
 * share a 12-byte layout: a leading int, the preset point number, then the idle time.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.base.toolkit.readable
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.appcommon.android.Packet

class WatchPointInstruction(private val deviceFacade: DeviceFacade) {

    /**
     * 查询看守位信息
     * @param consumer 结果返回回调
     */
    fun current(consumer: Consumer<Resp<WatchPoint>>) {
        if (deviceFacade.connected()) {
            // The query payload is eight zero bytes and carries none of the WatchPoint fields.
            deviceFacade.instruct.create(0x458)
                .data(ByteArray(8))
                .send { resp -> onCurrentResponse(consumer, resp) }
        } else {
            consumer.accept(Resp.error(-1, "device not connected"))
        }
    }

    /**
     * 更新看守位信息
     * @param watchPoint 看守位设置信息
     * @param consumer 结果回调
     */
    fun update(
        watchPoint: WatchPoint,
        consumer: Consumer<Ret>
    ) {
        if (deviceFacade.connected()) {
            // Bytes 0–3 hold a zero reserved int, bytes 4–7 presetPointNum and bytes 8–11
            // idleTime, each encoded with intToByteArray_Little.
            val req = ByteArray(12)
            val reserved = Packet.intToByteArray_Little(0)
            val presetPointNum = Packet.intToByteArray_Little(watchPoint.presetPointNum)
            val idleTime = Packet.intToByteArray_Little(watchPoint.idleTime)
            // Each copy takes exactly 4 bytes, so the helper must return at least 4 bytes per
            // value.
            System.arraycopy(reserved, 0, req, 0, 4)
            System.arraycopy(presetPointNum, 0, req, 4, 4)
            System.arraycopy(idleTime, 0, req, 8, 4)

            deviceFacade.instruct.create(0x456)
                .data(req)
                .send { resp -> onUpdateResponse(consumer, resp) }
        } else {
            consumer.accept(Ret.error(-1, "device not connected"))
        }
    }


    companion object {
        private fun onCurrentResponse(consumer: Consumer<Resp<WatchPoint>>, resp: Resp<*>) {
            // A success with null data reaches the elvis branch and reports "data null". A failure
            // forwards resp.code (or -1) and resp.message (or an empty string).
            if (resp.success) {
                //first[4], presetPointNum[4], idleTime[4]
                (resp.data as ByteArray?)?.let {
                    // Replies shorter than 12 bytes are rejected with a readable dump of the
                    // bytes. Longer replies are accepted and the extra bytes are ignored, and the
                    // leading int is always skipped.
                    if (it.size >= 12) {
                        val presetPointNum =
                            Packet.byteArrayToInt_Little(it, 4)
                        val idleTime = Packet.byteArrayToInt_Little(it, 8)
                        consumer.accept(Resp.success(WatchPoint(presetPointNum, idleTime)))
                    } else {
                        consumer.accept(Resp.error(-1, "device response with illegal size: ${it.readable()}"))
                    }
                } ?: consumer.accept(Resp.error(-1, "data null"))
            } else {
                consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: ""))
            }
        }

        private fun onUpdateResponse(consumer: Consumer<Ret>, resp: Resp<*>) {
            // The reply payload is not inspected, so any successful response counts as the update
            // being applied.
            if (resp.success) {
                consumer.accept(Ret.success())
            } else {
                consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: ""))
            }
        }
    }

    /**
     * The fields follow the same order as the wire layout after the leading int.
     */
    data class WatchPoint(
        val presetPointNum: Int,
        val idleTime: Int
    )
}
