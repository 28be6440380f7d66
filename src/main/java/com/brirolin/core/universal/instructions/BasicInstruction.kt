/*
 * Asks the device for its feature settings through the facade's instruction channel and turns the
 * JSON reply into DeviceProperties for the caller.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.alibaba.fastjson.JSON
import com.appbase.custom.base.DeviceFeatureSettings
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.appcommon.android.TGLog

/**
 * Basic device queries. The properties are the device's feature settings (instruction 32804,
 * JSON `{"feature": {...}, "setting": {...}}`): the features are its abilities by name, e.g.
 * "Microphone" or "Screen".
 */
class BasicInstruction(private val deviceFacade: DeviceFacade) {

    /**
     * Both parts may be null when the parsed reply lacks them.
     */
    class DeviceProperties(
        val abilities: Map<String, String>?,
        val settings: Any?,
    ) {
        override fun toString(): String = "DeviceProperties(abilities=$abilities, settings=$settings)"
    }

    fun queryProperties(consumer: Consumer<Resp<DeviceProperties>>) {
        deviceFacade.instruct.create(FEATURE_SETTINGS).send { resp ->
            if (!resp.success) {
                TGLog.i(TAG, "[${deviceFacade.deviceId}][queryProperties] failed ${resp.code} ${resp.message}")
                consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: ""))
                return@send
            }
            val parsed: DeviceFeatureSettings.DeviceFeatureSettingsResp? = try {
                // A null payload is parsed as empty bytes. Anything the parser throws becomes code
                // -1 with the parser's message.
                JSON.parseObject(resp.data ?: byteArrayOf(), DeviceFeatureSettings.DeviceFeatureSettingsResp::class.java)
            } catch (throwable: Throwable) {
                TGLog.i(TAG, "[${deviceFacade.deviceId}][queryProperties] parse failed ${throwable.message}")
                consumer.accept(Resp.error(-1, "parse as json failed : ${throwable.message}"))
                return@send
            }
            // A parse that yields null still counts as success, with both properties null.
            consumer.accept(Resp.success(DeviceProperties(parsed?.feature, parsed?.setting)))
        }
    }

    companion object {
        const val TAG = "BasicInstruction_"
        const val FEATURE_SETTINGS = 32804 // 0x8024
    }
}
