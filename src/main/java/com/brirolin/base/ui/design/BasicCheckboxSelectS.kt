/*
 * Supplies BasicCheckbox with its round select drawable; @JvmOverloads gives the Java constructors
 * that layout inflation and code call.
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.util.AttributeSet

import com.brirolin.base.ui.design.featured.R

/**
 * Round select mark on a light page; BasicCheckboxSelectS_Light is the same mark for dark pages.
 */
class BasicCheckboxSelectS @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BasicCheckbox(context, attrs, defStyleAttr) {

    override fun buttonDrawable() = R.drawable.basic_checked_button_style_s_select
}
