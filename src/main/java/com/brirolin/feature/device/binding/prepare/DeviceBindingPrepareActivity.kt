/*
 * Shows a setup guide for a device group passed as JSON in the intent extra "param_device_group",
 * then closes the screen through finishOk or finishCancel. onCreate parses the extra into
 * BindingDeviceGroup and calls configureUi only when the group has a non-empty guideTitle.
 * Otherwise it calls finishOk at once without showing the guide. configureUi fills the title, HTML
 * description, optional image and optional confirmation checkbox. The checkbox's state decides
 * whether the next button can finish with finishOk.
 */
package com.brirolin.feature.device.binding.prepare

import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.Window
import com.google.gson.Gson
import com.brirolin.base.image.load.load
import com.brirolin.base.toolkit.finishCancel
import com.brirolin.base.toolkit.finishOk
import com.brirolin.base.toolkit.gone
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.paddingStatusBar
import com.brirolin.base.toolkit.parse
import com.brirolin.base.toolkit.visible
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.feature.device.binding.R
import com.brirolin.feature.device.binding.databinding.ActivityBindingDevicePrepareBinding
import com.brirolin.feature.device.binding.type.BindingDeviceGroup
import com.brirolin.module.base.ui.architecture.LifecycleComponentsActivity
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

class DeviceBindingPrepareActivity : LifecycleComponentsActivity() {

    private companion object {

        private const val TAG = "_DeviceBinding__DeviceBindingPrepareActivity_"

    }

    private lateinit var binding: ActivityBindingDevicePrepareBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightStatusBar(this, true)
        StatusNavUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.basic_color_secondary_1))
        // Android only accepts window features before content is added, so this must run ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = ActivityBindingDevicePrepareBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        binding.root.paddingStatusBar()

        intent.getStringExtra("param_device_group")?.let { data ->
            val group = Gson().parse(data, BindingDeviceGroup::class.java)
            val guideTitle = group?.extra?.guideTitle
            // A missing extra, a null parse result, a null extra or an empty title all reach
            // finishOk with nothing shown.
            if (!TextUtils.isEmpty(guideTitle)) {
                configureUi(group)
            } else {
                finishOk()
            }
        } ?: run {
            finishOk()
        }
    }

    private fun configureUi(group: BindingDeviceGroup?) {
        binding.title.text = group?.extra?.guideTitle
        binding.top.leftIcon.onClicked { finishCancel() }

        val guideDesc = group?.extra?.guideDesc
        if (!TextUtils.isEmpty(guideDesc)) {
            // The isEmpty check above guarantees guideDesc is non-null here, and
            // LinkMovementMethod makes links in the HTML tappable.
            binding.desc.text = HtmlCompat.fromHtml(guideDesc!!, HtmlCompat.FROM_HTML_MODE_LEGACY)
            binding.desc.movementMethod = LinkMovementMethod.getInstance()
        }

        val guideImage = group?.extra?.guideImage
        if (TextUtils.isEmpty(guideImage)) {
            binding.image.gone()
        } else {
            binding.image.visible()
            binding.image.load(guideImage)
        }

        val guideCheckedText = group?.extra?.guideCheckedText
        // With no checkbox text the box is hidden but forced to checked, so the click handler
        // below still passes and next starts enabled.
        if (TextUtils.isEmpty(guideCheckedText)) {
            binding.checked.gone()
            binding.checked.isChecked = true
            binding.next.isEnabled = true
        } else {
            binding.checked.visible()
            binding.checked.text = guideCheckedText
            binding.checked.isChecked = false
            // Keeps next enabled only while the box is ticked.
            binding.checked.setOnCheckedChangeListener { _, isChecked -> binding.next.isEnabled = isChecked }
            binding.next.isEnabled = false
        }

        binding.next.onClicked {
            if (binding.checked.isChecked) {
                finishOk()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key, so finishCancel replaces the default back
        // handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishCancel()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }


}
