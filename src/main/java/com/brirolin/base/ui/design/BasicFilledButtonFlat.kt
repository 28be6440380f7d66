/*
 * A filled, flat variant of BasicButton whose customize() override turns the shadow off. It sets a
 * brand_0 filled background with neutral_10 text for the enabled state. For the disabled state it
 * sets a neutral_9_5 background with neutral_5 text.
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.brirolin.base.ui.design.featured.R

/**
 * 以填充的方式展示，扁平设计，没有阴影
 *
 */
class BasicFilledButtonFlat @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BasicButton(context, attrs, defStyleAttr) {

    override fun customize() {
        buttonShowShadow = false
        buttonBackgroundDrawable = context.getDrawable(R.drawable.basic_background_filled_round_brand_0)
        buttonTextColor = ContextCompat.getColor(context, R.color.basic_color_neutral_10)
        buttonDisabledBackgroundDrawable = context.getDrawable(R.drawable.basic_background_filled_round_neutral_9_5)
        buttonDisabledTextColor = ContextCompat.getColor(context, R.color.basic_color_neutral_5)
    }
}
