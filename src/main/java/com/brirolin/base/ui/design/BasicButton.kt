/*
 * A filled button view made of a text label inside a shadow container. The constructor reads the
 * styled attributes into protected fields, with resource defaults. It then calls customize() so a
 * subclass can change those fields, and applies text, size and the enabled look to the child
 * views. After construction, setText and setEnabled are the only paths that update the children,
 * and setEnabled goes through refreshEnableStatus.
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.brirolin.base.ui.design.featured.R
import com.brirolin.base.ui.widget.ShadowFrameLayout

open class BasicButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val shadow: ShadowFrameLayout
    private val textView: TextView

    protected var buttonText: String = ""
    protected var buttonWidth: Int = 0
    protected var buttonHeight: Int = 0
    protected var buttonTextColor: Int = 0
    private var buttonShadowColor: Int = 0
    protected var buttonShowShadow: Boolean = false

    protected var buttonBackgroundDrawable: Drawable? = null
    protected var buttonDisabledTextColor: Int = 0
    protected var buttonDisabledBackgroundDrawable: Drawable? = null

    /**
     * Hook for subclasses that runs after the attributes are read and before any field reaches the
     * views. Because it is called from this init block, an override runs before the subclass's own
     * property initializers. It should therefore only change the protected fields declared here.
     */
    protected open fun customize() {}

    /**
     * The parent call comes first, so refreshEnableStatus sees the new isEnabled value when it
     * picks between the normal and disabled colors and backgrounds.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        refreshEnableStatus()
    }

    init {
        val resView = inflate(context, R.layout.basic_filled_button, this)
        shadow = resView.findViewById(R.id.shadow)
        textView = resView.findViewById(R.id.text)

        run {
            context.obtainStyledAttributes(
                attrs,
                R.styleable.tgBasicFilledButton
            )?.let { typeArray ->

                buttonShadowColor =
                    ContextCompat.getColor(context, R.color.default_tg_shadow_layout_color)

                // Fallback sizes in pixels, used when the XML sets no filled_width or
                // filled_height.
                val defaultWidth =
                    context.resources.getDimensionPixelSize(R.dimen.basic_button_default_width)

                val defaultHeight =
                    context.resources.getDimensionPixelSize(R.dimen.basic_button_default_height)

                // getLayoutDimension accepts either a dimension or the layout keywords. For
                // example, filled_width="match_parent" yields -1, which the MATCH_PARENT check
                // below relies on.
                buttonWidth = typeArray.getLayoutDimension(
                    R.styleable.tgBasicFilledButton_filled_width,
                    defaultWidth
                )
                buttonHeight = typeArray.getLayoutDimension(
                    R.styleable.tgBasicFilledButton_filled_height,
                    defaultHeight
                )
                buttonShowShadow = typeArray.getBoolean(
                    R.styleable.tgBasicFilledButton_filled_showShadow,
                    false
                )

                buttonText = typeArray.getString(R.styleable.tgBasicFilledButton_filled_text) ?: ""
                buttonBackgroundDrawable =
                    typeArray.getDrawable(R.styleable.tgBasicFilledButton_filled_backgroundDrawable)
                // A missing drawable attribute falls back to a library drawable, and so does the
                // disabled one below. Both backgrounds are therefore set before
                // refreshEnableStatus uses them.
                if (buttonBackgroundDrawable == null) {
                    buttonBackgroundDrawable =
                        context.getDrawable(R.drawable.basic_background_filled_round_brand_0)
                }
                buttonTextColor = typeArray.getColor(
                    R.styleable.tgBasicFilledButton_filled_textColor,
                    ContextCompat.getColor(context, R.color.basic_color_neutral_10)
                )
                buttonDisabledBackgroundDrawable =
                    typeArray.getDrawable(R.styleable.tgBasicFilledButton_filled_disabledBackgroundDrawable)
                if (buttonDisabledBackgroundDrawable == null) {
                    buttonDisabledBackgroundDrawable =
                        context.getDrawable(R.drawable.basic_background_filled_round_neutral_9_5)
                }
                buttonDisabledTextColor = typeArray.getColor(
                    R.styleable.tgBasicFilledButton_filled_disabledTextColor,
                    ContextCompat.getColor(context, R.color.basic_color_neutral_5)
                )
                // The TypedArray is released only after every attribute has been read.
                typeArray.recycle()
            }
        }

        customize()

        textView.text = buttonText

        // Only the match-parent case widens the shadow container as well. A fixed width such as
        // the default dimension goes to the label alone, and the shadow keeps the width given in
        // the inflated layout.
        if (buttonWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
            shadow.layoutParams?.let {
                it.width = buttonWidth
                shadow.layoutParams = it
            }
        }

        // The label always receives both sizes. These are the attribute values, the defaults, or
        // whatever customize() left in the fields.
        textView.layoutParams?.let {
            it.width = buttonWidth
            it.height = buttonHeight
            textView.layoutParams = it
        }

        refreshEnableStatus()
    }

    fun setText(@StringRes resId: Int) {
        buttonText = context.getString(resId)
        textView.text = buttonText
    }

    fun setText(text: String) {
        buttonText = text
        textView.text = buttonText
    }

    /**
     * Both branches apply buttonShowShadow. Disabling only swaps the label's colors and background
     * and turns the shadow color transparent, so the shadow space stays but shows nothing.
     */
    private fun refreshEnableStatus() {
        if (isEnabled) {
            textView.setTextColor(buttonTextColor)
            textView.background = buttonBackgroundDrawable
            shadow.enableShadow(buttonShowShadow)
            shadow.setShadowColor(buttonShadowColor)
        } else {
            textView.setTextColor(buttonDisabledTextColor)
            textView.background = buttonDisabledBackgroundDrawable
            shadow.enableShadow(buttonShowShadow)
            shadow.setShadowColor(Color.TRANSPARENT)
        }
    }

}
