/*
 * Masks a text field's input by default and lets a tap on the right-hand icon switch between
 * masked and plain text. The click handler and updatePasswordVisible both write passwordShow and
 * then call updatePasswordStatusInternal, which derives the icon drawable and the transformation
 * method from that one flag.
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.text.InputType
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.brirolin.base.ui.design.featured.R

/**
 * Password field that adds an eye toggle in the rightIcon slot; input starts masked and the mask
 * flips on each tap.
 */
class BasicTextFieldInputPassword @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BasicTextFieldInput(context, attrs, defStyleAttr) {

    /**
     * Read only by updatePasswordStatusInternal, so it must be set before that call.
     */
    private var passwordShow = false

    init {
        edit.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        rightIcon.visibility = View.VISIBLE
        rightIcon.setOnClickListener {
            passwordShow = !passwordShow
            updatePasswordStatusInternal()
        }
        // Applies the masked icon and transformation at construction, since the flag's initial
        // value alone never sets a drawable.
        updatePasswordVisible(false)
    }

    private fun updatePasswordStatusInternal() {
        if (passwordShow) {
            rightIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.basic_checked_button_style_password_visible_on))
            edit.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            rightIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.basic_checked_button_style_password_visible_off))
            edit.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // After the transformation swap, the cursor is put back at the end; skipped when the text
        // is empty or only whitespace.
        if (!TextUtils.isEmpty(edit.text.toString().trim())) {
            edit.setSelection(edit.text.toString().length)
        }
    }

    fun updatePasswordVisible(visible: Boolean) {
        passwordShow = visible
        updatePasswordStatusInternal()
    }
}
