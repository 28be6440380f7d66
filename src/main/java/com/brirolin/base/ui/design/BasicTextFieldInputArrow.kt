/*
 * Text field variant that always shows a next-arrow icon on the right.
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.brirolin.base.ui.design.featured.R

class BasicTextFieldInputArrow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BasicTextFieldInput(context, attrs, defStyleAttr) {

    /**
     * This runs after the parent's init, so it replaces any input_rightIcon given in XML and
     * forces the icon to be visible.
     */
    init {
        rightIcon.visibility = View.VISIBLE
        rightIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.basic_icon_arrow_next_s))
    }

}
