/*
 * Shows a short toast through the application context, so callers need no activity or view.
 */
package com.brirolin.core.trouble.shooting.entry

import android.widget.Toast
import com.brirolin.base.toolkit.GlobalApplicationContext

/** Short toasts for the debugging screens; call on the main thread. */
object T {
    @JvmStatic
    fun show(text: String) {
        Toast.makeText(GlobalApplicationContext.application(), text, Toast.LENGTH_SHORT).show()
    }
}
