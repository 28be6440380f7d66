/*
 * Sends pan-tilt commands through the DeviceFacade instruction builder and reports each outcome
 * only through the consumer the caller passes in. Each public call builds an instruction, encodes
 * a payload with an AVIOCTRLDEFs packer or a Packet helper, and sends it. The reply goes to a
 * matching companion handler, which turns the Resp into a Ret or a Resp<PtzPosition>. move chooses
 * between short steps and continuous motion by the sign of the Direction value, and the turnTo
 * overloads all feed the three-argument form. current and turnTo check the connection first and
 * return an error without sending, while reset, sendPtzLongCmd and the move paths send without
 * that check.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.Packet
import com.tg.appcommon.android.TGLog

class PtzInstruction(private val deviceFacade: DeviceFacade) {

    /**
     * Result of current. presetIndex stays 0 when the reply is shorter than 20 bytes.
     */
    data class PtzPosition(val presetIndex: Int?, val coordinate: Coordinate?)

    companion object {

        private const val ZERO = 0
        private const val TAG = "PtzInstruction_"

        /**
         * Offsets used by moveShort. Left and right move x by 5, and up and down move y by 10,
         * with up positive.
         */
        private const val SHORT_LEFT_STEP = -5
        private const val SHORT_RIGHT_STEP = 5
        private const val SHORT_UP_STEP = 10
        private const val SHORT_DOWN_STEP = -10

        private const val RESET_CONTROL_CODE = 35
        /**
         * Evaluates to 60000 and is passed to the builder's timeout() when reset is called without
         * a timeout.
         */
        const val DEFAULT_RESET_TIMEOUT: Long = 60 * 1000

        /**
         * Reports success only when ResponseCheck.check passes. Otherwise a null code becomes -1
         * and a null message becomes "unknown error". The next three handlers except
         * onSendPtzLongCmdResponse follow the same pattern.
         */
        fun onMoveShortResponse(consumer: Consumer<Ret>, resp: Resp<*>) {
            when {
                ResponseCheck.check(consumer, "\$consumer", "[moveShort] resp = ", resp, TAG) -> consumer.accept(Ret.success())
                else -> consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }

        fun onMoveContinuousResponse(consumer: Consumer<Ret>, resp: Resp<*>) {
            when {
                ResponseCheck.check(consumer, "\$consumer", "[moveContinuous] resp = ", resp, TAG) -> consumer.accept(Ret.success())
                else -> consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }

        fun onResetResponse(consumer: Consumer<Ret>, resp: Resp<*>) {
            when {
                ResponseCheck.check(consumer, "\$consumer", "[reset] resp = ", resp, TAG) -> consumer.accept(Ret.success())
                else -> consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }

        /**
         * Unlike the other handlers, this one decides on resp.success alone and does not call
         * ResponseCheck.
         */
        fun onSendPtzLongCmdResponse(consumer: Consumer<Ret>, resp: Resp<*>) {
            when {
                resp.success -> consumer.accept(Ret.success())
                else -> consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }

        /**
         * Each 4-byte little-endian int is reinterpreted as float bits: bytes 0–3 are x, 4–7 are y
         * and 8–11 are z. Bytes 12–15 are skipped and bytes 16–19 hold the preset index. A 12-byte
         * reply yields the coordinate with preset 0, and an 8-byte reply yields an error.
         */
        fun onCurrentResponse(consumer: Consumer<Resp<PtzPosition>>, resp: Resp<ByteArray>) {
            when {
                ResponseCheck.check(consumer, "\$consumer", "[current][response] resp = ", resp, TAG) -> {
                    // Null data counts as size 0, so it falls into the size error branch.
                    val size = resp.data?.size ?: 0
                    when {
                        size >= 12 -> {
                            val xPos = java.lang.Float.intBitsToFloat(Packet.byteArrayToInt_Little(resp.data, 0))
                            val yPos = java.lang.Float.intBitsToFloat(Packet.byteArrayToInt_Little(resp.data, 4))
                            val zPos = java.lang.Float.intBitsToFloat(Packet.byteArrayToInt_Little(resp.data, 8))
                            var presetIndex = 0

                            // The preset index is only present in responses of at least 20 bytes
                            if (size >= 20) {
                                presetIndex = Packet.byteArrayToInt_Little(resp.data, 16)
                                TGLog.i(TAG, "[current][response] presetPoint = $presetIndex")
                            }
                            TGLog.i(TAG, "[current][response] xPos = $xPos")
                            TGLog.i(TAG, "[current][response] yPos = $yPos")
                            TGLog.i(TAG, "[current][response] zPos = $zPos")
                            consumer.accept(
                                Resp.success(PtzPosition(presetIndex, Coordinate(xPos, yPos, zPos)))
                            )
                        }

                        else -> {
                            TGLog.i(TAG, "[current][response] size not legal: $size")
                            consumer.accept(Resp.error(-1, "data size not legal: $size"))
                        }
                    }
                }

                else -> consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }

        fun onTurnToResponse(consumer: Consumer<Ret>, resp: Resp<*>) {
            when {
                ResponseCheck.check(consumer, "\$consumer", "[turnTo][response] resp = ", resp, TAG) -> consumer.accept(Ret.success())
                else -> consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }
    }

    //region public method
    enum class Direction(private val value: Int) {
        /**
         * Values 0–8 become the control byte of a continuous command. The negative values only
         * mark short moves: move routes them to moveShort, and they are never sent. STOP is 0,
         * which is not negative, so it is sent as a continuous command.
         */
        STOP(ZERO),
        UP(1),
        DOWN(2),
        LEFT(3),
        LEFT_UP(4),
        LEFT_DOWN(5),
        RIGHT(6),
        RIGHT_UP(7),
        RIGHT_DOWN(8),
        SHORT_LEFT(- 100),
        SHORT_RIGHT(- 200),
        SHORT_UP(- 300),
        SHORT_DOWN(- 400);

        fun instructValue() = this.value
    }

    /**
     * Get ptz position
     * @param consumer received result: Resp<PtzPosition>
     */
    fun current(consumer: Consumer<Resp<PtzPosition>>) {
        // When the device is not connected, the error goes to the consumer at once and nothing is
        // sent.
        when {
            deviceFacade.connected() -> {
                // The request payload is a 4-byte little-endian zero.
                deviceFacade.getInstruct().create(1034)
                    .data(Packet.intToByteArray_Little(ZERO))
                    .send {
                        onCurrentResponse(consumer, it)
                    }
                TGLog.i(TAG, "[current] sent")
            }

            else -> {
                consumer.accept(Resp.error(-1, "device not connected"))
                TGLog.i(TAG, "[current] device not connected")
            }
        }
    }

    /**
     * Move ptz in the given direction
     *
     * @param cmd move direction
     */
    fun move(cmd: Direction, cameraIndex: Int = 0, consumer: Consumer<Ret>) {
        when {
            // For example, SHORT_UP (-300) goes to moveShort, and LEFT (3) goes to moveContinuous
            // with control byte 3.
            cmd.instructValue() < ZERO -> moveShort(cmd, cameraIndex, consumer)
            else -> moveContinuous(cmd, cameraIndex, consumer)
        }
    }

    /**
     * Reset Ptz
     */
    fun reset(
        cameraIndex: Int = 0,
        timeout: Long = DEFAULT_RESET_TIMEOUT,
        consumer: Consumer<Ret>
    ) {
        TGLog.i(TAG, "[reset] ...")
        // The payload is the reset control code, four zero bytes, and the camera index as the last
        // byte. The index is truncated to its low 8 bits by toByte.
        deviceFacade.getInstruct().create(4097)
            .data(
                AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
                    RESET_CONTROL_CODE.toByte(),
                    ZERO.toByte(), ZERO.toByte(), ZERO.toByte(),
                    ZERO.toByte(), cameraIndex.toByte()
                )
            )
            .timeout(timeout)
            .send { onResetResponse(consumer, it) }
    }
    //endregion public method

    fun sendPtzLongCmd(
        control: Int,
        speed: Int = ZERO,
        point: Int = ZERO,
        limit: Int = ZERO,
        aux: Int = ZERO,
        channel: Int = ZERO,
        consumer: Consumer<Ret>
    ) {
        // Each Int argument is narrowed by toByte, so values outside -128..127 wrap; for example,
        // 200 is sent as -56.
        deviceFacade.getInstruct().create(4097).ignoreResponse()
            .data(
                AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
                    control.toByte(),
                    speed.toByte(), point.toByte(), limit.toByte(), aux.toByte(), channel.toByte()
                )
            )
            .send { onSendPtzLongCmdResponse(consumer, it) }
    }

    //region turnTo
    /**
     * Turn to preset index
     * @param presetIndex preset index
     * @param consumer Ret
     */
    fun turnTo(presetIndex: Int, consumer: Consumer<Ret>) {
        turnTo(presetIndex, null, consumer)
    }

    /**
     * Turn by position
     * @param coordinate
     * @param consumer Ret
     */
    fun turnTo(coordinate: Coordinate, consumer: Consumer<Ret>) {
        // This overload sends preset 0. The preset overload sends a null coordinate, which becomes
        // 0f on every axis.
        turnTo(0, coordinate, consumer)
    }

    /**
     * Turn ptz position
     * @see turnTo(presetIndex, consumer)
     * @see turnTo(coordinate, consumer)
     */
    fun turnTo(presetIndex: Int?, coordinate: Coordinate?, consumer: Consumer<Ret>) {
        TGLog.i(TAG, "[turnTo] ...")
        TGLog.i(TAG, "[turnTo] presetIndex = $presetIndex")
        TGLog.i(TAG, "[turnTo] coordinate = $coordinate")
        when {
            deviceFacade.connected() -> {
                // A null coordinate gives 0f for x, y and z, and a null preset gives 0. The fourth
                // packed field is always ZERO.
                deviceFacade.getInstruct().create(1032).ignoreResponse()
                    .data(
                        AVIOCTRLDEFs.Tcis_SetPtzPosReq.parseContent(
                            coordinate?.x ?: 0f,
                            coordinate?.y ?: 0f,
                            coordinate?.z ?: 0f,
                            ZERO,
                            presetIndex ?: 0
                        )
                    )
                    .send {
                        onTurnToResponse(consumer, it)
                    }
                TGLog.i(TAG, "[turnTo] Sent.")
            }

            else -> {
                TGLog.i(TAG, "[turnTo] device not connected")
                consumer.accept(Ret.error(-1, "device not connected"))
            }
        }
    }
    //endregion

    //region private method
    fun moveContinuous(cmd: Direction, cameraIndex: Int, consumer: Consumer<Ret>) {
        // The continuous directions run from 0 to 8, so toByte keeps them unchanged.
        val control = cmd.instructValue().toByte()
        val builder = deviceFacade.getInstruct().create(4097)
        TGLog.i(TAG, "[moveContinuous] cmd = $cmd")
        builder.ignoreResponse()
        builder.data(AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
                control, ZERO.toByte(), ZERO.toByte(), ZERO.toByte(), ZERO.toByte(), cameraIndex.toByte())
        )
        builder.send {
            onMoveContinuousResponse(consumer, it)
        }
    }

    fun moveShort(cmd: Direction, cameraIndex: Int, consumer: Consumer<Ret>) {
        // Only the four SHORT_ directions produce offsets; for example, SHORT_DOWN gives (0, -10).
        // Any other Direction reaches here only through a direct call to moveShort and sends (0,
        // 0).
        val (x, y) = when (cmd) {
            Direction.SHORT_LEFT -> SHORT_LEFT_STEP to 0
            Direction.SHORT_RIGHT -> SHORT_RIGHT_STEP to 0
            Direction.SHORT_UP -> 0 to SHORT_UP_STEP
            Direction.SHORT_DOWN -> 0 to SHORT_DOWN_STEP
            else -> 0 to 0
        }
        TGLog.i(TAG, "[moveShort] cmd = $cmd")
        // The x and y offsets are sent as Ints, with a fixed 0 third field and the camera index
        // last.
        deviceFacade.getInstruct().create(4096)
            .ignoreResponse()
            .data(
                AVIOCTRLDEFs.SMsgAVIoctrlPtzShortCmd.parseContent(x, y, 0, cameraIndex)
            )
            .send {
                onMoveShortResponse(consumer, it)
            }
    }
    //endregion private method
}
