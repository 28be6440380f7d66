/*
 * Shows searched devices as BasicMenuTextButton rows and reports a tapped row to the listener
 * passed in. refresh swaps the whole data set and redraws every row.
 */
package com.brirolin.feature.device.binding.search

import android.text.TextUtils
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brirolin.base.toolkit.DimenUtil
import com.brirolin.base.toolkit.gone
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.visible
import com.brirolin.base.ui.design.BasicMenuTextButton
import com.brirolin.feature.device.binding.R

class DeviceSearchAdapter(private val listener: OnSearchedDeviceSelected) :
    RecyclerView.Adapter<ViewHolder>() {

    companion object {
        @Deprecated("")
        private const val VERTICAL_MARGIN = 10f
    }

    private val dataSet: MutableList<SearchedDevice> = ArrayList()

    fun refresh(ret: List<SearchedDevice>?) {
        dataSet.clear()
        if (ret != null) {
            dataSet.addAll(ret)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = BasicMenuTextButton(viewGroup.context)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val device = dataSet[position]
        viewHolder.itemView.context.apply {
            viewHolder.menu.rightText.text = getString(R.string.setting_connect_wifi)
            // Rows are recycled, so both branches set desc visibility. With a name, the name is
            // the title and the identity is the subtitle. With a null or empty name, the identity
            // is the title and desc is hidden.
            if (!TextUtils.isEmpty(device.name)) {
                viewHolder.menu.name.text = device.name
                viewHolder.menu.desc.visible()
                viewHolder.menu.desc.text = device.identity
            } else {
                viewHolder.menu.desc.gone()
                viewHolder.menu.name.text = device.identity
            }
            // The click listener is set again on each bind, so it holds the device now at this
            // position.
            viewHolder.itemView.onClicked {
                listener.onSelected(device)
            }
            val margin = DimenUtil.dp2px(this, VERTICAL_MARGIN)
            (viewHolder.itemView.layoutParams?.let { it as RecyclerView.LayoutParams })?.apply {
                bottomMargin = margin
                viewHolder.itemView.layoutParams = this
            } ?: run {
                viewHolder.itemView.layoutParams = RecyclerView.LayoutParams(-2, -2)
                    .apply { bottomMargin = margin }
            }
        }
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

}
