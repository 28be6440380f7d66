/*
 * A checkbox using the password-visibility check drawable, with no gap before its text.
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.util.AttributeSet

import com.brirolin.base.ui.design.featured.R

class BasicCheckboxPasswordVisibility @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BasicCheckbox(context, attrs, defStyleAttr) {
    override fun buttonDrawable() = R.drawable.basic_checked_button_style_password_visibility

    /**
     * Zero removes the default left padding, so any text sits directly next to the drawable.
     */
    override fun checkTextPaddingLeft(): Int {
        return 0
    }
}
