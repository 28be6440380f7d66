/*
 * Builds a non-cancelable request dialog from a fixed layout, with an optional title, message,
 * icon, close icon and two buttons. The constructor binds the views and makes the close icon and
 * both buttons dismiss the dialog. The setters then fill in content, and each one makes its view
 * visible. Click actions set later replace the default listeners, and the dialog still dismisses
 * after each action runs.
 */
package com.brirolin.base.ui.design

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brirolin.base.image.load.load
import com.brirolin.base.ui.design.featured.R

/**
 * 请求类对话框
 */
class BasicDialogRequest(context: Context) : Dialog(context, R.style.basicDialogsStyle) {

    private val title: TextView
    private val desc: TextView
    private val icon: ImageView
    private val turnOff: ImageView
    private val positive: BasicButton
    private val negative: BasicButton

    init {
        setContentView(R.layout.basic_dialogs_request)
        title = findViewById(R.id.title)
        desc = findViewById(R.id.desc)
        icon = findViewById(R.id.icon)
        turnOff = findViewById(R.id.turn_off)
        positive = findViewById(R.id.positive)
        negative = findViewById(R.id.negative)
        // Clears the window's own background so only the inflated layout is drawn.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Back presses and outside touches do not close the dialog; only the three click listeners
        // below dismiss it.
        setCancelable(false)
        // This default listener is replaced by setPositiveOnClicked.
        positive.setOnClickListener {
            dismiss()
        }
        negative.setOnClickListener {
            dismiss()
        }
        turnOff.setOnClickListener {
            dismiss()
        }
    }

    fun setTurnOffVisible(visible: Boolean) {
        turnOff.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setIcon(drawableResId: Int) {
        icon.visibility = View.VISIBLE
        icon.setImageDrawable(ContextCompat.getDrawable(context, drawableResId))
    }

    fun setIcon(drawable: Drawable) {
        icon.visibility = View.VISIBLE
        icon.setImageDrawable(drawable)
    }

    /**
     * Loads the image through the load extension from the image library instead of a local
     * resource.
     */
    fun setIcon(url: String) {
        icon.visibility = View.VISIBLE
        icon.load(url)
    }

    override fun setTitle(resId: Int) {
        // getString returns a String, so this call goes to the CharSequence override and shows the
        // text in the layout's title view.
        setTitle(context.getString(resId))
    }

    override fun setTitle(msg: CharSequence) {
        title.visibility = View.VISIBLE
        title.text = msg
    }

    fun setMessage(resId: Int) {
        setMessage(context.getString(resId))
    }

    fun setMessage(msg: String) {
        desc.visibility = View.VISIBLE
        desc.text = msg
    }

    fun setMessage(msg: CharSequence) {
        desc.visibility = View.VISIBLE
        desc.text = msg
    }

    fun setPositiveText(resId: Int) {
        setPositiveText(context.getString(resId))
    }

    fun setPositiveText(msg: String) {
        positive.visibility = View.VISIBLE
        positive.setText(msg)
    }

    fun setNegativeText(resId: Int) {
        setNegativeText(context.getString(resId))
    }

    fun setNegativeText(msg: String) {
        negative.visibility = View.VISIBLE
        negative.setText(msg)
    }

    /**
     * 点击后会自动dismiss
     */
    fun setPositiveOnClicked(action: (View) -> Unit) {
        // Replaces the default listener; the action runs first, and then the dialog closes.
        positive.setOnClickListener {
            action(it)
            dismiss()
        }
    }

    /**
     * 点击后会自动dismiss
     */
    fun setNegativeOnClicked(action: (View) -> Unit) {
        negative.setOnClickListener {
            action(it)
            dismiss()
        }
    }
}
