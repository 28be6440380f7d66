/*
 * Outlined flat button that fills in BasicButton's style properties through the customize
 * override. It sets a rounded brand outline with brand text when enabled and a neutral outline
 * with neutral text when disabled, with the shadow flag off.
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.brirolin.base.ui.design.featured.R

class BasicOutlinedButtonFlat @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BasicButton(context, attrs, defStyleAttr) {

    /**
     * buttonHeight is not assigned here, so BasicButton's own value applies, unlike the small
     * button variants.
     */
    override fun customize() {
        buttonShowShadow = false
        buttonBackgroundDrawable = context.getDrawable(R.drawable.basic_background_outlined_round_brand_0)
        buttonTextColor = ContextCompat.getColor(context, R.color.basic_color_brand_0)
        buttonDisabledBackgroundDrawable =
            context.getDrawable(R.drawable.basic_background_outlined_round_neutral_9)
        buttonDisabledTextColor = ContextCompat.getColor(context, R.color.basic_color_neutral_5)
    }

}
