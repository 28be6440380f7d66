/*
 * A BasicMenu variant whose init runs after the parent's. It overwrites the arrow image, including
 * any menu_rightIcon, with the small next arrow and does not change the arrow's visibility.
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.brirolin.base.ui.design.featured.R

/**
 * basic menu
 *
 *
 */
class BasicMenuTextArrow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BasicMenu(context, attrs, defStyleAttr) {

    init {
        arrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.basic_icon_arrow_next_s))
    }
}
