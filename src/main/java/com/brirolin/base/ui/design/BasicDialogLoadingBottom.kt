/*
 * A non-cancelable loading dialog with a progress bar and optional message. It is pinned to the
 * bottom of the screen and stretched to the full display width.
 */
package com.brirolin.base.ui.design

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.StringRes

import com.brirolin.base.ui.design.featured.R

class BasicDialogLoadingBottom(context: Context) :
    Dialog(context, R.style.basicDialogsStyle) {

    private val text: TextView
    private val progress: ProgressBar

    init {
        // The view is inflated with no parent, and its size is set further down after
        // setContentView.
        val rootView =
            LayoutInflater.from(context).inflate(R.layout.basic_dialogs_bottom_loading, null)
        setContentView(rootView)

        text = findViewById(R.id.text)
        progress = findViewById(R.id.progress)

        window?.setBackgroundDrawableResource(android.R.color.transparent)

        setCancelable(false)

        // This reads layout params that the view only has after setContentView, so this step must
        // stay below that call. The width is set to the display width in pixels.
        val layoutParams = rootView.layoutParams
        layoutParams.width = rootView.resources.displayMetrics.widthPixels
        rootView.layoutParams = layoutParams
        val window = this@BasicDialogLoadingBottom.window
        // Moves the dialog window to the bottom edge of the screen.
        window?.setGravity(Gravity.BOTTOM)
    }

    fun setMessage(@StringRes resId: Int) {
        setMessage(context.getString(resId))
    }

    /**
     * The message view is made visible here, so the text appears only once a message has been set.
     */
    fun setMessage(msg: String) {
        text.visibility = View.VISIBLE
        text.text = msg
    }
}
