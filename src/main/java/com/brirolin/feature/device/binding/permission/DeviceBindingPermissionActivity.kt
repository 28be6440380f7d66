package com.brirolin.feature.device.binding.permission

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.Window
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.brirolin.base.toolkit.PhoneUtils
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.base.toolkit.SystemConfigureUtils
import com.brirolin.base.toolkit.finishCancel
import com.brirolin.base.toolkit.finishOk
import com.brirolin.base.toolkit.now
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.paddingStatusBar
import com.brirolin.feature.device.binding.R
import com.brirolin.feature.device.binding.databinding.ActivityBindingDevicePermissionBinding
import com.brirolin.module.base.ui.architecture.LifecycleComponentsActivity

/**
 * Asks for fine location permission and finishes with OK as soon as it is held. The permission is
 * checked in onCreate, on every onResume and in the request callback. While it is missing, the
 * screen shows a description chosen by locale and phone brand and offers a button that opens the
 * app's system settings page. onResume re-requests the permission unless a denial was recorded
 * less than 1000 ms earlier. lastRejectPermissionMoment is the state that links the denial
 * callback to that check. The back key and the top-left icon both finish with cancel.
 */
class DeviceBindingPermissionActivity : LifecycleComponentsActivity() {
    private var binding: ActivityBindingDevicePermissionBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // finishOk does not return from onCreate, so the view setup below still runs.
        if (locationPermissionGranted()) {
            finishOk()
        }

        StatusBarUtil.setLightStatusBar(this, true)
        StatusNavUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.basic_color_secondary_1))
        // requestWindowFeature must be called before setContentView, which happens inside the
        // apply block below.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = ActivityBindingDevicePermissionBinding.inflate(layoutInflater).apply {
            setContentView(root)
            supportActionBar?.hide()
            top.leftIcon.onClicked { finishCancel() }
            setting.onClicked { launchApplicationDetail() }
            desc.text = getText(permissionDescResId())
            root.paddingStatusBar()
        }
    }

    /**
     * The user can grant location manually on this page, and onResume checks the permission again
     * on return.
     */
    private fun launchApplicationDetail() {
        Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", packageName, null)
            startActivity(this)
        }
    }

    private fun locationPermissionGranted() =
        ActivityCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * Brand-specific text is used only under a Chinese locale, and Xiaomi is checked before Huawei
     * and Oppo. For example, an English-locale Xiaomi phone gets the generic tips.
     */
    private fun permissionDescResId(): Int {
        return when {
            SystemConfigureUtils.isChinese(this) ->
                when {
                    PhoneUtils.isMi() -> R.string.enable_location_permission_detail_tips_xiaomi
                    PhoneUtils.isHW() -> R.string.enable_location_permission_detail_tips_huawei
                    PhoneUtils.isOppo() -> R.string.enable_location_permission_detail_tips_oppo
                    else -> R.string.enable_location_permission_detail_tips
                }
            else -> R.string.enable_location_permission_detail_tips
        }
    }

    /**
     * With lastRejectPermissionMoment at 0, the first onResume always requests the permission. A
     * denial at time t followed by onResume at t+200 skips the request. Returning from settings at
     * t+5000 requests it again.
     */
    override fun onResume() {
        super.onResume()
        if (locationPermissionGranted()) {
            finishOk()
        } else if (now() - lastRejectPermissionMoment > MINIMAL_PERMISSION_CHECK_DURATION) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                PERMISSION_REQUEST_CODE
            )
        }
    }

    /**
     * Back is turned into a cancel result instead of the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishCancel()
            true
        } else super.onKeyDown(keyCode, event)
    }

    /**
     * 0 means no denial has been recorded yet.
     */
    private var lastRejectPermissionMoment = 0L

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Empty grantResults, as when the request is interrupted, are treated like a denial
            // and stamp the time.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                finishOk()
            } else {
                lastRejectPermissionMoment = now()
            }
        }
    }

    private companion object {
        /**
         * Window after a denial during which onResume does not request again.
         */
        private const val MINIMAL_PERMISSION_CHECK_DURATION = 1_000 // millis

        /**
         * Matched in onRequestPermissionsResult to pick out this request's callback.
         */
        private const val PERMISSION_REQUEST_CODE = 5555

        private const val TAG = "_DeviceBinding_BindingPermissionActivity_"
    }
}
