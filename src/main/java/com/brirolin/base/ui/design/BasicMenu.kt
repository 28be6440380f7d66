/*
 * A menu row view that inflates an icon, title, description and arrow layout into itself and
 * configures it from tgBasicMenu XML attributes. Public fields expose the child views, so callers
 * or subclasses can change them after construction. The row background starts as the neutral_10
 * rounded drawable and is replaced only by a non-null menu_background drawable.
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
open class BasicMenu @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    val icon: ImageView
    val name: TextView
    val desc: TextView
    val arrow: ImageView
    val root: View

    init {
        val view = inflate(context, R.layout.basic_menu_icon_text_arrow, this)
        icon = view.findViewById(R.id.menu_icon)
        name = view.findViewById(R.id.menu_name)
        desc = view.findViewById(R.id.menu_desc)
        arrow = view.findViewById(R.id.menu_arrow)
        root = view.findViewById(R.id.menu_root)
        root.background = ContextCompat.getDrawable(context, R.drawable.basic_background_filled_round_neutral_10)
        // Without XML attributes, as when the view is created in code, the row keeps the default
        // background and the layout's own contents.
        attrs?.let {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.tgBasicMenu)
            ta?.let {
                if(ta.hasValue(R.styleable.tgBasicMenu_menu_background)){
                    // If the attribute is present but resolves to null, the default background
                    // already set stays in place.
                    ta.getDrawable(R.styleable.tgBasicMenu_menu_background)?.let {
                        root.background = it
                    }
                } else {
                    root.background = ContextCompat.getDrawable(context, R.drawable.basic_background_filled_round_neutral_10)
                }
                // The icon, and the arrow below, are shown only when their attribute yields a
                // drawable; otherwise their visibility stays as the layout defines it.
                val iconDrawable = if (ta.hasValue(R.styleable.tgBasicMenu_menu_leftIcon)) {
                    ta.getDrawable(R.styleable.tgBasicMenu_menu_leftIcon)
                } else {
                    null
                }
                iconDrawable?.let {
                    icon.visibility = View.VISIBLE
                    icon.setImageDrawable(it)
                }
                val arrowDrawable = if (ta.hasValue(R.styleable.tgBasicMenu_menu_rightIcon)) {
                    ta.getDrawable(R.styleable.tgBasicMenu_menu_rightIcon)
                } else {
                    null
                }
                arrowDrawable?.let {
                    arrow.visibility = View.VISIBLE
                    arrow.setImageDrawable(arrowDrawable)
                }
                val mainText = if (ta.hasValue(R.styleable.tgBasicMenu_menu_title)) {
                    ta.getString(R.styleable.tgBasicMenu_menu_title) as String
                } else {
                    ""
                }
                // The title is always assigned and becomes empty when menu_title is absent.
                name.text = mainText
                val subText = if (ta.hasValue(R.styleable.tgBasicMenu_menu_desc)) {
                    ta.getString(R.styleable.tgBasicMenu_menu_desc) as String
                } else {
                    ""
                }
                // The description stays as laid out unless a non-empty menu_desc is given; for
                // example, menu_desc="" leaves it untouched.
                if (!TextUtils.isEmpty(subText)) {
                    desc.text = subText
                    desc.visibility = View.VISIBLE
                }
                // Returns the TypedArray to the system pool, so ta must not be read after this.
                ta.recycle()
            }
        }
    }
}
