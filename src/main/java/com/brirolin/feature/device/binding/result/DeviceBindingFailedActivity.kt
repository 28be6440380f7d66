/*
 * Shows the binding-failed screen, optionally customised by a device group passed as JSON in the
 * param_device_group extra. onCreate builds the view and wires the buttons: next ends through
 * finishOk, while the home button, toolbar icon and back key all go through launchHome, which
 * calls finishCancel and then routes to the device home. The group's failed title, description and
 * image are applied by configureUi only when its guideTitle is non-empty.
 */
package com.brirolin.feature.device.binding.result

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.google.gson.Gson
import com.brirolin.ai.core.router.core.Router
import com.brirolin.base.image.load.load
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.base.toolkit.finishCancel
import com.brirolin.base.toolkit.finishOk
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.paddingStatusBar
import com.brirolin.base.toolkit.parse
import com.brirolin.base.toolkit.visible
import com.brirolin.feature.device.binding.R
import com.brirolin.feature.device.binding.databinding.ActivityBindingDeviceFailedBinding
import com.brirolin.feature.device.binding.type.BindingDeviceGroup
import com.brirolin.module.base.ui.architecture.LifecycleComponentsActivity

/**
 * [绑定失败界面] 的Activity
 */
class DeviceBindingFailedActivity : LifecycleComponentsActivity() {

    private lateinit var binding: ActivityBindingDeviceFailedBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightStatusBar(this, true)
        StatusNavUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.basic_color_secondary_1))
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val binding = ActivityBindingDeviceFailedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        binding.root.paddingStatusBar()
        binding.next.onClicked { finishOk() }
        binding.home.onClicked { launchHome() }
        binding.top.leftIcon.onClicked { launchHome() }
        // Stored before configureUi runs, since configureUi reads the field.
        this.binding = binding
        // A missing extra leaves group null; the check below then skips configureUi, because
        // TextUtils.isEmpty treats null as empty.
        val group = intent.getStringExtra("param_device_group")?.let { Gson().parse(it, BindingDeviceGroup::class.java) }
        if (!TextUtils.isEmpty(group?.extra?.guideTitle)) {
            configureUi(group)
        }
    }

    /**
     * Calls finishCancel first, then launches the home route with the NEW_TASK and CLEAR_TOP
     * flags.
     */
    private fun launchHome() {
        finishCancel()
        Router.from(this)
            .to("router://brirolin-ai/device/home")
            .activityFlag(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .launch()
    }

    /**
     * Title, description and image are each applied on their own, and an empty or null value
     * leaves that view as laid out.
     */
    private fun configureUi(group: BindingDeviceGroup?) {
        val extra = group?.extra
        if (!TextUtils.isEmpty(extra?.failedTitle)) {
            binding.title.text = extra?.failedTitle
        }
        val desc = group?.extra?.failedDesc
        if (!TextUtils.isEmpty(desc)) {
            // The !! cannot throw here because TextUtils.isEmpty returns true for null; the text
            // is parsed as HTML in legacy mode.
            binding.desc.text = HtmlCompat.fromHtml(desc!!, HtmlCompat.FROM_HTML_MODE_LEGACY)
            // LinkMovementMethod makes links inside the HTML description respond to taps.
            binding.desc.movementMethod = LinkMovementMethod.getInstance()
        }
        if (!TextUtils.isEmpty(extra?.failedImage)) {
            // The image view is made visible only when a failedImage URL is present, and it is
            // then loaded from that URL.
            binding.image.visible()
            binding.image.load(url = extra?.failedImage)
        }
    }

    /**
     * Back is consumed and sent through launchHome, so it shares the home path's finishCancel exit
     * instead of the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (KeyEvent.KEYCODE_BACK == keyCode) {
            launchHome()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    private companion object {
        private const val TAG = "_DeviceBinding_DeviceBindingFailedActivity_"
    }
}
