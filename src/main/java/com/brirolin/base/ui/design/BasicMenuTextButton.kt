/*
 * A menu row view like BasicMenu, but with right-side text in place of the arrow. It is filled
 * from the same tgBasicMenu attributes plus menu_rightText. It is a separate FrameLayout, not a
 * BasicMenu subclass, so changes to one class do not carry over to the other. Its child views are
 * public so they can be edited after construction.
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brirolin.base.ui.design.featured.R

/**
 * basic menu
 *
 *
 */
open class BasicMenuTextButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    val icon: ImageView
    val name: TextView
    val desc: TextView
    val rightText: TextView
    val root: View

    init {
        // Inflated with this view as parent, so the layout's root attaches inside this
        // FrameLayout.
        val view = inflate(context, R.layout.basic_menu_icon_text_s_button, this)
        icon = view.findViewById(R.id.menu_icon)
        name = view.findViewById(R.id.menu_name)
        desc = view.findViewById(R.id.menu_desc)
        rightText = view.findViewById(R.id.menu_right_text)
        root = view.findViewById(R.id.menu_root)
        root.background = ContextCompat.getDrawable(context, R.drawable.basic_background_filled_round_neutral_10)
        attrs?.let {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.tgBasicMenu)
            ta?.let {
                // Unlike BasicMenu, there is no else branch; the neutral_10 background set above
                // stays when menu_background is absent or null.
                if(ta.hasValue(R.styleable.tgBasicMenu_menu_background)){
                    ta.getDrawable(R.styleable.tgBasicMenu_menu_background)?.let {
                        root.background = it
                    }
                }
                val iconDrawable = if (ta.hasValue(R.styleable.tgBasicMenu_menu_leftIcon)) {
                    ta.getDrawable(R.styleable.tgBasicMenu_menu_leftIcon)
                } else {
                    null
                }
                // The icon becomes visible only when menu_leftIcon yields a drawable.
                iconDrawable?.let {
                    icon.visibility = View.VISIBLE
                    icon.setImageDrawable(it)
                }
                val rightTextString = if (ta.hasValue(R.styleable.tgBasicMenu_menu_rightText)) {
                    ta.getString(R.styleable.tgBasicMenu_menu_rightText) as String
                } else {
                    ""
                }
                // The right text is always assigned and stays empty without menu_rightText; its
                // visibility is never changed here.
                rightText.text = rightTextString
                val mainText = if (ta.hasValue(R.styleable.tgBasicMenu_menu_title)) {
                    ta.getString(R.styleable.tgBasicMenu_menu_title) as String
                } else {
                    ""
                }
                name.text = mainText
                val subText = if (ta.hasValue(R.styleable.tgBasicMenu_menu_desc)) {
                    ta.getString(R.styleable.tgBasicMenu_menu_desc) as String
                } else {
                    ""
                }
                // The description is shown only for a non-empty menu_desc.
                if (!TextUtils.isEmpty(subText)) {
                    desc.text = subText
                    desc.visibility = View.VISIBLE
                }
                // Recycled last, after every read from ta.
                ta.recycle()
            }
        }
    }
}
