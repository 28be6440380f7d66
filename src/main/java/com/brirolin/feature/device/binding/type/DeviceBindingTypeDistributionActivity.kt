/*
 * Shows the child entries of one device group as a vertical list. It reads the group from the
 * param_device_group JSON extra, the same key that BindingDeviceGroup.launch fills. onCreate sets
 * up the status bar and layout before parsing that extra. If no child list is found, it shows an
 * error tip and calls finishCancel.
 */
package com.brirolin.feature.device.binding.type

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.brirolin.base.toolkit.finishCancel
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.paddingStatusBar
import com.brirolin.base.toolkit.parse
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.base.toolkit.Tips
import com.brirolin.feature.device.binding.R
import com.brirolin.feature.device.binding.databinding.ActivityBindingDeviceTypeDistributionBinding
import com.brirolin.module.base.ui.architecture.LifecycleComponentsActivity

class DeviceBindingTypeDistributionActivity : LifecycleComponentsActivity() {

    private companion object {
        @Deprecated("隐私规范")
        private const val TAG = "_DeviceBinding__DeviceBindingTypeDistributionActivity_"
    }

    private lateinit var binding: ActivityBindingDeviceTypeDistributionBinding

    private var listAdapter: DeviceGroupAdapter? = null
    /**
     * This is true when the parsed group has a non-empty name. In that case the screen's title
     * view is hidden and the value is passed on to the adapter.
     */
    private var independentBackground = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        StatusNavUtils.setStatusBarColor(
            this,
            ContextCompat.getColor(this, R.color.basic_color_secondary_1)
        )

        binding = ActivityBindingDeviceTypeDistributionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 隐藏默认ActionBar
        supportActionBar?.hide()
        binding.top.leftIcon.onClicked { finishCancel() }

        StatusBarUtil.setLightStatusBar(this, true)

        binding.root.paddingStatusBar()

        // 获取数据
        var flag:Boolean = false
        intent.getStringExtra("param_device_group")?.let { jsonStr ->
            val bean = Gson().parse(jsonStr, BindingDeviceGroup::class.java)
            // For example, a name of "" or null gives false, so the title stays visible.
            independentBackground = !TextUtils.isEmpty(bean?.name)
            binding.title.visibility = if (independentBackground) View.GONE else View.VISIBLE

            // An empty but non-null child list still counts as found, so the screen opens with no
            // rows instead of closing.
            bean?.child?.let { list ->
                flag = true

                listAdapter = DeviceGroupAdapter(list, independentBackground)

                binding.list.layoutManager = LinearLayoutManager(
                    this,
                    LinearLayoutManager.VERTICAL,
                    false
                )
                binding.list.adapter = listAdapter
            }
        }

        // The flag is still false here when the extra is missing, when parsing yields null, or
        // when the group has no child field.
        if (!flag) {
            Tips.show("ERROR: group data empty !")
            finishCancel()
        }
    }
}
