/*
 * Injects a debugging bar into activities once debug mode enables it. enable registers lifecycle
 * callbacks on the application. Every activity start then calls attach, which inflates the bar
 * into the content frame unless it is already there and wires its buttons. showSwitch makes the
 * HTTP button's icon mirror HttpLoggingInterceptor.enableCache, and it runs again after each
 * long-press toggle. ColorAlternatingArrayAdapter is a nested text-row adapter.
 */
package com.brirolin.core.trouble.shooting.entry

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.brirolin.core.backend.service.interceptor.HttpLoggingInterceptor
import com.brirolin.core.trouble.shooting.R
import com.brirolin.core.trouble.shooting.http.DebuggingHttpListActivity
import com.brirolin.core.trouble.shooting.qrcode.DebuggingQrcodeDisplayActivity

/**
 * The debugging console of debug mode (see RuntimeLogging.enableDebugMode): a small bar over every
 * started activity. "http_logging" opens the list of kept HTTP calls, a long press switches keeping
 * them on or off (HttpLoggingInterceptor.updateSwitch; the icon shows the state); "debugging_qrcode"
 * opens the debugging QR code.
 */
object DebuggingAssistant {

    /**
     * The application the callbacks are registered on; null until enable is first called.
     */
    private var application: Application? = null

    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        // Only start matters. Attaching on every start is harmless because attach checks for an
        // existing bar. It also reaches activities created before enable once they start again.
        override fun onActivityStarted(activity: Activity) = attach(activity)
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    @JvmStatic
    @Synchronized
    fun enable(application: Application) {
        // Comparing by identity keeps repeated enable calls with the same application from
        // registering the callbacks twice. @Synchronized stops two concurrent calls from both
        // registering.
        if (this.application !== application) {
            this.application = application
            application.registerActivityLifecycleCallbacks(callbacks)
        }
    }

    /** Adds the console to the activity's content, once. */
    @JvmStatic
    fun attach(activity: Activity) {
        // Returns quietly when the activity has no content frame.
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        // An existing console_view stops a second bar from being added on a later start of the
        // same activity.
        if (content.findViewById<View>(R.id.console_view) != null) return
        // With attachToRoot true, the inflated bar is added as the last child of the content
        // frame, drawn above the earlier children.
        LayoutInflater.from(activity).inflate(R.layout.view_debugging_assistant, content, true)
        val httpLogging = content.findViewById<ImageView>(R.id.http_logging)
        showSwitch(httpLogging)
        httpLogging.setOnClickListener {
            activity.startActivity(Intent(activity, DebuggingHttpListActivity::class.java))
        }
        httpLogging.setOnLongClickListener {
            // Flips the current state and persists it through updateSwitch. It then reads
            // enableCache back for the icon and the toast, so both show the state that
            // updateSwitch actually left.
            HttpLoggingInterceptor.updateSwitch(activity, !HttpLoggingInterceptor.enableCache)
            showSwitch(httpLogging)
            T.show(if (HttpLoggingInterceptor.enableCache) "HTTP记录已开启" else "HTTP记录已关闭")
            // Returning true consumes the long press, so the click handler does not also open the
            // HTTP list.
            true
        }
        content.findViewById<View>(R.id.debugging_qrcode).setOnClickListener {
            activity.startActivity(Intent(activity, DebuggingQrcodeDisplayActivity::class.java))
        }
    }

    private fun showSwitch(view: ImageView) {
        view.setImageResource(
            if (HttpLoggingInterceptor.enableCache) R.drawable.assistant_baseline_adb_24_actived
            else R.drawable.assistant_baseline_adb_24
        )
    }

    /** List adapter whose rows alternate between two text colours, so neighbouring entries stand apart. */
    class ColorAlternatingArrayAdapter(
        context: Context,
        resource: Int,
        private val textViewResourceId: Int,
        items: List<String>
    ) : ArrayAdapter<String?>(context, resource, textViewResourceId, items) {

        /**
         * The two colours alternate by row position: 0 takes the first, 1 the second, and 2 the
         * first again.
         */
        private val colors = intArrayOf(Color.parseColor("#02EA0D"), Color.parseColor("#F9A825"))

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // super.getView may hand back a reused row, so the colour is set on every call rather
            // than only when a row is first created.
            val view = super.getView(position, convertView, parent)
            view.findViewById<TextView>(textViewResourceId).setTextColor(colors[position % colors.size])
            return view
        }
    }
}
