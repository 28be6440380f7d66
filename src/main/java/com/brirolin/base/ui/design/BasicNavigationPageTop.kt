/*
 * Top navigation bar that inflates its layout into itself and exposes the left icon, right icon
 * and title views for callers to change. Optional XML attributes from tgBasicNavigationPageTop are
 * read once at construction. They can supply either icon and the title text.
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.brirolin.base.ui.design.featured.R

class BasicNavigationPageTop @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    val leftIcon: ImageView
    val rightIcon: ImageView
    val title: TextView
    init {
        // Inflating with this as parent attaches the layout as a child, so the findViewById
        // lookups below search that child tree.
        val root = inflate(context, R.layout.basic_navigation_page_top, this)
        leftIcon = root.findViewById(R.id.navigation_left)
        rightIcon = root.findViewById(R.id.navigation_right)
        title = root.findViewById(R.id.navigation_title)
        // With no AttributeSet, which is the case when the view is built in code, none of the
        // views are touched and they keep their layout defaults.
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.tgBasicNavigationPageTop)?.let {left ->
                (if (left.hasValue(R.styleable.tgBasicNavigationPageTop_navigation_leftIcon)) {
                    left.getDrawable(R.styleable.tgBasicNavigationPageTop_navigation_leftIcon)
                } else {
                    null
                })?.let {
                    leftIcon.visibility = View.VISIBLE
                    leftIcon.setImageDrawable(it)
                }
                (if (left.hasValue(R.styleable.tgBasicNavigationPageTop_navigation_rightIcon)) {
                    left.getDrawable(R.styleable.tgBasicNavigationPageTop_navigation_rightIcon)
                } else {
                    null
                })?.let {
                    rightIcon.visibility = View.VISIBLE
                    rightIcon.setImageDrawable(it)
                }
                // When the title attribute is absent, the title is set to an empty string, which
                // replaces any text the layout gave it.
                title.text = if (left.hasValue(R.styleable.tgBasicNavigationPageTop_navigation_title)) {
                    left.getString(R.styleable.tgBasicNavigationPageTop_navigation_title) as String
                } else {
                    ""
                }
                // Recycling must come last, because the TypedArray cannot be read after it is
                // returned to the pool.
                left.recycle()
            }
        }
    }
}
