/*
 * A base checkbox that styles itself in its constructor: left padding before the text, transparent
 * background, vertically centered text, a fixed text color, and a button drawable. Subclasses
 * supply that drawable and may change the padding.
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat

import com.brirolin.base.ui.design.featured.R

abstract class BasicCheckbox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatCheckBox(context, attrs, defStyleAttr) {

    /**
     * Must return a constant resource id, since it is called from the base init block before the
     * subclass's own fields are initialized.
     */
    @DrawableRes
    abstract fun buttonDrawable(): Int

    protected open fun checkTextPaddingLeft(): Int =
        context.resources.getDimensionPixelSize(R.dimen.basic_switch_drawable_text_padding)

    init {
        // Only the left padding is set, which is the gap between the check drawable and the text;
        // the other three sides are forced to zero.
        setPadding(checkTextPaddingLeft(), 0, 0, 0)
        setBackgroundColor(Color.TRANSPARENT)
        gravity = Gravity.CENTER_VERTICAL
        isClickable = true
        setTextColor(ContextCompat.getColor(context, R.color.basic_color_neutral_variant_negative_9))
        val drawable = ContextCompat.getDrawable(context, buttonDrawable())
        buttonDrawable = drawable
    }

}
