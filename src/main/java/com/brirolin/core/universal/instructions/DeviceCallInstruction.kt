package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.TGLog

class DeviceCallInstruction(private val deviceFacade: DeviceFacade) {
    companion object {
        const val TAG = "CallDeviceInstruction_"

        /**
         * Call state: user answers the call.
         */
        const val CALL_STATE_ANSWERED = 1

        /**
         * Call state: user rejects the call.
         */
        const val CALL_STATE_REJECTED = 2

        /**
         * Call state: end call request.
         */
        const val CALL_STATE_END_REQUEST = 3

        /**
         * Call state: user hangup a call.
         */
        const val CALL_STATE_HANGUP = 4

        /**
         * Call state: device answers the call and starts a count-down.
         */
        const val CALL_STATE_COUNT_DOWN = 5
    }
    /**
     * The device reply is dropped; the caller's consumer is only called when the device is not
     * connected.
     */
    private fun ignoreResponse(resp: Resp<*>) { }

    fun answered(consumer: Consumer<Ret>) = sendCallState(CALL_STATE_ANSWERED, consumer)
    fun hangup(consumer: Consumer<Ret>) = sendCallState(CALL_STATE_HANGUP, consumer)
    fun rejected(consumer: Consumer<Ret>) = sendCallState(CALL_STATE_REJECTED, consumer)

    /**
     * Sent as command 0x0450 only while connected. On success the consumer is never called, so
     * callers must not wait for a result.
     */
    fun sendCallState(callState: Int, consumer: Consumer<Ret>) {
        if(deviceFacade.connected()) {
            // The call-state value is packed by Tcis_AnswerToCall, so any of the CALL_STATE
            // constants can be sent here, including ones without a helper.
            deviceFacade.instruct.create(0x0450)
                    .data(AVIOCTRLDEFs.Tcis_AnswerToCall.parseContent(callState))
                    .send { ignoreResponse(it) }
        } else {
            consumer.accept(Ret.error(-1, "device not connected"))
            TGLog.i(TAG, "[current] device not connected")
        }
    }

}
