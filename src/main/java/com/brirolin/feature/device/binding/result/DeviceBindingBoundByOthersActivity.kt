/*
 * Shows the screen for a device already bound to another account. On creation it reads the device
 * uuid from the intent, posts it to the owner-query path and writes the returned name into the
 * owner text. The share button posts the same uuid to the share path and, on success, routes home.
 * The toolbar icon and back key also route home, while bind-as-new ends through finishOk. Both
 * requests run on the io scheduler and deliver results on the main thread.
 */
package com.brirolin.feature.device.binding.result

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.Window
import androidx.core.content.ContextCompat
import com.brirolin.ai.core.router.core.Router
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.base.toolkit.Tips
import com.brirolin.base.toolkit.finishOk
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.paddingStatusBar
import com.brirolin.core.backend.service.request.Http
import com.brirolin.feature.device.binding.R
import com.brirolin.feature.device.binding.databinding.ActivityBindingDeviceBoundBinding
import com.brirolin.module.base.ui.architecture.LifecycleComponentsActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Main: 设备被其他用户绑定的界面
 */
class DeviceBindingBoundByOthersActivity : LifecycleComponentsActivity() {

    /**
     * Filled from the param_device_uuid extra in onCreate; if the extra is absent it keeps its
     * initial value, and both requests send whatever it holds as the uuid parameter.
     */
    private var deviceUuid: String = ""
    private lateinit var binding: ActivityBindingDeviceBoundBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightStatusBar(this, true)
        StatusNavUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.basic_color_secondary_1))
        intent.getStringExtra("param_device_uuid")?.let { deviceUuid = it }
        // Android requires window features to be requested before setContentView, so this call
        // must stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val binding = ActivityBindingDeviceBoundBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        binding.bindAsNew.onClicked {
            finishOk()
        }
        binding.top.leftIcon.onClicked {
            launchHome()
        }
        binding.requestShare.onClicked {
            postShareRequest()
        }
        binding.root.paddingStatusBar()
        // The field must be set before the owner request's callback runs, because that callback
        // writes through this lateinit field.
        this.binding = binding
        requestOwnerName()
    }


    /**
     * A successful result with a primitive payload fills the owner line, while a failed result or
     * a stream error shows its message as a tip.
     */
    private fun requestOwnerName() {
        Http.create()
            .path(PATH_QUERY_OWNER)
            .param("uuid", deviceUuid)
            .post()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.isSuccess) {
                    // Any exception while reading the payload or formatting the text is caught by
                    // runCatching, and the owner text is left unchanged.
                    runCatching {
                        val gson = it.data
                        // Only a primitive payload is used, so object, array or null data leaves
                        // the text as it is; for data "abc", asString gives abc, which fills the
                        // placeholder in txt_device_owner_info_1.
                        if (gson != null && gson.isJsonPrimitive) {
                            val ownerName = it.data?.asString
                            binding.owner.text = String.format(getString(R.string.txt_device_owner_info_1), ownerName)
                        }
                    }
                } else {
                    Tips.show(it.message)
                }
            }, {
                Tips.show(it.message)
            })
    }

    /**
     * On success shows the request-sent tip and routes home; otherwise the tip carries the
     * result's or the error's message and the screen stays.
     */
    private fun postShareRequest() {
        Http.create().path(PATH_REQUEST_SHARE).param("uuid", deviceUuid).post()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.isSuccess) {
                    Tips.show(R.string.txt_send_request)
                    launchHome()
                } else {
                    Tips.show(it.message)
                }
            }, {
                Tips.show(it.message)
            })
    }

    private fun bindDevice() {

    }

    /**
     * Opens the device home route through Router with the NEW_TASK and CLEAR_TOP flags; this
     * activity is not finished here.
     */
    private fun launchHome() {
        Router.from(this)
            .to("router://brirolin-ai/device/home")
            .activityFlag(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .launch()
    }

    /**
     * Back is consumed by returning true and routed home instead of the default handling; every
     * other key goes to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (KeyEvent.KEYCODE_BACK == keyCode) {
            launchHome()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    private companion object {
        private const val TAG = "_DeviceBinding__DeviceBindingBoundByOthersActivity_"
        private const val PATH_QUERY_OWNER = "/app/device/query/owner"
        private const val PATH_REQUEST_SHARE = "/app/device-share"
    }

}
