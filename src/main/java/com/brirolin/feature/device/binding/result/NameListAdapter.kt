/*
 * Shows a list of strings as single-choice rows, each with a checkbox and a divider. refresh
 * replaces the whole list. Binding gives the first row a top-rounded background, the last row a
 * bottom-rounded one and no divider, and the rows between a plain rectangle. A tap stores the
 * row's position in selectedIndex and rebinds every row, so only that row's checkbox is checked.
 * It then passes the row's string to the listener.
 */
package com.brirolin.feature.device.binding.result

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brirolin.base.toolkit.gone
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.visible
import com.brirolin.feature.device.binding.R

class NameListAdapter(private val listener: OnItemSelectedListener) : RecyclerView.Adapter<NameListAdapter.ViewHolder>() {

    private val dataSet: MutableList<String> = ArrayList()

    /**
     * Holds a position, not a string, and -1 means nothing is checked; refresh does not reset it,
     * so after new data the same position stays checked.
     */
    private var selectedIndex = -1

    /**
     * A null list empties the adapter; either way every row is rebound.
     */
    fun refresh(ret: List<String>?) {
        dataSet.clear()
        if (ret != null) {
            dataSet.addAll(ret)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_device_binding_name_builtin, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item = dataSet[position]
        val context = viewHolder.name.context
        viewHolder.name.text = item

        // 设置背景
        viewHolder.itemView.background = if (position == 0) {
            // The first branch wins, so a single row gets only the top-rounded background; with
            // three rows, positions 0, 1 and 2 get top, rectangle and bottom.
            drawable(context, R.drawable.basic_background_filled_round_top_neutral_10)
        } else if (position == itemCount - 1) {
            drawable(context, R.drawable.basic_background_filled_round_bottom_neutral_10)
        } else {
            drawable(context, R.drawable.basic_background_filled_rect_neutral_10)
        }
        if (position == itemCount - 1) {
            viewHolder.line.gone()
        } else {
            viewHolder.line.visible()
        }
        // The checkbox ignores taps so clicks reach the row, and its state comes only from
        // selectedIndex.
        viewHolder.checked.isClickable = false
        viewHolder.checked.isChecked = position == selectedIndex

        // The lambda keeps the position from bind time; the full rebind is what unchecks the row
        // that was selected before.
        viewHolder.itemView.onClicked {
            selectedIndex = position
            notifyDataSetChanged()
            listener.onSelected(item)
        }
    }

    private fun drawable(context: Context, @DrawableRes resId: Int): Drawable? {
        return ContextCompat.getDrawable(context, resId)
    }

    override fun getItemCount() = dataSet.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.name)
        val line: View = view.findViewById(R.id.split_line)
        val checked: CheckBox = view.findViewById(R.id.checked)
    }

    fun interface OnItemSelectedListener {
        fun onSelected(name: String)
    }
}
