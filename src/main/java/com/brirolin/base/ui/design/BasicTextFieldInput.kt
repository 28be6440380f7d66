/*
 * Text input field that inflates its layout into itself and exposes the root, the EditText and an
 * optional right icon. The text property and the afterTextChanged callbacks both read the
 * EditText's content trimmed. XML attributes from tgBasicTextFieldInput can set the background,
 * the icon and the hint once, at construction. The class is open, and BasicTextFieldInputArrow
 * extends it.
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import com.brirolin.base.ui.design.featured.R

open class BasicTextFieldInput @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    val root: View
    val edit: EditText
    val rightIcon: ImageView
    /**
     * The getter trims but the setter does not, so after setting "  a " the field shows the spaces
     * while text returns "a".
     */
    var text: String
        get() = edit.text.toString().trim()
        set(content) {
            edit.setText(content)
        }

    init {
        val view = inflate(context, R.layout.basic_text_field_input, this)
        root = view.findViewById<View>(R.id.input_root)
        edit = view.findViewById(R.id.edit_text)
        rightIcon = view.findViewById(R.id.right_icon)

        // With no AttributeSet, the background, icon and hint all keep their layout defaults.
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.tgBasicTextFieldInput)?.let {att->
                if (att.hasValue(R.styleable.tgBasicTextFieldInput_input_background)) {
                    att.getDrawable(R.styleable.tgBasicTextFieldInput_input_background)?.let {
                        root.background = it
                    }
                }
                (if (att.hasValue(R.styleable.tgBasicTextFieldInput_input_rightIcon)) {
                    att.getDrawable(R.styleable.tgBasicTextFieldInput_input_rightIcon)
                } else {
                    null
                })?.let {
                    rightIcon.visibility = View.VISIBLE
                    rightIcon.setImageDrawable(it)
                }
                // An absent hint attribute sets the hint to an empty string, which clears any hint
                // the layout defined.
                edit.hint = if (att.hasValue(R.styleable.tgBasicTextFieldInput_input_hint)) {
                    att.getString(R.styleable.tgBasicTextFieldInput_input_hint) as String
                } else {
                    ""
                }
                // Recycle after the last read, because the TypedArray cannot be used once it is
                // returned.
                att.recycle()
            }
        }

    }

    /**
     * content is a string resource id, passed to the EditText's resource overload.
     */
    fun setText(content: Int) {
        edit.setText(content)
    }

    fun setHint(content: String) {
        edit.hint = content
    }

    fun setHint(content: Int) {
        edit.setHint(content)
    }

    /**
     * Each call adds another watcher and none is ever removed, so calling this twice runs both
     * actions on every edit. The action gets the whole trimmed text, not the Editable argument.
     */
    fun afterTextChanged(action: (String) -> Unit) {
        edit.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                action.invoke(edit.text.toString().trim())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

}
