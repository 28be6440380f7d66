/*
 * A non-cancelable loading dialog on a transparent window. It holds a progress bar and a text view
 * that setMessage fills and makes visible.
 */
package com.brirolin.base.ui.design

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.StringRes

import com.brirolin.base.ui.design.featured.R

class BasicDialogLoading(context: Context) : Dialog(context, R.style.basicDialogsStyle) {

    private val text: TextView
    private val progress: ProgressBar

    init {
        setContentView(R.layout.basic_dialogs_loading)

        text = findViewById(R.id.text)
        progress = findViewById(R.id.progress)

        window?.setBackgroundDrawableResource(android.R.color.transparent)

        // Not cancelable, so the dialog closes only when the calling code dismisses it.
        setCancelable(false)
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
