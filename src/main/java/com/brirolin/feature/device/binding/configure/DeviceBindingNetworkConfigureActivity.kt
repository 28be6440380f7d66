/*
 * Base screen for device network configuration. onCreate sets the status bar colour and layout,
 * starts a once-per-second countdown shown in searchText, and then calls the subclass configure.
 * When the countdown runs out without cancelCountdown, it calls onConfigureTimeout and stops
 * ticking. Subclasses call cancelCountdown when they finish early. The back icon and the back key
 * finish with a cancel result.
 */
package com.brirolin.feature.device.binding.configure

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.Window
import androidx.core.content.ContextCompat
import com.brirolin.base.toolkit.clear
import com.brirolin.base.toolkit.finishCancel
import com.brirolin.base.toolkit.mainHandler
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.paddingStatusBar
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.feature.device.binding.databinding.ActivityBindingDeviceNetworkConfigureBinding
import com.brirolin.module.base.ui.architecture.LifecycleComponentsActivity

abstract class DeviceBindingNetworkConfigureActivity : LifecycleComponentsActivity() {

    private companion object {
        private const val TAG = "_DeviceBinding_DeviceBindingNetworkConfigureActivity_"

        private const val CONFIGURE_TIMEOUT = 90
        private const val ONE_SECOND = 1000L
        private const val BINDING_STATUS = "binding_status"
    }

    private lateinit var binding: ActivityBindingDeviceNetworkConfigureBinding

    /**
     * Carries only countdown ticks; cancelCountdown and onDestroy clear it.
     */
    private val timeoutHandler: Handler = mainHandler()

    /**
     * Decremented before it is shown, so it reaches 0 on the 90th tick.
     */
    private var timeLeft = CONFIGURE_TIMEOUT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightStatusBar(this, true)
        StatusNavUtils.setStatusBarColor(this, ContextCompat.getColor(this, com.brirolin.feature.device.binding.R.color.basic_color_secondary_1))
        // Placed before setContentView, because Android accepts window feature requests only
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = ActivityBindingDeviceNetworkConfigureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        binding.root.paddingStatusBar()

        binding.top.leftIcon.onClicked {
            finishCancel()
        }

        // Started before configure, so the subclass's work is time-limited from its first step.
        countDown()

        configure()
    }

    /**
     * With no further ticks, onConfigureTimeout is never called and isTimeout stays false.
     */
    protected fun cancelCountdown() {
        timeoutHandler.clear()
    }

    /**
     * True once the countdown has reached 0 and reported the timeout.
     */
    protected fun isTimeout(): Boolean {
        return timeLeft <= 0
    }

    /**
     * Called once at the end of onCreate, after the layout and countdown exist; both subclasses
     * read their intent extras here.
     */
    protected abstract fun configure()

    private fun countDown() {
        // Clearing first means a repeated call never leaves two tick chains running.
        timeoutHandler.clear()
        // Counts down from 90: the first call shows 89, and after 90 s timeLeft is 0 and the else
        // branch reports the timeout, after which isTimeout() is true.
        if (timeLeft > 0) {
            timeLeft--
            val countDown = getText(com.brirolin.feature.device.binding.R.string.add_device_set_wifi_connect)
                .toString() + "(" + timeLeft + ")"
            binding.searchText.text = countDown
            timeoutHandler.postDelayed({
                countDown()
            }, ONE_SECOND)
        } else {
            onConfigureTimeout()
        }
    }

    /**
     * Reached from a timeout tick on the main thread; both subclasses finish the screen with a
     * result here.
     */
    protected abstract fun onConfigureTimeout()

    override fun onDestroy() {
        super.onDestroy()
        timeoutHandler.clear()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val hasEvent = when (keyCode) {
            // 返回键：取消并退出
            KeyEvent.KEYCODE_BACK -> {
                // Returns true after finishCancel, so the default back handling does not also run.
                true.also { finishCancel() }
            }

            else -> super.onKeyDown(keyCode, event)
        }
        return hasEvent
    }

}
