/*
 * Wraps the device preset-point commands: command 0x452 is a query whose int argument selects
 * either the capability record (1) or the stored preset list (0), and command 0x454 saves or
 * deletes one preset. Each public call first checks deviceFacade.connected() and, when offline,
 * answers the consumer at once with error -1; otherwise the reply is decoded in the send callback
 * and handed on as Resp or Ret. The wire type code 1–4 links toPresetType, getItemSize,
 * PresetPoint.bytes/fromBytes and sendUpdate, which writes ordinal + 1. A separate listener path
 * forwards preset-reached indices pushed by the camera.
 */
package com.brirolin.core.universal.instructions

import android.text.TextUtils
import androidx.core.util.Consumer
import com.brirolin.base.toolkit.CustomInputStream
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.Packet
import com.tg.appcommon.android.TGLog

/**
 * The only mutable state is the reached listener; each request builds its own packet and keeps
 * nothing between calls.
 */
class PresetInstruction(private val deviceFacade: DeviceFacade) {

    /**
     * Asks the device how many presets it supports and which layout it uses, by sending 0x452 with
     * the little-endian int 1.
     */
    fun ability(consumer: Consumer<Resp<Ability>>) {
        TGLog.i(TAG, "[ability] ...")
        if (deviceFacade.connected()) {
            deviceFacade.instruct.create(0x452)
                .data(Packet.intToByteArray_Little(1))
                .send { resp ->
                    val context = "[ability][response] "
                    TGLog.i(TAG, "$context$resp")

                    if (resp.success) {
                        val dataSize = resp.data?.size ?: 0
                        TGLog.i(TAG, "[ability][response][success] dataSize = $dataSize")
                        // The first 4 bytes are skipped; max is the short at offset 4, type the
                        // short at 6 and flag the int at 8, so 12 bytes is the minimum. flag is
                        // only logged and is not put into Ability.
                        if (dataSize >= 12) {
                            val bytes = resp.data
                            // A size of at least 12 already means data is non-null; this check
                            // only narrows the nullable type.
                            if (bytes != null) {
                                val max = Packet.byteArrayToShort_Little(bytes, 0 + 4)
                                val type = Packet.byteArrayToShort_Little(bytes, 2 + 4)
                                val flag = Packet.byteArrayToInt_Little(bytes, 4 + 4)
                                // Codes outside 1–4 make toPresetType throw here inside the
                                // callback, so the consumer is not called for them.
                                val presetType = toPresetType(type.toInt())
                                TGLog.i(TAG, "${context}max = ${max.toInt()}")
                                TGLog.i(TAG, "${context}type = ${type.toInt()}")
                                TGLog.i(TAG, "${context}presetType = $presetType")
                                TGLog.i(TAG, "${context}flag = $flag")
                                val ability = Ability(max.toInt(), presetType)
                                TGLog.i(TAG, "${context}success : $ability")
                                consumer.accept(Resp.success(ability))
                            }
                        } else {
                            val errMsg = "device response with illegal data size $dataSize"
                            TGLog.i(TAG, "[all][response][error] $errMsg")
                            consumer.accept(Resp.error(-1, errMsg))
                        }
                    } else {
                        // Missing code or message fall back to -1 and "Unknown Error".
                        val errResp = Resp.error<Ability>(resp.code ?: -1, resp.message ?: "Unknown Error")
                        TGLog.i(TAG, "[ability][response][error] $errResp")
                        consumer.accept(errResp)
                    }
                }
            TGLog.i(TAG, "[ability] Sent")
        } else {
            TGLog.i(TAG, "[ability] device not connected")
            consumer.accept(Resp.error(-1, "device not connected"))
        }
    }

    /**
     * Reads every stored preset by sending 0x452 with the int 0; the reply is a 4-byte header
     * followed by fixed-size items.
     */
    fun all(consumer: Consumer<Resp<PresetPointResp>>) {
        TGLog.i(TAG, "[all] ")
        if (deviceFacade.connected()) {
            deviceFacade.instruct.create(0x452)
                .data(Packet.intToByteArray_Little(0))
                .send { resp ->
                    val context = "[all][response] "
                    TGLog.i(TAG, "$context$resp")

                    if (resp.success) {
                        val dataSize = resp.data?.size ?: 0
                        // The header holds count (short at 0) and type (short at 2); anything
                        // shorter is reported as an error.
                        if (dataSize >= HEADER_SIZE) {
                            val bytes = resp.data
                            if (bytes != null) {
                                val count = Packet.byteArrayToShort_Little(bytes, 0)
                                val type = Packet.byteArrayToShort_Little(bytes, 2)

                                val presetType = toPresetType(type.toInt())
                                // The item size depends on the layout, so type must be decoded
                                // before any item can be sliced.
                                val eachItemSize: Int = getItemSize(presetType)

                                TGLog.i(TAG, "${context}bytes length = ${bytes.size}")
                                TGLog.i(TAG, "${context}count = ${count.toInt()}")
                                TGLog.i(TAG, "${context}type = ${type.toInt()}")
                                TGLog.i(TAG, "${context}presetType = $presetType")
                                TGLog.i(TAG, "${context}eachItemSize = $eachItemSize")

                                val array = mutableListOf<PresetPoint>()
                                // count only decides whether to parse; the number of items
                                // actually read comes from the byte length. For example, BY_INDEX
                                // (36-byte items) with 76 bytes starts items at positions 4 and
                                // 40, giving two points.
                                if (count > 0) {
                                    TGLog.i(TAG, "${context}convert bytes ...")
                                    for (position in HEADER_SIZE until bytes.size step eachItemSize) {
                                        // Each item gets its own copy so fromBytes can read from
                                        // offset 0.
                                        val itemBytes = ByteArray(eachItemSize)
                                        TGLog.i(TAG, "${context}|__ position $position -> ${position + eachItemSize - 1}")
                                        System.arraycopy(bytes, position, itemBytes, 0 , itemBytes.size)
                                        val item = PresetPoint.fromBytes(presetType, itemBytes)
                                        TGLog.i(TAG, "${context}  |__ item = $item")
                                        array.add(item)
                                    }
                                }
                                // With count 0 the list is empty but the result is still a
                                // success.
                                consumer.accept(Resp.success(PresetPointResp(presetType, array)))
                            }
                        } else {
                            val errMsg = "device response with illegal data size $dataSize"
                            TGLog.i(TAG, "$context$errMsg")
                            consumer.accept(Resp.error(-1, errMsg))
                        }
                    } else {
                        consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: "Unknown Error"))
                    }
                }

            TGLog.i(TAG, "[all] sent")
        } else {
            TGLog.i(TAG, "[all] device not connected")
            consumer.accept(Resp.error(-1, "device not connected"))
        }
    }

    /**
     * Same packet as update, except the first two bytes of the point are set to the delete flag.
     */
    fun delete(presetPoint: PresetPoint, consumer: Consumer<Ret>) {
        sendUpdate(true, presetPoint, consumer)
    }

    /**
     * Read at delivery time by onPresetPointReached, so a later non-null listener replaces this
     * one for the already registered callback.
     */
    private var presetPointReachedListener: Consumer<Int>? = null
    /**
     * A null listener is ignored: the previous listener stays and frame-type-3 callbacks keep
     * arriving.
     */
    fun setOnPresetPointReachedListener(listener: Consumer<Int>?) {
        TGLog.i(TAG, "[setOnPresetPointReachedListener] $listener")
        if (listener != null) {
            presetPointReachedListener = listener
            // If getCameraDoNotUseMe() returns null, the listener is stored but no camera callback
            // is registered.
            deviceFacade.getCameraDoNotUseMe()?.setOnFrameType3ArriveCallback { onPresetPointReached(this, it) }
        }
    }

    companion object {
        const val TAG = "PresetInstruction_"
        /**
         * Size of the count and type shorts that open the preset list reply.
         */
        const val HEADER_SIZE = 4
        /**
         * Bridges the camera callback to the instance's current listener; nothing happens while no
         * listener is set.
         */
        private fun onPresetPointReached(presetInstruction: PresetInstruction, index: Int) {
            TGLog.i(TAG, "[On-Preset-Point-Reached] index = $index")
            presetInstruction.presetPointReachedListener?.accept(index)
        }
    }

    fun update(presetPoint: PresetPoint, consumer: Consumer<Ret>) {
        sendUpdate(false, presetPoint, consumer)
    }

    /**
     * Builds the 0x454 packet for one point: 4 bytes of zero time, count 1 as a short, the type
     * code as one byte, a zero byte, then the point bytes.
     */
    private fun sendUpdate(delete: Boolean, presetPoint: PresetPoint, consumer: Consumer<Ret>) {
        TGLog.i(TAG, "[update] ...")
        TGLog.i(TAG, "[update] delete = $delete")
        TGLog.i(TAG, "[update] presetPoint = $presetPoint")
        if (deviceFacade.connected()) {
            val count: ByteArray = Packet.shortToByteArray_Little(1.toShort())
            // Enum order must match the device codes: BY_INDEX ordinal 0 becomes 1,
            // BY_POSITION_NO_NAME ordinal 3 becomes 4, the same mapping toPresetType reverses.
            val typeInteger = presetPoint.type.ordinal + 1
            // bytes() throws IllegalArgumentException for a non-positive index or an over-long
            // name; it is thrown from update/delete directly, not passed to the consumer.
            val pointBys: ByteArray = presetPoint.bytes()

            TGLog.i(TAG, "[update] count = $count")
            TGLog.i(TAG, "[update] typeValue = $typeInteger")
            if (delete) {
                // Deleting overwrites the leading reserved zero short of the point bytes with
                // 0x0004; the rest of the point is sent unchanged.
                val deleteBys = Packet.shortToByteArray_Little(0x0004.toShort())
                TGLog.i(TAG, "[update][delete] deleteFlagBytes = ${deleteBys.contentToString()}")
                System.arraycopy(deleteBys, 0, pointBys, 0, deleteBys.size)
            }

            // Example: a BY_INDEX_NO_NAME point gives 4 point bytes, so data is 12 bytes with the
            // type byte 3 at offset 6.
            val data = ByteArray(8 + pointBys.size)
            val time = Packet.intToByteArray_Little(0)
            System.arraycopy(time, 0, data, 0, time.size)
            System.arraycopy(count, 0, data, 4, count.size)
            data[6] = (typeInteger.toByte())
            data[7] = 0
            System.arraycopy(pointBys, 0, data, 8, pointBys.size)
            // Only success or failure is reported; any reply data is ignored.
            deviceFacade.instruct.create(0x454)
                .data(data)
                .send { resp ->
                    val context = "[update][response] "
                    TGLog.i(TAG, "$context$resp")
                    if (resp.success) {
                        consumer.accept(Ret.success())
                    } else {
                        consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: "Unknown Error"))
                    }
                }
            TGLog.i(TAG, "[update] Sent.")
        } else {
            TGLog.i(TAG, "[update] device not connected")
            consumer.accept(Ret.error(-1, "device not connected"))
        }
    }

    /**
     * One preset in any of the four layouts; name is used only by the named layouts and coordinate
     * only by the position layouts.
     */
    data class PresetPoint(
        val type: PresetType,
        val index: Short?,
        val name: String?,
        val coordinate: Coordinate?
    ) {
        fun bytes(): ByteArray {
            // A null index passes this check because it is treated as 1, but it is then encoded as
            // 0.
            if ((index ?: 1.toShort()) <= 0)
                throw IllegalArgumentException("index can not lower than 1")

            val res0Bys = Packet.shortToByteArray_Little(0)
            val indexBys = Packet.shortToByteArray_Little(index ?: 0)
            // A missing coordinate is encoded as zeros for x, y and z.
            val coorBys = AVIOCTRLDEFs.Tcis_SetPtzPosReq.parseContent(
                coordinate?.x ?: 0f,
                coordinate?.y ?: 0f,
                coordinate?.z ?: 0f
            )
            // The name field is always 32 bytes, zero-padded after the UTF-8 bytes; "Door" fills 4
            // bytes and leaves 28 zeros.
            val nameBys = ByteArray(32) // name must be 32-long
            if (!TextUtils.isEmpty(name)) {
                val nameOriginalBys = name!!.toByteArray(Charsets.UTF_8)
                val len = nameOriginalBys.size
                // The limit is in bytes, not characters: 17 two-byte characters make 34 bytes and
                // are rejected.
                if (len > 32) throw IllegalArgumentException("The maximum bytes length of \"name\" is 32, which is $len")
                System.arraycopy(nameOriginalBys, 0 , nameBys, 0, len) // name bytes not over 32-long
            }

            // Every layout starts with a zero short and the index short; named layouts append the
            // 32-byte name, position layouts the coordinates before it.
            return when (type) {
                PresetType.BY_INDEX -> {
                    val resp = ByteArray(res0Bys.size + indexBys.size + nameBys.size)
                    System.arraycopy(res0Bys, 0, resp, 0, res0Bys.size)
                    System.arraycopy(indexBys, 0, resp, res0Bys.size, indexBys.size)
                    System.arraycopy(nameBys, 0, resp, res0Bys.size + indexBys.size, nameBys.size)
                    resp
                }
                PresetType.BY_POSITION -> {
                    // The literal 32 is the name field size, equal to nameBys.size.
                    val resp = ByteArray(res0Bys.size + indexBys.size + 32 + coorBys.size)
                    System.arraycopy(res0Bys, 0, resp, 0, res0Bys.size)
                    System.arraycopy(indexBys, 0, resp, res0Bys.size, indexBys.size)
                    System.arraycopy(coorBys, 0, resp, res0Bys.size + indexBys.size, coorBys.size)
                    System.arraycopy(nameBys, 0, resp, res0Bys.size + indexBys.size + coorBys.size, nameBys.size)
                    resp
                }
                PresetType.BY_INDEX_NO_NAME -> {
                    val resp = ByteArray(res0Bys.size + indexBys.size)
                    System.arraycopy(res0Bys, 0, resp, 0, res0Bys.size)
                    System.arraycopy(indexBys, 0, resp, res0Bys.size, indexBys.size)
                    resp
                }
                PresetType.BY_POSITION_NO_NAME -> {
                    val resp = ByteArray(res0Bys.size + indexBys.size + coorBys.size)
                    System.arraycopy(res0Bys, 0, resp, 0, res0Bys.size)
                    System.arraycopy(indexBys, 0, resp, res0Bys.size, indexBys.size)
                    System.arraycopy(coorBys, 0, resp, res0Bys.size + indexBys.size, coorBys.size)
                    resp
                }
                else -> throw IllegalArgumentException("Unknown")
            }
        }

        companion object {
            /**
             * rawBys must be one item slice starting at offset 0, sized as getItemSize gives for
             * the same type.
             */
            fun fromBytes(type: PresetType, rawBys: ByteArray): PresetPoint {
                when (type) {
                    PresetType.BY_INDEX -> {
                        val inputStream = CustomInputStream.InputStream(rawBys)
                        inputStream.getUShort() // 0x0000 at the head
                        val index = inputStream.getUShort().toShort()
                        val name = inputStream.getString(32)
                        return PresetPoint(type, index, name, null)
                    }
                    PresetType.BY_POSITION -> {
                        val inputStream = CustomInputStream.InputStream(rawBys)
                        inputStream.getUShort() // 0x0000 at the head
                        val index = inputStream.getUShort().toShort()
                        // The coordinates are read straight from rawBys as three little-endian
                        // float bits at offsets 4, 8 and 12, bypassing the stream.
                        val x = java.lang.Float.intBitsToFloat(Packet.byteArrayToInt_Little(rawBys, 4))
                        val y = java.lang.Float.intBitsToFloat(Packet.byteArrayToInt_Little(rawBys, 8))
                        val z = java.lang.Float.intBitsToFloat(Packet.byteArrayToInt_Little(rawBys, 12))
                        // Moves the stream past the 12 coordinate bytes so the name is read from
                        // offset 16.
                        inputStream.skip(12)
                        val name = inputStream.getString(32)
                        return PresetPoint(type, index, name, Coordinate(x, y, z))
                    }
                    PresetType.BY_INDEX_NO_NAME -> {
                        val inputStream = CustomInputStream.InputStream(rawBys)
                        inputStream.getUShort() // 0x0000 at the head
                        val index = inputStream.getUShort().toShort()
                        return PresetPoint(type, index, null, null)
                    }
                    PresetType.BY_POSITION_NO_NAME -> {
                        val inputStream = CustomInputStream.InputStream(rawBys)
                        inputStream.getUShort() // 0x0000 at the head
                        val index = inputStream.getUShort().toShort()
                        val x = java.lang.Float.intBitsToFloat(Packet.byteArrayToInt_Little(rawBys, 4))
                        val y = java.lang.Float.intBitsToFloat(Packet.byteArrayToInt_Little(rawBys, 8))
                        val z = java.lang.Float.intBitsToFloat(Packet.byteArrayToInt_Little(rawBys, 12))
                        return PresetPoint(type, index, null, Coordinate(x, y, z))
                    }
                    else -> throw IllegalArgumentException("Unknown")
                }
            }
        }
    }

    /**
     * The layout reported in the list header, plus the decoded points.
     */
    data class PresetPointResp(val type: PresetType, val array: List<PresetPoint>?)

    /**
     * max is the device's preset limit and type the layout it expects for writes.
     */
    data class Ability(val max: Int, val type: PresetType)

    /**
     * Ordinal + 1 is the wire code, so the constants must not be reordered.
     */
    enum class PresetType {
        BY_INDEX,
        BY_POSITION,
        BY_INDEX_NO_NAME,
        BY_POSITION_NO_NAME
    }

    /**
     * Sizes follow bytes(): 2 + 2 + 32 name = 36, plus 12 coordinate bytes = 48, index only = 4,
     * index and coordinates = 16.
     */
    private fun getItemSize(type: PresetType) = when (type) {
        PresetType.BY_INDEX -> 36
        PresetType.BY_POSITION -> 48
        PresetType.BY_INDEX_NO_NAME -> 4
        PresetType.BY_POSITION_NO_NAME -> 16
        else -> throw IllegalArgumentException("Unknown")
    }

    /**
     * Inverse of ordinal + 1; any other value throws, which aborts the reply parsing in ability
     * and all.
     */
    private fun toPresetType(type: Int) = when (type) {
        1 -> PresetType.BY_INDEX
        2 -> PresetType.BY_POSITION
        3 -> PresetType.BY_INDEX_NO_NAME
        4 -> PresetType.BY_POSITION_NO_NAME
        else -> throw IllegalArgumentException("Unknown preset type value: $type")
    }
}
