/*
 * Lists devices found by an access-point scan together with devices bound earlier, which it
 * fetches from the server. Each source fills only its own list and then calls refresh(merge()), so
 * whichever source updates last still shows both sets. The scanner runs until onDestroy, and the
 * history request is sent once per search. A scanner error or timeout opens an input dialog where
 * the user types a UUID, which goes to onDeviceSelect.
 */
package com.brirolin.feature.device.binding.search

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.brirolin.base.ui.design.BasicDialogInput
import com.brirolin.core.backend.service.request.Http
import com.brirolin.feature.device.binding.R
import com.brirolin.module.add.ap.DefaultApMatchRule
import com.brirolin.module.add.ap.DeviceApScanner
import com.brirolin.module.core.wifi.scan.ApScanConfiguration
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.net.wifi.ScanResult

class DeviceBindingHistoryActivity : DeviceBindingSearchActivity() {

    companion object {
        private const val REMOTE_API_QUERY_BINDING_HISTORY = "/app/device/get_bind_history"

        /**
         * Minimum text length the UUID input dialog accepts.
         */
        private const val UUID_LENGTH = 12
    }

    /**
     * Replaced only by the history response; scanList is replaced only by the scanner callback.
     */
    private val historyList = ArrayList<SearchedDevice>()
    private val scanList    = ArrayList<SearchedDevice>()
    private var scanner: DeviceApScanner? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The "not found" label is reused as a prompt to enter a UUID.
        binding.deviceNotFound.text = getString(R.string.txt_input_uuid)
    }


    /**
     * Scan results come before history, and nothing removes duplicates, so a device found by both
     * sources appears twice.
     */
    private fun merge(): ArrayList<SearchedDevice> {
        val list = ArrayList<SearchedDevice>()
        list.addAll(scanList)
        list.addAll(historyList)
        return list
    }

    override fun search() {
        super.search()
        // Scanned access points carry no device name, so they are shown under this label.
        val unknown = getString(R.string.device_type_unknown)
        scanner = DeviceApScanner.create(this, DefaultApMatchRule(ApScanConfiguration.apNamePrefix()), object : DeviceApScanner.Callback {
            override fun onDeviceApRefresh(apList: List<ScanResult>?) {
                scanList.clear()
                if (apList != null) {
                    for (device in apList) {
                        // replace removes every copy of the prefix, not just a leading one; with
                        // prefix P, SSID P1234 gives identity 1234.
                        scanList.add(
                                SearchedDevice(
                                        name = unknown,
                                        identity = device.SSID.replace(ApScanConfiguration.apNamePrefix(), "")
                                )
                        )
                    }
                }
                refresh(merge())
            }

            override fun onWiFiRefresh(wifiList: List<ScanResult>?) {

            }

            override fun onFinish() {

            }

            // Every error code opens the manual UUID entry.
            override fun onError(code: Int) {
                onSearchTimeout()
            }

        })
        scanner?.setMaxScanCount(Int.MAX_VALUE)
        scanner?.startScan()

        // Failed or empty responses are filtered out, so historyList then keeps its previous
        // contents; parsing and merging run on the main thread.
        Http.create()
            .path(REMOTE_API_QUERY_BINDING_HISTORY)
            .post()
            .subscribeOn(Schedulers.io())
            .filter { it.isSuccess && it.data != null }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { response ->
                val list: List<DeviceBindingHistory>? = response.parse(object : TypeToken<List<DeviceBindingHistory>?>() {}.type)
                historyList.clear()
                list?.forEach {
                    // Entries without a uuid are skipped; a null name is passed through.
                    if (it.uuid == null) {
                        return@forEach
                    }
                    historyList.add(SearchedDevice(name = it.name, identity = it.uuid!!))
                }
                refresh(merge())
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        scanner?.stopScan()
    }

    override fun onSearchTimeout() {
        BasicDialogInput(this).apply {
            setEditHint(R.string.scan_qrcode_uuid_title)
            // Uses UUID_LENGTH as the minimum number of characters to accept.
            setMininalTextLength(UUID_LENGTH)
            setPositiveText(R.string.message_delete_sure)
            setNegativeText(R.string.dialog_cancel)
            // The entered text goes straight to selection as the device identity.
            setPositiveOnClicked { onDeviceSelect(it!!) }
        }.show()
    }



}
