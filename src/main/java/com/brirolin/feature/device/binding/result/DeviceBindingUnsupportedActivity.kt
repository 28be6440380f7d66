/*
 * Shows a screen saying that the requested binding method is not supported, naming the type that
 * came in the intent. The back button, the next button and the hardware back key all just finish
 * the activity through finishOk, and nothing else is requested or sent.
 */
package com.brirolin.feature.device.binding.result

import android.os.Bundle
import android.view.KeyEvent
import android.view.Window
import androidx.core.content.ContextCompat
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.base.toolkit.finishOk
import com.brirolin.base.toolkit.onClicked
import com.brirolin.feature.device.binding.R
import com.brirolin.feature.device.binding.databinding.ActivityBindingDeviceTypeUnsupportedBinding
import com.brirolin.module.base.ui.architecture.LifecycleComponentsActivity

class DeviceBindingUnsupportedActivity : LifecycleComponentsActivity() {
    private lateinit var binding: ActivityBindingDeviceTypeUnsupportedBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusNavUtils.setStatusBarColor(
            this,
            ContextCompat.getColor(this, R.color.basic_color_secondary_1)
        )

        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Defaults to an empty string when the extra is missing. In that case the message shows
        // empty quotes.
        val deviceType = intent.getStringExtra("param_bind_type") ?: ""

        val binding = ActivityBindingDeviceTypeUnsupportedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        binding.back.onClicked {
            finishOk()
        }

        binding.next.onClicked {
            finishOk()
        }

        // The raw type is wrapped in quotes inside a fixed Chinese message, so an unexpected value
        // appears exactly as it was passed.
        binding.desc.text = "不支持的配网方式: \"$deviceType\""
        this.binding = binding
    }

    /**
     * Back is consumed and handled like the two buttons. Every other key goes to the default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (KeyEvent.KEYCODE_BACK == keyCode) {
            finishOk()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
}
