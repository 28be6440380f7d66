/*
 * A checkbox using the light "select" check drawable and a different text color from the base
 * class.
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.brirolin.base.ui.design.featured.R

class BasicCheckboxSelectS_Light @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BasicCheckbox(context, attrs, defStyleAttr) {

    /**
     * This runs after the base init block, so this color replaces the one the base class set.
     */
    init {
        setTextColor(ContextCompat.getColor(context, R.color.basic_color_neutral_10))
    }

    override fun buttonDrawable() = R.drawable.basic_checked_button_style_s_select_light
}
