/*
 * Shows binding device groups as a vertical stack of BasicMenu rows, each with a name, an optional
 * description and an optional icon, and launches a group when its row is tapped. Rows either stand
 * alone as fully rounded cards with a 10dp gap below each, or join into one block where the first
 * row rounds its top corners and the last row its bottom corners. The independentBackground flag
 * chooses between these, and a single-row list is always drawn standalone.
 */
package com.brirolin.feature.device.binding.type

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.brirolin.base.image.load.load
import com.brirolin.base.toolkit.DimenUtil
import com.brirolin.base.toolkit.gone
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.visible
import com.brirolin.base.ui.design.BasicMenu
import com.brirolin.feature.device.binding.R

class DeviceGroupAdapter internal constructor(
    private val dataSet: List<BindingDeviceGroup>,
    private val independentBackground: Boolean
) :
    RecyclerView.Adapter<DeviceGroupAdapter.ViewHolder>() {

    class ViewHolder(val menu: BasicMenu) : RecyclerView.ViewHolder(menu)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val context = viewGroup.context
        val menu = BasicMenu(context)
        return ViewHolder(menu)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item = dataSet[position]
        viewHolder.menu.name.text = item.name
        // Views are recycled, so each optional field is shown or hidden on every bind; otherwise a
        // row could keep the description or icon of a group bound earlier. Null and empty both
        // count as absent.
        if (!TextUtils.isEmpty(item.desc)) {
            viewHolder.menu.desc.visible()
            viewHolder.menu.desc.text = item.desc
        } else {
            viewHolder.menu.desc.gone()
        }
        if (!TextUtils.isEmpty(item.icon)) {
            viewHolder.menu.icon.visible()
            viewHolder.menu.icon.load(item.icon)
        } else {
            viewHolder.menu.icon.gone()
        }
        val context = viewHolder.itemView.context
        // A lone row counts as standalone; otherwise position 0 would take the top-rounded shape
        // and leave its bottom corners square.
        val roundBackgroundEnabled = independentBackground || itemCount == 1
        viewHolder.itemView.background = if (roundBackgroundEnabled) {
            drawable(
                context,
                R.drawable.basic_background_filled_round_neutral_10
            )
        } else if (position == 0) {
            drawable(
                context,
                R.drawable.basic_background_filled_round_top_neutral_10
            )
        } else if (position == itemCount - 1) {
            drawable(
                context,
                R.drawable.basic_background_filled_round_bottom_neutral_10
            )
        } else {
            drawable(
                context,
                R.drawable.basic_background_filled_rect_neutral_10
            )
        }
        // Joined rows sit flush so the block reads as one shape. The margin is set to 0 explicitly
        // because a recycled view may still carry an earlier 10dp gap.
        val bottomMargin = if (roundBackgroundEnabled) {
            DimenUtil.dp2px(context, 10f)
        } else {
            0
        }
        var lp: RecyclerView.LayoutParams? = null
        if (viewHolder.itemView.layoutParams != null) {
            lp = viewHolder.itemView.layoutParams as RecyclerView.LayoutParams
            lp.bottomMargin = bottomMargin
            viewHolder.itemView.layoutParams = lp
        }
        // When the view has no layout params yet, wrap-content ones are made so the margin still
        // applies.
        if (lp == null) {
            lp = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
            lp.bottomMargin = bottomMargin
            viewHolder.itemView.layoutParams = lp
        }
        // Set again on each bind with this position's item, so the click launches the group the
        // row currently shows.
        viewHolder.itemView.onClicked {
            item.launch(it.context)
        }
    }

    private fun drawable(context: Context, resId: Int): Drawable? {
        return ContextCompat.getDrawable(context, resId)
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

}
