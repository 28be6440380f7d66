/*
 * Menu row variant that puts a filled rounded neutral background on the inherited root and shows a
 * select-on or select-off image in the inherited arrow view, depending on the selected flag.
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.brirolin.base.ui.design.featured.R

class BasicMenuTextSelectS @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BasicMenu(context, attrs, defStyleAttr) {

    /**
     * The arrow starts with the "on" image, so a new row looks selected until setSelected(false)
     * is called.
     */
    init {
        root.background = ContextCompat.getDrawable(context, R.drawable.basic_background_filled_round_neutral_10)
        arrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.basic_checked_button_style_s_select_on))
    }

    /**
     * Each call loads a fresh drawable from resources and does not cache it.
     */
    override fun setSelected(selected: Boolean) {
        if (selected) {
            arrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.basic_checked_button_style_s_select_on))
        } else {
            arrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.basic_checked_button_style_s_select_off))
        }
    }

}
