/*
 * Binds a device by the UUID from the intent and retries the binding request every 5 s. Each error
 * is stored in lastErrorCode, which onConfigureTimeout reads to choose result 3 for code 51934 or
 * 2 for anything else. A successful bind returns 1 with the same UUID. Both the already-bound
 * error and the base countdown end the screen through onConfigureTimeout.
 */
package com.brirolin.feature.device.binding.configure

import android.content.Intent
import android.os.Handler
import com.brirolin.base.toolkit.clear
import com.brirolin.base.toolkit.finishOk
import com.brirolin.base.toolkit.mainHandler
import com.brirolin.base.toolkit.ui
import com.brirolin.base.toolkit.valid
import com.brirolin.module.add.bind.DeviceBinding
import com.tg.appcommon.android.TGLog
import com.tg.data.http.entity.BindDeviceBean

/**
 * 直接绑定的方式。
 *
 * 使用设备 UUID 轮询绑定接口，直到绑定成功、设备已被绑定或超时。
 */
class DeviceBindingDirectlyConfigureActivity : DeviceBindingNetworkConfigureActivity() {

    private companion object {

        private const val TAG =
            "_DeviceBinding__DeviceBindingDirectlyConfigureActivity_"

        // 绑定状态的轮询时间
        private const val QUERY_DURATION = 5000L

        // 绑定错误码 设备已绑定
        private const val ERROR_CODE_DEVICE_BOUND = 51934
    }

    /**
     * Read once in configure and sent unchanged on every retry; an absent extra yields "".
     */
    internal var deviceUuid = ""

    private var queryHandler: Handler = mainHandler()

    /**
     * Starts at 2, so a timeout before any error arrives reports the generic result 2.
     */
    private var lastErrorCode = 2

    override fun configure() {
        deviceUuid = intent.getStringExtra("param_device_uuid") ?: ""
        TGLog.i(TAG, "[configure] ")
        binding()
    }

    private fun binding() {
        DeviceBinding.create().request(
            deviceUuid,
            object : DeviceBinding.Callback {
                override fun onSuccess(ret: BindDeviceBean?) {
                    // Cleared before the valid and timeout checks, so even a success that is
                    // dropped stops further retries.
                    queryHandler.clear()
                    if (!valid()) return
                    if (isTimeout()) {
                        return
                    }
                    ui {
                        cancelCountdown()
                        val result = Intent()
                        result.putExtra("param_device_uuid", deviceUuid)
                        result.putExtra(
                            "param_device_binding_result",
                            1
                        )
                        finishOk(result)
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    if (!valid()) return
                    lastErrorCode = code
                    // 51934 ends at once through onConfigureTimeout, which sees the stored code
                    // and returns 3 instead of 2.
                    if (ERROR_CODE_DEVICE_BOUND == code) {
                        // 设备已绑定
                        queryHandler.clear()
                        cancelCountdown()
                        onConfigureTimeout()
                    } else {
                        // Other errors stop retrying once the countdown has already fired.
                        if (isTimeout()) {
                            return
                        }
                        // Clearing before posting keeps at most one retry pending.
                        queryHandler.clear()
                        queryHandler.postDelayed({ binding() }, QUERY_DURATION)
                    }
                }

            }
        )
    }

    /**
     * Called by the countdown expiry and by the already-bound branch; for example, a timeout after
     * any code other than 51934 gives 2.
     */
    override fun onConfigureTimeout() {
        val result = Intent()
        if (ERROR_CODE_DEVICE_BOUND == lastErrorCode) {
            result.putExtra(
                "param_device_binding_result",
                3
            )
        } else {
            result.putExtra(
                "param_device_binding_result",
                2
            )
        }
        finishOk(result)
    }

    override fun onDestroy() {
        super.onDestroy()
        queryHandler.clear()
    }
}
