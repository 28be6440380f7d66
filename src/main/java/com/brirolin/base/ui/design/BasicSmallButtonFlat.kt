/*
 * Small filled button that sets BasicButton's properties in customize. Enabled, it shows a
 * brand-filled background with neutral text. Disabled, it shows a neutral fill with dimmer text,
 * at the small button height.
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.brirolin.base.ui.design.featured.R

class BasicSmallButtonFlat @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BasicButton(context, attrs, defStyleAttr) {

    /**
     * buttonShowShadow is not assigned here, so this variant keeps whatever value BasicButton
     * holds.
     */
    override fun customize() {
        // getDimensionPixelSize turns the dimension into whole pixels, rounding it.
        buttonHeight = context.resources.getDimensionPixelSize(R.dimen.basic_small_button_default_height)
        buttonBackgroundDrawable = context.getDrawable(R.drawable.basic_background_filled_round_brand_0)
        buttonTextColor = ContextCompat.getColor(context, R.color.basic_color_neutral_10)
        buttonDisabledBackgroundDrawable = context.getDrawable(R.drawable.basic_background_filled_round_neutral_9_5)
        buttonDisabledTextColor = ContextCompat.getColor(context, R.color.basic_color_neutral_5)
    }

}
