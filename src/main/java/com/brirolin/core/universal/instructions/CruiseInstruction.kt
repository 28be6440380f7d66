/*
 * Builds and parses the binary cruise-track messages that a PTZ camera exchanges through
 * DeviceFacade. ability() and all() send command 0x0476 with a little-endian int selector, and
 * update() and delete() build a track record for command 0x0474 in sendUpdate. auto() and select()
 * hand off to PtzInstruction long commands. Each request reports its outcome once to the caller's
 * Consumer through a private response handler, and a disconnected device gets an immediate error
 * for every request except auto() and select().
 */
package com.brirolin.core.universal.instructions

import android.text.TextUtils
import androidx.core.util.Consumer
import com.brirolin.base.toolkit.CustomInputStream
import com.brirolin.base.toolkit.readable
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.appcommon.android.Packet
import com.tg.appcommon.android.TGLog

/**
 * Stateless apart from the facade it wraps, so one instance can serve any number of requests.
 */
class CruiseInstruction(private val deviceFacade: DeviceFacade) {
    companion object {
        const val TAG = "CruiseInstruction_"

        const val UNUSED_VALUE = 4
    }

    /**
     * Gives 32 + 8 = 40 bytes for both track types.
     */
    fun getTrackSize(type: TrackType) = when(type) {
        TrackType.BY_INDEX -> 32 + 8
        TrackType.BY_INDEX_NO_NAME -> 32 + 8
        else -> throw IllegalArgumentException("Unknown")
    }

    /**
     * max is the device-reported maximum, read as a signed short; type comes from toTrackType.
     */
    data class Ability(val max: Int, val type: TrackType)

    /**
     * stay and active are read as signed shorts and widened to Int. array is empty, not null, when
     * the device reports no tracks.
     */
    data class CruiseTrackResp(
        val type: TrackType,    /* refer to [TrackType.BY_INDEX] & [TrackType.BY_INDEX_NO_NAME] */
        val stay: Int,
        val active: Int,
        val array: List<Track>? /* cruise track list */
    )

    /**
     * Both the name and the preset values must fit the wire format in sendUpdate: a name of at
     * most 32 UTF-8 bytes, and preset values that are narrowed to Short.
     */
    data class Track(
        val type: TrackType,            /* refer to [TrackType.BY_INDEX] & [TrackType.BY_INDEX_NO_NAME] */
        val index: Short,               /* index of the track */
        val presetPointArray: List<Int>,/* preset point array */
        val name: String = ""           /* name of the track, only valid with [TrackType.BY_INDEX] */
    )

    /**
     * Get the maximum value and type of cruise track for this device.
     */
    fun ability(consumer: Consumer<Resp<Ability>>) {
        TGLog.i(TAG, "[ability] ...")
        /**
         * Without a connection, no request is sent and the consumer gets code -1 right away.
         */
        if(deviceFacade.connected()) {
            // all() uses the same command code with selector 0, so this 4-byte value 1 is all that
            // turns the request into an ability query.
            val given = Packet.intToByteArray_Little(1)
            deviceFacade.instruct.create(0x0476)
                .data(given)
                .send { abilityResponse(consumer, it) }
            TGLog.i(TAG, "[ability] Sent")
        } else {
            TGLog.i(TAG, "[ability] device not connected")
            consumer.accept(Resp.error(-1, "device not connected"))
        }
    }

    /**
     * Get all cruise tracks.
     */
    fun all(consumer: Consumer<Resp<CruiseTrackResp>>) {
        TGLog.i(TAG, "[all] ")
        if(deviceFacade.connected()) {
            val given = Packet.intToByteArray_Little(0)
            deviceFacade.instruct.create(0x0476)
                .data(given)
                .send { allResponse(consumer, it) }
            TGLog.i(TAG, "[all] sent")
        } else {
            TGLog.i(TAG, "[all] device not connected")
            consumer.accept(Resp.error(-1, "device not connected"))
        }
    }

    /**
     * Perform the auto cruise action.
     */
    fun auto(consumer: Consumer<Ret>) {
        TGLog.i(TAG, "[auto]")
        // There is no connection check here, so a disconnected device is handled by whatever
        // PtzInstruction does. The result is passed through autoResponse unchanged.
        PtzInstruction(deviceFacade).sendPtzLongCmd(9) { autoResponse(consumer, it) }
    }

    /**
     * Delete one cruise track.
     */
    fun delete(track: Track, consumer: Consumer<Ret>) {
        // A delete is an update record with the delete flag set to 1 and stay forced to 0; the
        // preset list and name are still encoded.
        sendUpdate(true, track, 0, consumer)
    }

    /**
     * Send the select command with the given index.
     */
    fun select(index: Int, consumer: Consumer<Ret>) {
        TGLog.i(TAG, "[select] index = $index")
        // Sends PTZ long command 10 with 0 and the index as arguments. The Ret is forwarded as is.
        PtzInstruction(deviceFacade).sendPtzLongCmd(10, 0, index) { selectResponse(consumer, it) }
    }

    /**
     * Update data of one cruise track.
     */
    fun update(track: Track, stay: Int, consumer: Consumer<Ret>) {
        sendUpdate(false, track, stay, consumer)
    }

    /**
     * Encodes one track as a 12-byte header followed by a track block and sends it as command
     * 0x0474. The consumer is called only from updateResponse or the disconnected branch.
     */
    fun sendUpdate(delete: Boolean, track: Track, stay: Int, consumer: Consumer<Ret>) {
        TGLog.i(TAG, "[update] ...")

        TGLog.i(TAG, "[update] delete = $delete")
        TGLog.i(TAG, "[update] track = $track")

        if(deviceFacade.connected()) {
            //region prepare & send
            val trackSize = 6 + track.presetPointArray.size * 2
            // Any type other than BY_INDEX_NO_NAME gets a 32-byte name block in front. The
            // 3-preset example then grows to 44 bytes.
            val trackSizeTotal = when(track.type) { TrackType.BY_INDEX_NO_NAME -> trackSize; else -> trackSize + 32 }
            val dataTrack = ByteArray(trackSizeTotal)
            val dataIndex = Packet.shortToByteArray_Little(track.index)        //short
            val dataDelete = Packet.shortToByteArray_Little((if(delete) 1 else 0).toShort())
            val dataPSPCount = Packet.shortToByteArray_Little(track.presetPointArray.size.toShort())   //short
            val dataPSPArray = ByteArray(track.presetPointArray.size * 2)
            // Each preset is narrowed to Short, so a value outside the Short range wraps instead
            // of being rejected.
            track.presetPointArray.forEachIndexed { i, psp ->
                val b = Packet.shortToByteArray_Little(psp.toShort())
                System.arraycopy(b, 0, dataPSPArray, i * 2, b.size)
            }
            if(trackSizeTotal > trackSize) {
                val dataName = ByteArray(32)
                if (!TextUtils.isEmpty(track.name)) {
                    // Kotlin's toByteArray() encodes as UTF-8. The limit therefore counts bytes: a
                    // 32-byte name fills the block with no zero terminator, and shorter names are
                    // zero-padded.
                    val nameBytes = track.name.toByteArray()
                    val nameBytesSize = nameBytes.size
                    if (nameBytesSize > 32) {
                        // The throw happens before anything is sent, so the consumer is not called
                        // and the exception reaches the caller.
                        throw IllegalArgumentException("The maximum bytes length of \"name\" is 32, which is $nameBytesSize")
                    }
                    System.arraycopy(nameBytes, 0, dataName, 0, nameBytesSize)
                }
                TGLog.i(TAG, "[updateInternal] nameBytes ¥" + readable(dataName))
                System.arraycopy(dataName, 0, dataTrack, 0, 32)
            }
            // The base offset is 32 when a name block is present and 0 otherwise. In the 44-byte
            // example the index sits at 32, the flag at 34, the count at 36 and the presets at 38.
            System.arraycopy(dataIndex, 0, dataTrack, trackSizeTotal - trackSize + 0, dataIndex.size)
            System.arraycopy(dataDelete, 0, dataTrack, trackSizeTotal - trackSize + 2, dataDelete.size)
            System.arraycopy(dataPSPCount, 0, dataTrack, trackSizeTotal - trackSize + 4, dataPSPCount.size)
            System.arraycopy(dataPSPArray, 0, dataTrack, trackSizeTotal - trackSize + 6, dataPSPArray.size)

            // With the 44-byte named example this gives 56 bytes. The leading length int is always
            // written as 0.
            val dataTotalSize = 12 + trackSizeTotal
            val dataTotal = ByteArray(dataTotalSize).apply {
                //header
                val dataLength = Packet.intToByteArray_Little(0)
                System.arraycopy(dataLength, 0, this, 0, dataLength.size)
                //type
                val dataType = Packet.intToByteArray_Little(when(track.type) { TrackType.BY_INDEX -> 1; TrackType.BY_INDEX_NO_NAME -> 2 })
                System.arraycopy(dataType, 0, this, 4, dataType.size)
                val dataUnused = Packet.intToByteArray_Little(1)
                System.arraycopy(dataUnused, 0, this, 6, dataUnused.size)
                //stay
                val dataStay = Packet.intToByteArray_Little(stay)
                System.arraycopy(dataStay, 0, this, 8, dataStay.size)
                //active
                val dataActive = Packet.intToByteArray_Little(0)
                System.arraycopy(dataActive, 0, this, 10, dataActive.size)
                //track
                System.arraycopy(dataTrack, 0, this, 12, trackSizeTotal)
            }
            deviceFacade.instruct.create(0x0474)
                .data(dataTotal)
                .send { updateResponse(consumer, it) }
            TGLog.i(TAG, "[update] Sent.")
        } else {
            TGLog.i(TAG, "[update] device not connected")
            consumer.accept(Ret.error(-1, "device not connected"))
        }
        //endregion
    }

    /**
     * Maps the wire value to an enum. Any other value throws, which inside the response handlers
     * happens before the consumer is called.
     */
    fun toTrackType(typeValue: Int) = when(typeValue) {
        1 -> TrackType.BY_INDEX
        2 -> TrackType.BY_INDEX_NO_NAME
        else -> throw IllegalArgumentException("Unknown track type value: $typeValue")
    }

    enum class TrackType { BY_INDEX, BY_INDEX_NO_NAME }

    /**
     * On success this needs at least 8 bytes: 4 skipped, then max and type as little-endian
     * shorts. Shorter data becomes a -1 error.
     */
    private fun abilityResponse(consumer: Consumer<Resp<Ability>>, resp: Resp<*>) {
        TGLog.i(TAG, "[ability][response] $resp")
        if(resp.success) {
            // A payload that is not a ByteArray counts as size 0 and so takes the error branch.
            val responseDataSize = if((resp.data as? ByteArray) == null) 0 else (resp.data as ByteArray).size
            TGLog.i(TAG, "[ability][response][success] dataSize = $responseDataSize")
            if(responseDataSize >= 8) {
                // |-- _ [4 bytes] skipped
                // |-- _ [short] max
                // |-- _ [short] type
                (resp.data as? ByteArray)?.let { data ->
                    var offset = 4
                    val max = Packet.byteArrayToShort_Little(data, offset); offset += 2
                    val type = Packet.byteArrayToShort_Little(data, offset)
                    val trackType = toTrackType(type.toInt())
                    TGLog.i(TAG, "[ability][response] max = $max")
                    TGLog.i(TAG, "[ability][response] type = $type")
                    val ret = Ability(
                        max = max.toInt(),
                        type = trackType
                    )
                    TGLog.i(TAG, "[ability][response] success : $ret")
                    consumer.accept(Resp.success(ret))
                }
            } else {
                val errorMsg = "device response with illegal data size $responseDataSize"
                TGLog.i(TAG, "[all][response][error] $errorMsg")
                consumer.accept(Resp.error(-1, errorMsg))
            }
        } else {
            // A missing code or message from the failed response is replaced with -1 or "Unknown
            // Error".
            val resultFailed: Resp<Ability> = Resp.error(resp.code ?: -1, resp.message ?: "Unknown Error")
            TGLog.i(TAG, "[ability][response][error] $resultFailed")
            consumer.accept(resultFailed)
        }
    }

    /**
     * Reads the 12-byte list header and then walks the variable-length track records until the
     * data runs out.
     */
    private fun allResponse(consumer: Consumer<Resp<CruiseTrackResp>>, resp: Resp<*>) {
        TGLog.i(TAG, "[all][response] $resp")
        if(resp.success) {
            val responseDataSize = if((resp.data as? ByteArray) == null) 0 else (resp.data as ByteArray).size
            // A payload of exactly 12 bytes with any count yields a success with an empty track
            // list.
            if(responseDataSize >= 12) {
                // |-- _ [4 bytes] skipped
                // |-- _ [short] type (1 = BY_INDEX, 2 = BY_INDEX_NO_NAME)
                // |-- _ [short] count
                // |-- _ [short] stay
                // |-- _ [short] active
                // |-- _ [a list of cruise_track] track

                (resp.data as? ByteArray)?.let { data ->
                    TGLog.i(TAG, "[all][response] " + readable(data))
                    var offset = 4
                    val typeValue = Packet.byteArrayToShort_Little(data, offset); offset += 2
                    val count = Packet.byteArrayToShort_Little(data, offset); offset += 2
                    val stay = Packet.byteArrayToShort_Little(data, offset); offset += 2
                    val active = Packet.byteArrayToShort_Little(data, offset); offset += 2
                    val type = toTrackType(typeValue.toInt())

                    TGLog.i(TAG, "[all][response]  |__ count = $count")
                    TGLog.i(TAG, "[all][response]  |__ type = $typeValue ($type)")
                    TGLog.i(TAG, "[all][response]  |__ stay = $stay")
                    TGLog.i(TAG, "[all][response]  |__ active = $active")

                    val trackList = ArrayList<Track>()
                    // count only decides whether parsing starts. The loop itself runs on the
                    // remaining bytes, so the number of tracks returned can differ from count.
                    if(count > 0) {
                        TGLog.i(TAG, "[all][response]  |__ track array")
                        while (offset < data.size) {
                            /* track: [name] + index + action + pspCount + pspArray */
                            val nameSize = if (type == TrackType.BY_INDEX_NO_NAME) 0 else 32
                            // The fixed part of each record is 38 bytes with a name and 6 bytes
                            // without one.
                            val headSize = nameSize + 2 + 2 + 2
                            // A truncated record ends the loop. Tracks parsed so far are still
                            // returned as a success.
                            if (offset + headSize > data.size) {
                                TGLog.i(TAG, "[all][response]    |__ incomplete track header at $offset, data size ${data.size}")
                                break
                            }
                            // The preset count sits 4 bytes after the name. A named record with 3
                            // presets is 3 * 2 + 38 = 44 bytes.
                            val trackSize = Packet.byteArrayToShort_Little(data, offset + nameSize + 2 + 2) * 2 + headSize
                            // A negative signed count makes trackSize smaller than headSize, and
                            // an overrun goes past the data. Both stop parsing instead of reading
                            // out of bounds.
                            if (trackSize < headSize || offset + trackSize > data.size) {
                                TGLog.i(TAG, "[all][response]    |__ invalid track size $trackSize at $offset, data size ${data.size}")
                                break
                            }
                            val buffer = ByteArray(trackSize)
                            System.arraycopy(data, offset, buffer, 0, buffer.size)
                            TGLog.i(TAG, "[all][response]    |__ from $offset , copy ${buffer.size}")
                            TGLog.i(TAG, "[all][response]    |__ " + readable(buffer))
                            /* name */
                            var realName: String? = null
                            if (type != TrackType.BY_INDEX_NO_NAME) {
                                val byteTotalLength = 32
                                var byteUsedLength = 0
                                // The name ends at the first zero byte or after 32 bytes,
                                // whichever comes first.
                                while (byteUsedLength < byteTotalLength && buffer[byteUsedLength].toInt() != 0) byteUsedLength++
                                realName = ByteArray(byteUsedLength).let {
                                    System.arraycopy(buffer, 0, it, 0, it.size)
                                    it.toString(Charsets.UTF_8)
                                }
                                TGLog.i(TAG, "[all][response]      |__ realName $realName")
                            }


                            // The stream reads the record again from its start. The Track gets the
                            // name read here, and the 32 name bytes are consumed so that the next
                            // reads land on index, action and count.
                            val bb = CustomInputStream.InputStream(buffer)
                            val name = if (type != TrackType.BY_INDEX_NO_NAME)  bb.getString(32) else "" /* 32 bytes */
                            // Index, action and count are read as unsigned shorts here, while the
                            // presets below are read as signed shorts straight from buffer.
                            val index: Int = bb.getUShort()
                            val action: Int = bb.getUShort()
                            val pspCount: Int = bb.getUShort()
                            val pspArray = ArrayList<Int>()
                            if (pspCount > 0) {
                                for (i in 0 until pspCount) {
                                    val psp =
                                        Packet.byteArrayToShort_Little(
                                            buffer,
                                            headSize + i * 2
                                        )
                                    pspArray.add(psp.toInt())
                                }
                            }
                            TGLog.i(TAG, "[all][response]      |__  name = ${name}")
                            TGLog.i(TAG, "[all][response]      |__  index = ${index}")
                            TGLog.i(TAG, "[all][response]      |__  action = ${action}")
                            TGLog.i(TAG, "[all][response]      |__  pspCount = ${pspCount}")
                            TGLog.i(TAG, "[all][response]      |__  pspArray = ${pspArray}")

                            // The unsigned index is narrowed back to Short, so values above 32767
                            // come out negative.
                            trackList.add(Track(type, index.toShort(), pspArray, name))
                            /* go to next one */
                            offset += buffer.size
                        }
                    }

                    consumer.accept(Resp.success(CruiseTrackResp(type, stay.toInt(), active.toInt(), trackList)))
                }
            } else {
                val errorMessage =  "device response with illegal data size $responseDataSize"
                TGLog.i(TAG, "[all][response] $errorMessage")
                consumer.accept(Resp.error(-1, errorMessage))
            }
        } else {
            consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: "Unknown Error"))
        }
    }

    /**
     * Only success or failure matters here; any payload in the response is ignored.
     */
    private fun updateResponse(consumer: Consumer<Ret>, resp: Resp<*>) {
        TGLog.i(TAG, "[update][response] $resp")
        if(resp.success) {
            consumer.accept(Ret.success())
        } else {
            consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: "Unknown Error"))
        }
    }

    /**
     * Logs the result and forwards it unchanged; autoResponse does the same for auto().
     */
    private fun selectResponse(consumer: Consumer<Ret>, ret: Ret) {
        TGLog.i(TAG, "[select][resp] ret = $ret")
        consumer.accept(ret)
    }

    private fun autoResponse(consumer: Consumer<Ret>, ret: Ret) {
        TGLog.i(TAG, "[auto][resp] ret = $ret")
        consumer.accept(ret)
    }
}
