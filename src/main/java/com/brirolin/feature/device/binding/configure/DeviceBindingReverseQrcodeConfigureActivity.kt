/*
 * Polls a device match query with the bind token passed in the intent until a match arrives.
 * configure() starts the polling, each failed request schedules the next one 5 seconds later, and
 * a success ends the chain. On success the screen finishes with the matched uuid and result 1,
 * while onConfigureTimeout finishes with result 2. Pending queries are dropped from queryHandler
 * on success and on destroy.
 */
package com.brirolin.feature.device.binding.configure

import android.content.Intent
import android.text.TextUtils
import com.brirolin.base.toolkit.clear
import com.brirolin.base.toolkit.finishOk
import com.brirolin.base.toolkit.mainHandler
import com.brirolin.base.toolkit.ui
import com.brirolin.base.toolkit.valid
import com.brirolin.module.add.match.DeviceMatchQuery
import com.tg.appcommon.android.TGLog
import com.tg.data.http.entity.DeviceMatchBean

class DeviceBindingReverseQrcodeConfigureActivity : DeviceBindingNetworkConfigureActivity() {
    /// 查询任务 Handler
    private val queryHandler = mainHandler()

    /// 配网码
    private var bindToken: String = ""

    /**
     * A missing or empty token means no query is ever scheduled here.
     */
    override fun configure() {
        bindToken = intent.getStringExtra("param_device_bind_token") ?: ""
        TGLog.i(TAG, "[configure] bindToken = $bindToken")

        // 开启定时任务
        if (!TextUtils.isEmpty(bindToken)) {
            // The first request goes out 5000 ms after configure, not immediately.
            queryHandler.postDelayed({ query() }, QUERY_DURATION)
        }
    }

    private fun query() {
        TGLog.i(TAG, "[query] bindToken = $bindToken")
        DeviceMatchQuery.create().request(
            bindToken,
            object : DeviceMatchQuery.Callback {
                // Replies that arrive once valid() is false or isTimeout() is true are ignored, so
                // no result is delivered after the timeout path.
                override fun onSuccess(match: DeviceMatchBean?) {
                    if (!valid()) {
                        return
                    }
                    if (isTimeout()) {
                        return
                    }
                    ui {
                        // A null match still finishes with result 1, just with an empty uuid.
                        val uuid = match?.uuid ?: ""
                        TGLog.i(TAG, "[onSuccess] uuid = $uuid")
                        // Both the countdown and any queued query are stopped before finishing, so
                        // neither fires after the success result.
                        cancelCountdown()
                        queryHandler.clear()
                        finishOk(Intent().apply {
                            putExtra("param_device_uuid", uuid)
                            putExtra("param_device_binding_result", 1)
                        })
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    if (!valid()) {
                        return
                    }
                    TGLog.i(TAG, "[onError] code = $code =, msg = $msg")
                    // Retries have no limit here and continue every 5 s until a success arrives or
                    // valid() turns false.
                    queryHandler.postDelayed({ query() }, QUERY_DURATION)
                }
            }
        )
    }

    override fun onConfigureTimeout() {
        // Result 2 lets the caller tell a timeout apart from a success (1).
        finishOk(Intent().apply { putExtra("param_device_binding_result", 2) })
    }

    override fun onDestroy() {
        super.onDestroy()
        queryHandler.clear()
    }

    private companion object {
        private const val QUERY_DURATION = 5000L
        private const val TAG = "_DeviceBinding__DeviceBindingReverseQrcodeConfigureActivity_"
    }
}
