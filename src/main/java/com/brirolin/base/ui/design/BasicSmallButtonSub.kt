/*
 * Small secondary button whose customize override reverses the flat variant's colors: a neutral
 * fill with brand-colored text. Its disabled state matches the other small buttons, and its shadow
 * flag is off.
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.brirolin.base.ui.design.featured.R

class BasicSmallButtonSub @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BasicButton(context, attrs, defStyleAttr) {

    /**
     * The disabled drawable and color are the same as in both other small variants, so only the
     * enabled look sets this one apart.
     */
    override fun customize() {
        buttonShowShadow = false
        buttonHeight = context.resources.getDimensionPixelSize(R.dimen.basic_small_button_default_height)
        buttonBackgroundDrawable = context.getDrawable(R.drawable.basic_background_filled_round_neutral_10)
        buttonTextColor = ContextCompat.getColor(context, R.color.basic_color_brand_0)
        buttonDisabledBackgroundDrawable = context.getDrawable(R.drawable.basic_background_filled_round_neutral_9_5)
        buttonDisabledTextColor = ContextCompat.getColor(context, R.color.basic_color_neutral_5)
    }

}
