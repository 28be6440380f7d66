/*
 * Text-only button whose customize override uses a transparent outlined background for both the
 * enabled and the disabled state.
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.brirolin.base.ui.design.featured.R

class BasicTextButtonFlat @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BasicButton(context, attrs, defStyleAttr) {

    /**
     * Because both backgrounds are the same drawable, the only visible sign of being disabled is
     * the change from brand to neutral text color.
     */
    override fun customize() {
        buttonShowShadow = false
        buttonBackgroundDrawable = context.getDrawable(R.drawable.basic_background_outlined_round_transparent)
        buttonTextColor = ContextCompat.getColor(context, R.color.basic_color_brand_0)
        buttonDisabledBackgroundDrawable = context.getDrawable(R.drawable.basic_background_outlined_round_transparent)
        buttonDisabledTextColor = ContextCompat.getColor(context, R.color.basic_color_neutral_5)
    }

}
