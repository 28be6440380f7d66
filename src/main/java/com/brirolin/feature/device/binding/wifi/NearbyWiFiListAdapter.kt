/*
 * Shows scanned Wi-Fi names as a list of clickable rows and reports the tapped name through the
 * listener passed in at construction. The owning screen sends in each scan round through refresh,
 * which replaces the whole list rather than merging it.
 */
package com.brirolin.feature.device.binding.wifi

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brirolin.base.toolkit.onClicked
import com.brirolin.feature.device.binding.R

internal class NearbyWiFiListAdapter(private val listener: OnNearbyWiFiSelectedListener) :
    RecyclerView.Adapter<NearbyWiFiListAdapter.ViewHolder>() {

    interface OnNearbyWiFiSelectedListener {
        fun onSelected(wifiSSID: String)
    }

    private val dataSet = mutableListOf<String>()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name = view.findViewById<TextView>(R.id.name)
    }

    /**
     * A null argument leaves the list empty. notifyDataSetChanged redraws every row because no
     * per-item diff is computed.
     */
    fun refresh(ret: List<String>?) {
        dataSet.clear()
        ret?.let { dataSet.addAll(it) }
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(
            R.layout.item_device_binding_nearby_wifi, viewGroup, false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val wifiSsid = dataSet[position]
        viewHolder.name.text = wifiSsid

        // The handler captures this row's SSID at bind time and is replaced whenever the holder is
        // recycled and rebound.
        viewHolder.itemView.onClicked {
            listener.onSelected(wifiSsid)
        }
    }

    override fun getItemCount() = dataSet.size
}
