/*
 * Models one node in a tree of device types read from JSON and decides where a tap on it goes. A
 * node with children opens the type list screen, and a leaf node starts the binding chain.
 */
package com.brirolin.feature.device.binding.type

import android.content.Context
import android.os.Bundle

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.brirolin.ai.core.router.core.Router
import com.brirolin.feature.device.binding.chain.DeviceChain

import java.io.Serializable

data class BindingDeviceGroup(
    @SerializedName("name") var name: String? = "",
    @SerializedName("desc") var desc: String? = "",
    @SerializedName("type") var bindType: String? = "", // 最终分支
    @SerializedName("icon") var icon: String? = "",
    @SerializedName("extra") var extra: BindingDeviceSupport? = null,
    @SerializedName("child") var child: List<BindingDeviceGroup>? = listOf()
) : Serializable {

    private fun asJson(): String {
        val json = Gson()
        return json.toJson(this)
    }


    /**
     * 绑定配网设备
     */
    fun launch(context: Context) {
        launch(context, null)
    }

    /**
     * A non-empty child list takes priority over bindType, and a leaf whose bindType is null does
     * nothing. Both paths pass the whole node, serialized to JSON, under param_device_group.
     */
    fun launch(context: Context, extraParams: Bundle?) {
        // 跳转列表页
        if ((child?.size ?: 0) > 0) {
            Router.from(context)
                .to("router://brirolin-ai/binding/type")
                .param("param_device_group", asJson())
                .launch()
        }
        // 跳转绑定配网页面
        else {
            bindType?.let {
                val param = Bundle().apply {
                    extraParams?.let { putAll(it) }
                    // These two keys are set after putAll, so they override any entries with the
                    // same names in extraParams.
                    putString("param_device_group", asJson())
                    putString("param_bind_type", it)
                }

                DeviceChain.launch(context, param)
            }
        }
    }


}
