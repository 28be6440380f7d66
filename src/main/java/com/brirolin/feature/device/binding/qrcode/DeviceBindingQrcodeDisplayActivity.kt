/*
 * Shows a QR code that a camera device scans to get the Wi‑Fi name, password, the app user id and
 * a bind token. onCreate reads the Wi‑Fi fields from the intent, sets up the screen, then calls
 * generateQrCode to build and draw the code. Next returns the same bind token as an OK result.
 * Back, the top-left icon and the other-binding link all finish with a cancel result. onResume
 * saves the screen mode and brightness and sets brightness to maximum, and onPause puts the saved
 * values back.
 */
package com.brirolin.feature.device.binding.qrcode

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.Window
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.brirolin.base.toolkit.finishCancel
import com.brirolin.base.toolkit.finishOk
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.paddingStatusBar
import com.brirolin.base.toolkit.ScreenBrightUtils
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.feature.device.binding.R
import com.brirolin.feature.device.binding.databinding.ActivityBindingDeviceQrcodeDisplayBinding
import com.brirolin.module.add.wifi.DeviceWiFiConfiguration
import com.brirolin.module.base.ui.architecture.LifecycleComponentsActivity
import com.tg.appcommon.android.TGLog

/**
 * [DeviceBindingQrcodeDisplayActivity] displays the QR code during
 * the process of binding IPC
 */
class DeviceBindingQrcodeDisplayActivity : LifecycleComponentsActivity() {

    private companion object {
        const val TAG = "_DeviceBinding__DeviceBindingQrcodeDisplayActivity_"
        /**
         * A missing or empty password becomes this literal text before it goes into the config, so
         * the log can report whether a password was set without printing it.
         */
        const val EMPTY_PASSWORD = "null"
    }

    private lateinit var binding: ActivityBindingDeviceQrcodeDisplayBinding

    /**
     * Written in onResume and read back in onPause, so each pause restores the values seen at the
     * latest resume.
     */
    private var previousScreenMode: Int = 0
    private var previousScreenBrightness: Int = 0

    /**
     * Set once per onCreate by generateQrCode. The same value is put in the QR code and returned
     * by Next, so the caller can match the device to this session.
     */
    private var bindToken: String = ""

    private var wifiSsid: String = ""
    private var wifiPwd: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.setLightStatusBar(this, true)
        StatusNavUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.basic_color_brand_negative_2))

        // Window features have to be requested before setContentView below, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        this.wifiSsid = intent.getStringExtra("param_selected_wifi_ssid") ?: ""
        this.wifiPwd = intent.getStringExtra("param_selected_wifi_password") ?: ""
        if (TextUtils.isEmpty(this.wifiPwd)) {
            this.wifiPwd = EMPTY_PASSWORD
        }

        TGLog.i(TAG, "[onCreate] wifiSsid: $wifiSsid")
        TGLog.i(TAG, "[onCreate] wifiPwd set: ${wifiPwd != EMPTY_PASSWORD}")

        ActivityBindingDeviceQrcodeDisplayBinding.inflate(layoutInflater)
            .also { binding = it }
            .root.also { setContentView(it) }

        supportActionBar?.hide()

        // adapt UI to StatusBar
        binding.root.paddingStatusBar()

        // initialize layout
        binding.checked.isChecked = false
        // Next stays disabled until the checkbox is ticked, and the listener keeps its enabled
        // state equal to the check state.
        binding.next.isEnabled = false
        binding.checked.setOnCheckedChangeListener { v, checked ->
            binding.next.isEnabled = checked
        }

        binding.top.leftIcon.onClicked {
            finishCancel()
        }

        binding.next.onClicked {
            // The caller reads the token under this extra key from the OK result.
            Intent().also { it.putExtra("param_device_bind_token", bindToken) }
                .let { finishOk(it) }
        }

        binding.otherBindingType.onClicked {
            finishCancel()
        }

        Glide.with(this)
            .asGif()
            .load(R.mipmap.device_binding_qrcode_display_sample)
            .into(binding.animation)

        generateQrCode()
    }

    override fun onResume() {
        super.onResume()
        previousScreenMode = ScreenBrightUtils.getScreenMode(this)
        previousScreenBrightness = ScreenBrightUtils.getScreenBrightness(this)
        // Mode is switched from 1 to 0 only when it was 1, and then brightness is raised to
        // maximum.
        if (previousScreenMode == 1) {
            ScreenBrightUtils.setScreenMode(this, 0)
        }
        ScreenBrightUtils.setScreenBrightnessMax(this)
    }

    override fun onPause() {
        super.onPause()
        ScreenBrightUtils.setScreenMode(this, previousScreenMode)
        ScreenBrightUtils.setScreenBrightness(this, previousScreenBrightness)
    }

    private fun generateQrCode() {
        bindToken = DeviceWiFiConfiguration.createBindToken()

        TGLog.i(TAG, "[generateQrCode] bindToken: $bindToken")

        // wifi 类型的二维码需要传递wifi名称和密码给设备，所以除了app用户id以外，还必须要有wifi设置内容。
        val wifiConfig = DeviceWiFiConfiguration.createWiFiConfig(wifiSsid, wifiPwd, "${HttpConfigurations.getInstance().userId()}", bindToken)

        TGLog.i(TAG, "[generateQrCode] wifiConfig length: ${wifiConfig?.length}")

        // Posting waits until the view has been laid out, so measuredWidth is its real width and
        // not 0. The bitmap is square, edge by edge.
        binding.qrcode.post {
            val edge = binding.qrcode.measuredWidth
            val qrcode = DeviceWiFiConfiguration.createQrCode(wifiConfig, edge, edge)
            binding.qrcode.setImageBitmap(qrcode)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed and finishes with a cancel result, like the top-left icon.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishCancel()
            true
        } else super.onKeyDown(keyCode, event)
    }
}
