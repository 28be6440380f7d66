/*
 * Fills the base search hook with a LAN scan. Each list of strings from the scanner becomes a set
 * of nameless SearchedDevice entries passed to refresh. The scanner's own timeout is routed to
 * this activity's onSearchTimeout, which keeps the base dialog and adds a toast.
 */
package com.brirolin.feature.device.binding.search

import com.brirolin.base.toolkit.valid
import com.brirolin.base.toolkit.Tips
import com.brirolin.module.add.lan.DeviceLanSearch

class DeviceBindingWiredSearchActivity : DeviceBindingSearchActivity() {
    private var scanner: DeviceLanSearch? = null
    override fun search() {
        super.search()
        scanner = DeviceLanSearch.create(this, object : DeviceLanSearch.Callback {
            override fun onRefresh(list: List<String>?) {
                if (!valid()) {
                    return
                }
                val result: MutableList<SearchedDevice> = ArrayList()
                // A null list gives an empty result, which clears the list but leaves the base
                // timers running.
                list?.forEach { result.add(SearchedDevice(identity = it)) }
                refresh(result)
            }

            override fun onSearchTimeout() {
                if (!valid()) {
                    return
                }
                this@DeviceBindingWiredSearchActivity.onSearchTimeout()
            }
        })
        scanner?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        scanner?.stop()
    }

    override fun onSearchTimeout() {
        super.onSearchTimeout()
        Tips.show("没搜到！！！")
    }

    override fun shouldShowDeviceNotFound(): Boolean {
        return false
    }
}
