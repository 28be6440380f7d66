/*
 * Sends memory-card requests to a connected device and turns the byte replies into callback
 * results. Each public method first checks deviceFacade.connected(). If the device is not
 * connected, it answers the consumer at once with code -1. Otherwise it builds an instruction
 * through deviceFacade.instruct, attaches a request payload and sends it, handing the reply to a
 * stateless companion parser. Every branch of each parser calls the consumer once, so callers get
 * results only through the callback, never a return value.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.Packet
import com.tg.appcommon.android.TGLog

class StorageInstruction(private val deviceFacade: DeviceFacade) {

    /**
     * 格式化SD卡
     */
    fun format(timeout: Long = 60000L, consumer: Consumer<Ret>) {
        // The disconnected branch replies directly on the caller's thread, while the connected
        // branch replies from inside the send callback, so callers should not assume either
        // timing.
        if (deviceFacade.connected()) {
            // Only format passes a timeout, with a default of 60000 ms. state() sets none and
            // leaves the builder's own setting in place.
            deviceFacade.instruct.create(896)
                .data(AVIOCTRLDEFs.SMsgAVIoctrlFormatExtStorageReq.parseContent(0))
                .timeout(timeout)
                .send { resp ->
                    onFormatResponse(consumer, resp)
                }
            // This is logged as soon as the instruction is handed to send, before any reply
            // exists.
            TGLog.i(TAG, "[format] sent")
        } else {
            consumer.accept(Ret.error(-1, "device not connected"))
            TGLog.i(TAG, "[format] device not connected")
        }
    }

    /**
     * 查询设备SD卡状态
     */
    fun state(consumer: Consumer<Resp<SdCardState>>) {
        if (deviceFacade.connected()) {
            deviceFacade.instruct.create(816)
                .data(AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent())
                .send { resp ->
                    onStateResponse(consumer, resp)
                }
            TGLog.i(TAG, "[reboot] sent")
        } else {
            consumer.accept(Resp.error(-1, "device not connected"))
            TGLog.i(TAG, "[reboot] device not connected")
        }
    }

    companion object {
        private const val TAG = "StorageInstruction_"

        private fun onFormatResponse(consumer: Consumer<Ret>, resp: Resp<*>) {
            TGLog.i(TAG, "[format] resp = $resp")
            // A failed call, null data or a payload shorter than five bytes all fall through to
            // the generic error at the end. For example, a successful 4-byte reply still yields an
            // error carrying resp.code (or -1 when null).
            if (resp.success && resp.data != null) {
                // The cast is unchecked, so a payload of another type throws here instead of
                // reaching the consumer.
                val data = resp.data as ByteArray?
                // the result byte sits at index 4
                if ((data?.size ?: 0) >= 5) {
                    //0x00 格式化成功
                    //0x01 格式化失败
                    val result = data?.get(4) ?: 1.toByte()
                    TGLog.i(TAG, "[format] result = $result")
                    // Any byte other than 0, not only 0x01, is reported as error code -2.
                    if (result == 0.toByte()) {
                        consumer.accept(Ret.success())
                    } else {
                        consumer.accept(Ret.error(-2, "device format error"))
                    }
                    return
                }
            }
            consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: "unknown error"))
        }

        private fun onStateResponse(consumer: Consumer<Resp<SdCardState>>, resp: Resp<*>) {
            TGLog.i(TAG, "[reboot] resp = $resp")
            if (resp.success && resp.data != null) {
                // Both values are read with byteArrayToInt_Little at byte offsets 40 and 44, so
                // the payload must hold at least 48 bytes for these reads.
                val config = Packet.byteArrayToInt_Little(resp.data as ByteArray, 40)
                val freeSize = Packet.byteArrayToInt_Little(resp.data as ByteArray, 44)
                // config is both a status code and the total capacity. For example, -3 gives
                // FORMATING, while 1024 gives NORMAL with total 1024 and free read from offset 44.
                when (config) {
                    /*
                     0：未传SD卡
                     -1：异常
                     -2：只读
                     -3：格式化中
                     正数：总容量
                     */
                    -3 -> {
                        // freeSize is discarded in the four status branches, which keep the -1000
                        // defaults for free and total.
                        consumer.accept(Resp.success(SdCardState(State.FORMATING)))
                    }
                    -2 -> {
                        consumer.accept(Resp.success(SdCardState(State.READ_ONLY)))
                    }
                    -1 -> {
                        consumer.accept(Resp.success(SdCardState(State.ABNORMAL)))
                    }
                    0 -> {
                        consumer.accept(Resp.success(SdCardState(State.NOT_EXIST)))
                    }
                    else -> {
                        // Any positive value, and any negative value below -3, lands here as
                        // NORMAL.
                        consumer.accept(
                            Resp.success(
                                SdCardState(
                                    State.NORMAL,
                                    freeSize,
                                    config
                                )
                            )
                        )
                    }
                }
            } else {
                consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }
    }

    /**
     * NORMAL is the only state built with figures read from the reply.
     */
    enum class State {
        NOT_EXIST,
        ABNORMAL,
        READ_ONLY,
        FORMATING,
        NORMAL,
    }

    /**
     * The default of -1000 marks free and total as not taken from the device reply.
     */
    data class SdCardState(
        val state: State,
        val free: Int = -1000,
        val total: Int = -1000,
    )
}
