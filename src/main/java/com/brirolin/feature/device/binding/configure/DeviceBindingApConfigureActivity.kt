/*
 * Configures a device through its access point with the Wi-Fi SSID and password from the launching
 * intent, then polls a match query with the returned token every 5 s. configure reads the extras
 * and starts DeviceApNetworkConfigure, whose success callback stores the token and schedules the
 * first query. query reschedules itself on each error. A match finishes with
 * param_device_binding_result 1 plus uuid and id, while configure failure and the base countdown
 * timeout both finish with 2. onDestroy destroys the configurer and drops pending polls.
 */
package com.brirolin.feature.device.binding.configure

import android.content.Intent
import android.os.Handler
import com.brirolin.base.toolkit.clear
import com.brirolin.base.toolkit.finishOk
import com.brirolin.base.toolkit.mainHandler
import com.brirolin.base.toolkit.ui
import com.brirolin.base.toolkit.valid
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.module.add.configure.DeviceApNetworkConfigure
import com.brirolin.module.add.match.DeviceMatchQuery
import com.tg.appcommon.android.TGLog
import com.tg.data.http.entity.DeviceMatchBean

class DeviceBindingApConfigureActivity : DeviceBindingNetworkConfigureActivity() {

    private companion object {
        private const val TAG = "_DeviceBinding__DeviceBindingApConfigureActivity_"

        // 绑定状态的轮询时间
        private const val QUERY_DURATION = 5000L

    }

    /**
     * Kept so onDestroy can destroy it; it stays null until connectDeviceAp runs.
     */
    private var deviceApNetworkConfigure: DeviceApNetworkConfigure? = null

    /**
     * Set by the configure success callback and sent on every poll, so it is filled before the
     * first query is posted.
     */
    private var bindToken = ""
    private var searchedDeviceIdentity = ""
    private var selectedWiFiSsid = ""
    private var selectedWiFiPwd = ""

    /**
     * Main-thread handler shared by the configure callback and the query retry loop; clearing it
     * in onDestroy or on a match drops every pending poll.
     */
    internal val queryHandler: Handler = mainHandler()

    override fun configure() {
        // Missing extras become empty strings and are passed on unchanged.
        searchedDeviceIdentity = intent.getStringExtra("param_searched_device_identity") ?: ""
        selectedWiFiSsid = intent.getStringExtra("param_selected_wifi_ssid") ?: ""
        selectedWiFiPwd = intent.getStringExtra("param_selected_wifi_password") ?: ""

        TGLog.i(TAG, "[configure] searchedDeviceIdentity = $searchedDeviceIdentity")

        connectDeviceAp()
    }

    /**
     * Reports 2, the same value the configure failure path uses.
     */
    override fun onConfigureTimeout() {
        val result = Intent()
        result.putExtra("param_device_binding_result", 2)
        finishOk(result)
    }

    private fun connectDeviceAp() {
        TGLog.i(TAG, "[connectDeviceAp] ")

        deviceApNetworkConfigure = DeviceApNetworkConfigure.create(
            this,
            HttpConfigurations.getInstance().userId(),
            searchedDeviceIdentity,
            null,
            selectedWiFiSsid,
            selectedWiFiPwd,
            object : DeviceApNetworkConfigure.Callback {
                override fun onSuccess(token: String?) {
                    TGLog.i(TAG, "[connectDeviceAp][onSuccess] token = $token")
                    // A null token stops the flow here: no poll is scheduled, and only the
                    // countdown or the user can end the screen.
                    if (token != null) {
                        bindToken = token
                        // The first poll waits 5 s after the configurer reports success.
                        queryHandler.postDelayed({
                            query()
                        }, QUERY_DURATION)
                    }
                }

                override fun onFailed(errorCode: Int) {
                    TGLog.i(TAG, "[connectDeviceAp][onFailed] errorCode = $errorCode")
                    finishOk(Intent().putExtra("param_device_binding_result", 2))

                }
            })
        // create only builds the configurer; the exchange starts with send.
        deviceApNetworkConfigure?.send()
    }

    override fun onDestroy() {
        super.onDestroy()
        deviceApNetworkConfigure?.destroy()
        queryHandler.clear()
    }

    private fun query() {
        TGLog.i(TAG, "[query] bindToken = $bindToken")

        DeviceMatchQuery.create().request(
            bindToken,
            object : DeviceMatchQuery.Callback {
                override fun onSuccess(match: DeviceMatchBean?) {
                    // Returns early when valid() is false or the countdown has already reported
                    // the timeout, so a late match cannot replace the timeout result.
                    if (!valid()) return

                    if (isTimeout()) {
                        return
                    }

                    ui {
                        // Missing values fall back, for example a null match yields
                        // param_device_uuid "" and param_device_id "0".
                        val uuid = match?.uuid ?: ""

                        TGLog.i(TAG, "[query][onSuccess] uuid = $uuid")

                        // Stops both the countdown and pending polls before finishing, so neither
                        // a timeout nor another query fires afterwards.
                        cancelCountdown()
                        queryHandler.clear()

                        // 将返回的 uuid 返回
                        val result = Intent()
                        result.putExtra("param_device_uuid", uuid)
                        result.putExtra("param_device_id", (match?.id ?: 0L).toString())
                        result.putExtra(
                            "param_device_binding_result",
                            1
                        )
                        finishOk(result)
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    if (!valid()) return
                    TGLog.i(TAG, "[query][onError] code = $code =, msg = $msg")

                    // Every error retries with the same token after 5 s and does not check
                    // isTimeout; the loop ends only when queryHandler is cleared on a match or in
                    // onDestroy.
                    queryHandler.postDelayed({
                        query()
                    }, QUERY_DURATION)
                }
            }
        )
    }

}
