/*
 * Keeps the row typed as BasicMenuTextButton so binding reaches its text views directly.
 */
package com.brirolin.feature.device.binding.search

import androidx.recyclerview.widget.RecyclerView
import com.brirolin.base.ui.design.BasicMenuTextButton

class ViewHolder(view: BasicMenuTextButton) : RecyclerView.ViewHolder(view) {
    val menu: BasicMenuTextButton = view
}
