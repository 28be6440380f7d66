/*
 * Runs a camera QR scanner and turns each scanned or chosen device id into a binding flow. The
 * scanner starts in onStart, stops in onStop and is released in onDestroy, and scan results arrive
 * through the QRCodeView.Delegate callbacks. Both the scan and the binding-history screen feed
 * distribute. distribute reads the distribution configuration off the main thread, parses it into
 * a BindingDeviceGroup and launches that group with the uuid.
 */
package com.brirolin.feature.device.binding.qrcode

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.Window
import androidx.core.content.ContextCompat
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.brirolin.ai.core.router.core.Router
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.base.toolkit.Tips
import com.brirolin.base.toolkit.finishCancel
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.paddingStatusBar
import com.brirolin.base.toolkit.parse
import com.brirolin.base.toolkit.valid
import com.brirolin.feature.configure.platform.ConfigurationPlatform
import com.brirolin.feature.device.binding.R
import com.brirolin.feature.device.binding.databinding.ActivityBindingDeviceQrcodeDistributionBinding
import com.brirolin.feature.device.binding.type.BindingDeviceGroup
import com.brirolin.module.base.ui.architecture.LifecycleComponentsActivity
import com.google.gson.Gson
import com.tg.appcommon.android.TGLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The phone scans the QR code on the device (its uuid). The scanned device is then bound the way
 * the distribution configuration says (a directly-bound leaf), with this screen as the chain's
 * host. "No scan result" lets the user pick or type the device instead (binding history);
 * "other binding type" goes back to the list of binding methods.
 */
class DeviceBindingQrcodeDistributionActivity : LifecycleComponentsActivity(), QRCodeView.Delegate {

    private companion object {
        private const val TAG = "_DeviceBinding_DeviceBindingQrcodeDistributionActivity_"
    }

    private lateinit var binding: ActivityBindingDeviceQrcodeDistributionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title feature must be requested before setContentView, because the platform rejects
        // it once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        StatusBarUtil.setLightStatusBar(this, true)
        StatusNavUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.basic_color_secondary_1))

        binding = ActivityBindingDeviceQrcodeDistributionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        binding.root.paddingStatusBar()

        // Both the back icon and the other-binding-type button leave through finishCancel, so the
        // caller sees the same result whichever is tapped.
        binding.top.leftIcon.onClicked { finishCancel() }
        binding.otherBindingType.onClicked { finishCancel() }
        binding.noScanResult.onClicked {
            Router.from(this)
                .to("router://brirolin-ai/binding/search/history")
                .result { ret ->
                    if (ret.resultCode == Activity.RESULT_OK) {
                        // Only an OK result carrying an identity continues. A cancel or a missing
                        // extra leaves this screen as it was.
                        ret.data?.getStringExtra("param_searched_device_identity")?.let { distribute(it) }
                    }
                }
                .launch()
        }
        // The delegate is set in onCreate, before onStart starts the camera, so it is in place for
        // the first result.
        binding.qrCodeScan.setDelegate(this)
    }

    override fun onStart() {
        super.onStart()
        // The camera is started on every start and stopped in onStop, so it is held only while the
        // screen is visible.
        binding.qrCodeScan.startCamera()
        binding.qrCodeScan.startSpotAndShowRect()
    }

    override fun onStop() {
        binding.qrCodeScan.stopCamera()
        super.onStop()
    }

    override fun onDestroy() {
        binding.qrCodeScan.onDestroy()
        super.onDestroy()
    }

    override fun onScanQRCodeSuccess(result: String?) {
        TGLog.i(TAG, "[onScanQRCodeSuccess] $result")
        if (TextUtils.isEmpty(result)) {
            // An empty decode calls startSpot again so scanning carries on. A successful scan does
            // not restart spotting here.
            binding.qrCodeScan.startSpot()
            return
        }
        // isEmpty has already ruled out null. Trimming drops whitespace around the uuid before it
        // is used.
        distribute(result!!.trim())
    }

    override fun onScanQRCodeOpenCameraError() {
        TGLog.i(TAG, "[onScanQRCodeOpenCameraError]")
    }

    /** Binds the device with the uuid as the distribution configuration says. */
    private fun distribute(uuid: String) {
        // The configuration is read on the IO scheduler and handled on the main thread, where the
        // UI work must run. Read errors are only logged, so the user sees nothing on failure.
        ConfigurationPlatform.read(ConfigurationPlatform.CONFIGURATION_KEY_QRCODE_DISTRIBUTION_DRIVE_SIM)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                if (!valid()) return@subscribe
                // Empty configuration text skips parsing. Either that or a null parse result shows
                // the unknown-device-type message, with its placeholder filled by empty text.
                val group = if (TextUtils.isEmpty(json)) null else Gson().parse(json, BindingDeviceGroup::class.java)
                if (group == null) {
                    Tips.show(getString(R.string.device_type_unknown).format(""))
                    return@subscribe
                }
                val params = Bundle()
                // The uuid travels to the launched binding flow under param_device_uuid.
                params.putString("param_device_uuid", uuid)
                group.launch(this, params)
            }, { TGLog.i(TAG, "[distribute] error $it") })
    }
}
