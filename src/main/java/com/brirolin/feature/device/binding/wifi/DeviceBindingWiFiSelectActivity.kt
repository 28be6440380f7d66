/*
 * Screen where the user picks a Wi-Fi network for device binding and enters its password, then
 * returns both to the caller as result extras. A DeviceApScanner started in onCreate pushes nearby
 * scan results into NearbyWiFiListAdapter. Tapping an entry fills the SSID field, hides the list
 * and moves focus to the password field. The Next button is enabled only while the SSID is
 * non-empty, and both the top-left icon and the back key cancel. The scanner is stopped in
 * onDestroy.
 */
package com.brirolin.feature.device.binding.wifi

import android.content.Intent
import android.net.wifi.ScanResult
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.base.toolkit.finishCancel
import com.brirolin.base.toolkit.finishOk
import com.brirolin.base.toolkit.gone
import com.brirolin.base.toolkit.isVisible
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.paddingStatusBar
import com.brirolin.base.toolkit.visible
import com.brirolin.feature.device.binding.R
import com.brirolin.feature.device.binding.databinding.ActivityBindingDeviceWifiSelectBinding
import com.brirolin.module.add.ap.DefaultApMatchRule
import com.brirolin.module.add.ap.DeviceApScanner
import com.brirolin.module.base.ui.architecture.LifecycleComponentsActivity
import com.brirolin.module.core.wifi.scan.ApScanConfiguration

class DeviceBindingWiFiSelectActivity : LifecycleComponentsActivity() {
    companion object {
        @Deprecated("")
        private const val TAG = "_DeviceBinding_DeviceBindingWiFiSelectActivity_"
    }

    private lateinit var listAdapter: NearbyWiFiListAdapter
    private lateinit var binding: ActivityBindingDeviceWifiSelectBinding
    private var passwordShow = true
    private lateinit var scanner: DeviceApScanner

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightStatusBar(this, true)
        StatusNavUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.basic_color_secondary_1))

        // Must run before setContentView below, because requesting a window feature after content
        // has been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = ActivityBindingDeviceWifiSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        binding.root.paddingStatusBar()
        // The chosen SSID overwrites whatever was typed. The list is visible when a row is tapped,
        // so the toggle hides it, and focus then moves on to the password.
        listAdapter = NearbyWiFiListAdapter(object : NearbyWiFiListAdapter.OnNearbyWiFiSelectedListener {
            override fun onSelected(wifiSSID: String) {
                binding.wifiSsid.text = wifiSSID
                toggleWifiList()
                binding.wifiPassword.requestFocus()
            }
        })

        binding.top.leftIcon.onClicked {
            finishCancel()
        }
        binding.wifiList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.wifiList.adapter = listAdapter

        // The SSID field's right icon shows or hides the scan list; the adapter keeps its last
        // results while the list is hidden.
        binding.wifiSsid.rightIcon.onClicked {
            toggleWifiList()
        }

        // Keeps Next in step with the SSID field, so an empty SSID can never be submitted.
        binding.wifiSsid.afterTextChanged {
            binding.next.isEnabled = !TextUtils.isEmpty(it)
        }

        // The field starts empty and the listener only reacts to later changes, so Next has to be
        // disabled here by hand.
        binding.next.isEnabled = false

        // Only the SSID is checked, so the password may be empty. The caller reads the result
        // under these two extra keys.
        binding.next.onClicked {
            val intent = Intent()
            intent.putExtra("param_selected_wifi_ssid", binding.wifiSsid.text)
            intent.putExtra("param_selected_wifi_password", binding.wifiPassword.text)
            finishOk(intent)
        }

        // The match rule is built from the configured AP name prefix. Only onWiFiRefresh does
        // anything here, so errors, finish and device-AP results are ignored.
        scanner = DeviceApScanner.create(
            this,
            DefaultApMatchRule(ApScanConfiguration.apNamePrefix()),
            object : DeviceApScanner.Callback {
                override fun onError(code: Int) {
                }

                override fun onFinish() {
                }

                // Copies each result's SSID in scan order with no filtering or de-duplication, so
                // two access points on one network give two rows. A null list clears the adapter.
                override fun onWiFiRefresh(ret: MutableList<ScanResult>?) {
                    val ssids = mutableListOf<String>()
                    ret?.let {
                        for (v in it) {
                            ssids.add(v.SSID)
                        }
                    }
                    listAdapter.refresh(ssids)
                }

                override fun onDeviceApRefresh(list: MutableList<ScanResult>?) {
                }
            })
        scanner.startScan()
    }

    /**
     * Flips the list between shown and hidden based on its current visibility; both the SSID icon
     * and a list selection use it.
     */
    private fun toggleWifiList() {
        if (binding.wifiList.isVisible()) {
            binding.wifiList.gone()
        } else {
            binding.wifiList.visible()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the scan started in onCreate.
        scanner.stopScan()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is handled as a cancel and consumed by returning true, which gives the same
        // canceled result as the top-left icon.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishCancel()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
}
