/*
 * Drives a screen that joins a device's access point, named by the ssid extra, through
 * DeviceApConnect. It finishes with OK once a connection is reported, and with cancel when the
 * ssid is missing or the user backs out. onCreate builds the views and both dialogs, then starts a
 * first pass under the searching dialog. The scan callback hides that dialog and, if the AP needs
 * a password, reveals the password field; next sends the password and starts again under the
 * connecting dialog. Errors hide both dialogs and show an error layout offering a manual join or
 * another way.
 */
package com.brirolin.feature.device.binding.wifi

import android.os.Bundle
import android.text.TextUtils
import android.view.Window
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.base.toolkit.finishCancel
import com.brirolin.base.toolkit.finishOk
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.paddingStatusBar
import com.brirolin.base.toolkit.ui
import com.brirolin.base.toolkit.visible
import com.brirolin.base.ui.design.BasicDialogLoading
import com.brirolin.feature.device.binding.R
import com.brirolin.feature.device.binding.databinding.ActivityBindingDeviceWifiJoinBinding
import com.brirolin.module.add.connect.DeviceApConnect
import com.brirolin.module.base.ui.architecture.LifecycleComponentsActivity
import com.tg.appcommon.android.TGLog
import androidx.core.content.ContextCompat

internal class DeviceBindingWiFiJoinActivity : LifecycleComponentsActivity() {

    private companion object {
        private const val PARAM_SSID = "ssid"
        private const val TAG = "_DeviceBinding_DeviceBindingWiFiJoinActivity_"
    }

    /**
     * Stays empty until onCreate reads the extra; an empty value ends the activity before any
     * connection work starts.
     */
    private var targetWiFiSsid: String = ""
    private lateinit var binding: ActivityBindingDeviceWifiJoinBinding

    private lateinit var scanningDialog: BasicDialogLoading
    private lateinit var loadingDialog: BasicDialogLoading
    private lateinit var deviceApConnect: DeviceApConnect


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightStatusBar(this, true)
        StatusNavUtils.setStatusBarColor(
            this,
            ContextCompat.getColor(this, R.color.basic_color_secondary_1)
        )

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        targetWiFiSsid = intent.getStringExtra(PARAM_SSID).orEmpty()

        binding = ActivityBindingDeviceWifiJoinBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        binding.root.paddingStatusBar()

        // Returning here leaves binding listeners, both dialogs and deviceApConnect unset, which
        // is why onDestroy checks isInitialized.
        if (TextUtils.isEmpty(targetWiFiSsid)) {
            TGLog.i(TAG, "[onCreate] param ssid is empty")
            finishCancel()
            return
        }


        // Next is enabled only while the password field holds text, so clearing the field disables
        // it again.
        binding.wifiPassword.afterTextChanged {
            binding.next.isEnabled = !TextUtils.isEmpty(it)
        }
        binding.next.onClicked { connectToTargetWiFi() }
        binding.top.leftIcon.onClicked { finishCancel() }
        // The string resource takes the ssid as a format argument, so the text names the target
        // network.
        binding.desc.text = resources.getString(R.string.please_allow_join_wifi).format(targetWiFiSsid)
        binding.connectManual.text = "${resources.getString(R.string.join_wifi_fail_tips_6).format(targetWiFiSsid)}"
        binding.connectManual.onClicked { deviceApConnect.connectByManual() }
        binding.connectViaOtherWay.onClicked { finishCancel() }

        loadingDialog = BasicDialogLoading(this).apply { setMessage(R.string.scan_qrcode_connecting) }
        scanningDialog = BasicDialogLoading(this).apply { setMessage(R.string.searching) }
        // Callbacks may arrive off the main thread; onWiFiScanned, showError and onWiFiConnected
        // hop to the UI with ui { } before touching views.
        deviceApConnect = DeviceApConnect.create(this, targetWiFiSsid, null, object : DeviceApConnect.Callback{

            override fun onConnected() {
               onWiFiConnected()
            }

            override fun onScanned(isApPasswordRequired: Boolean) {
               onWiFiScanned(isApPasswordRequired)
            }

            override fun onError(errorCode: Int) {
                showError()
            }
        })

        scanningDialog.show()
        // The first pass runs with false and no password; connectToTargetWiFi later calls start
        // with true after setting the password.
        deviceApConnect.start(false)
    }

    private fun onWiFiScanned(isApPasswordRequired: Boolean) {
        ui {
            if (scanningDialog.isShowing) {
                scanningDialog.dismiss()
            }

            // When no password is needed, the field is left as the layout has it and next keeps
            // its current state.
            if (isApPasswordRequired) {
                binding.next.isEnabled = false
                binding.wifiPassword.visible()
            }
        }
    }

    private fun showError() {

        // Checked before posting to the UI, so an error reported while the activity is closing
        // shows nothing.
        if (isFinishing || isDestroyed) {
            return
        }

        ui {

            if (scanningDialog.isShowing) {
                scanningDialog.dismiss()
            }

            if (loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }

            binding.errorLayout.visible()
        }
    }

    private fun onWiFiConnected() {
        ui { finishOk() }
    }

    private fun connectToTargetWiFi() {


        // The guard keeps repeated taps on next from showing the connecting dialog twice.
        if (!loadingDialog.isShowing) {
            loadingDialog.show()
        }

        deviceApConnect.setApPassword(binding.wifiPassword.text)
        deviceApConnect.start(true)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so deviceApConnect checks the AP connection
        // again after the user leaves and comes back.
        deviceApConnect.checkApConnected()
    }

    override fun onDestroy() {
        // Showing dialogs are dismissed here so they do not outlive the activity's window.
        super.onDestroy()
        // The dialogs are not created when onCreate finished early because of a missing ssid
        if (::scanningDialog.isInitialized && scanningDialog.isShowing) {
            scanningDialog.dismiss()
        }

        if (::loadingDialog.isInitialized && loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }
}
