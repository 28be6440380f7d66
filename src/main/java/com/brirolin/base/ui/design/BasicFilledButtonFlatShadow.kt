/*
 * A BasicButton variant whose customize() override turns the shadow on. Its drawables and colors
 * match BasicFilledButtonFlat exactly: a brand_0 background with neutral_10 text, and neutral_9_5
 * with neutral_5 when disabled. Only buttonShowShadow differs.
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.brirolin.base.ui.design.featured.R

/**
 * 有阴影的按钮
 *
 */
class BasicFilledButtonFlatShadow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BasicButton(context, attrs, defStyleAttr) {

    override fun customize() {
        buttonShowShadow = true
        buttonBackgroundDrawable = context.getDrawable(R.drawable.basic_background_filled_round_brand_0)
        buttonTextColor = ContextCompat.getColor(context, R.color.basic_color_neutral_10)
        buttonDisabledBackgroundDrawable = context.getDrawable(R.drawable.basic_background_filled_round_neutral_9_5)
        buttonDisabledTextColor = ContextCompat.getColor(context, R.color.basic_color_neutral_5)
    }
}
