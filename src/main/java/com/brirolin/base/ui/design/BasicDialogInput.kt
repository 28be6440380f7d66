/*
 * A non-cancelable input dialog with one text field and positive and negative buttons. A text
 * watcher enables the positive button only while the trimmed text is long enough. Each button
 * dismisses the dialog, either through the default listeners or the ones set through
 * setPositiveOnClicked and setNegativeOnClicked. show() also asks for the soft keyboard on the
 * field.
 */
package com.brirolin.base.ui.design

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.annotation.StringRes

import com.brirolin.base.ui.design.featured.R

class BasicDialogInput(context: Context) :
    Dialog(context, R.style.basicDialogsStyle) {

    private val edit: EditText
    private val positive: BasicButton
    private val negative: BasicButton

    /**
     * Minimum trimmed length for enabling the positive button. The default of 1 means any
     * non-blank text.
     */
    private var minimalTextLength = 1

    init {
        setContentView(R.layout.basic_dialogs_input)

        edit = findViewById(R.id.edit_text)
        positive = findViewById(R.id.positive)
        negative = findViewById(R.id.negative)

        // Starts disabled because the field starts empty. Only the watcher below turns it back on.
        positive.isEnabled = false
        edit.requestFocus()
        edit.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                // The check uses the trimmed text. With the default minimum, "  a " becomes "a"
                // (length 1) and enables the button; with a minimum of 3, "ab" keeps it disabled.
                // A new minimum takes effect only on the next text change.
                override fun afterTextChanged(s: Editable?) {
                    val text = edit.text.trim().toString()
                    positive.isEnabled =
                        !TextUtils.isEmpty(text) && text.length >= minimalTextLength
                }
            })

        window?.setBackgroundDrawableResource(android.R.color.transparent)

        // The dialog cannot be dismissed with back or an outside tap, so only the two buttons
        // close it.
        setCancelable(false)

        positive.setOnClickListener { dismiss() }
        negative.setOnClickListener { dismiss() }
    }

    fun setMininalTextLength(length: Int) {
        this.minimalTextLength = length
    }

    fun setEditHint(@StringRes resId: Int) {
        setEditHint(context.getString(resId))
    }

    fun setEditHint(msg: String) {
        edit.hint = msg
    }

    fun setPositiveText(@StringRes resId: Int) {
        setPositiveText(context.getString(resId))
    }

    fun setPositiveText(msg: String) {
        positive.visibility = View.VISIBLE
        positive.setText(msg)
    }

    fun setNegativeText(@StringRes resId: Int) {
        setNegativeText(context.getString(resId))
    }

    fun setNegativeText(msg: String) {
        negative.visibility = View.VISIBLE
        negative.setText(msg)
    }

    /**
     * Replaces the default dismiss-only listener. The action gets the trimmed text, and the dialog
     * closes after the action returns.
     */
    fun setPositiveOnClicked(action: (text: String?) -> Unit) {
        positive.setOnClickListener {
            val text = edit.text.trim().toString()
            action.invoke(text)
            dismiss()
        }
    }

    /**
     * Replaces the default listener. The clicked view goes to the action before the dialog is
     * dismissed.
     */
    fun setNegativeOnClicked(action: (view: View) -> Unit) {
        negative.setOnClickListener {
            action.invoke(it)
            dismiss()
        }
    }

    override fun show() {
        super.show()
        edit.requestFocus()
        // The keyboard request is posted with a 100 ms delay instead of called directly, so it
        // runs after show() has returned and the focus request above.
        edit.postDelayed({
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT)
        }, 100)
    }
}
