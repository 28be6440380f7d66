/*
 * Finds devices by scanning for Wi-Fi access points whose names match the configured prefix, and
 * shows each match's SSID in the shared search list. A scanner error or search timeout opens a
 * dialog that explains the hotspot naming and offers to open the system Wi-Fi settings. Choosing
 * that sets selectDeviceViaSystem. On the next onResume, if the connected network's name starts
 * with the prefix, that network is selected as the device. The scanner is stopped in onDestroy.
 */
package com.brirolin.feature.device.binding.search

import android.content.Intent
import android.net.wifi.ScanResult
import android.provider.Settings
import android.text.Spanned
import androidx.core.text.HtmlCompat
import com.brirolin.base.ui.design.BasicDialogRequest
import com.brirolin.feature.device.binding.R
import com.brirolin.module.add.ap.DefaultApMatchRule
import com.brirolin.module.add.ap.DeviceApScanner
import com.brirolin.module.core.wifi.scan.ApScanConfiguration
import com.brirolin.module.core.wifi.scan.WifiToolkit

class DeviceBindingApSearchActivity : DeviceBindingSearchActivity() {

    private var scanner: DeviceApScanner? = null
    /**
     * Set only by the dialog's positive button and cleared on every resume, so only the first
     * return from settings is checked.
     */
    private var selectDeviceViaSystem = false

    override fun search() {
        super.search()
        // Each search creates a new scanner and keeps it in this field.
        scanner = DeviceApScanner.create(this, DefaultApMatchRule(ApScanConfiguration.apNamePrefix()), object : DeviceApScanner.Callback {
            override fun onDeviceApRefresh(apList: List<ScanResult>?) {
                val list = ArrayList<SearchedDevice>()
                if (apList != null) {
                    for (device in apList) {
                        // The full SSID, prefix included, becomes the device's identity.
                        list.add(SearchedDevice(identity = device.SSID))
                    }
                }
                refresh(list)
            }

            override fun onWiFiRefresh(wifiList: List<ScanResult>?) {

            }

            override fun onFinish() {

            }

            // Every error code is handled the same way as a timeout.
            override fun onError(code: Int) {
                onSearchTimeout()
            }

        })
        // Int.MAX_VALUE lifts the scan-count cap, so scanning continues until onDestroy stops it.
        scanner?.setMaxScanCount(Int.MAX_VALUE)
        scanner?.startScan()
    }

    override fun onResume() {
        super.onResume()
        if (selectDeviceViaSystem) {
            // 如果在这里获取到的UUID就可以直接跳转
            val curWifi = WifiToolkit.getCurWifi()
            if (curWifi != null && curWifi.startsWith(ApScanConfiguration.apNamePrefix())) {
                onDeviceSelect(curWifi)
            }
        }
        // Cleared whether or not a matching network was found.
        selectDeviceViaSystem = false
    }

    override fun onDestroy() {
        super.onDestroy()
        scanner?.stopScan()
    }

    override fun onSearchTimeout() {
        // The prefix is put into the format string before HTML parsing, so the string resource can
        // hold markup around it.
        val tips = String.format(resources.getString(R.string.deivce_settings_title_mark), ApScanConfiguration.apNamePrefix())
        val span: Spanned = HtmlCompat.fromHtml(tips, HtmlCompat.FROM_HTML_MODE_LEGACY)
        BasicDialogRequest(this).apply {
            setTitle(R.string.deivce_settings_title)
            setMessage(span)
            setPositiveText(R.string.dialog_search_settings)
            setNegativeText(R.string.dialog_search_settings_reseach)
            setPositiveOnClicked {
                selectDeviceViaSystem = true
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
        }.show()
    }

}
