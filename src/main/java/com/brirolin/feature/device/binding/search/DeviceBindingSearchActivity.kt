/*
 * Runs a timed device search screen. onCreate builds the list and calls startSearching, which arms
 * a one-shot timeout, starts a per-second countdown label and calls the search() hook that
 * subclasses fill in. Subclasses push results through refresh(), and the first non-empty result
 * clears both timers. A tapped row goes from the adapter to the listener and then to
 * onDeviceSelect, which returns the identity and finishes. onSearchTimeout is reached from the
 * timeout handler or the not-found view, and by default it only shows a dialog asking for an
 * override.
 */
package com.brirolin.feature.device.binding.search

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.content.Intent
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirolin.base.toolkit.clear
import com.brirolin.base.toolkit.finishOk
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.paddingStatusBar
import com.brirolin.base.toolkit.visible
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.base.ui.design.BasicDialogRequest
import com.brirolin.feature.device.binding.R
import com.brirolin.feature.device.binding.databinding.ActivityBindingDeviceSearchBinding
import com.brirolin.module.base.ui.architecture.LifecycleComponentsActivity
import com.tg.appcommon.android.TGLog

/**
 * @ClassName: DeviceBindingSearchActivity
 *
 * <ul>
 *     <li>负责管理设备搜索，并且响应用户的选择设备行为:{@link #onDeviceSelect onDeviceSelect()}</li>
 *     <li>子类需要重写 onSearchTimeout() ,在合适的时机调用父类该方法, 以便正确响应超时时间结束事件</li>
 *     <li>向使用者返回用户选择的设备:<pre>{@literal param_searched_device_identity -> 被选择设备的 identity(例如：扫描设备:可为 SCode,直连设备:直连 ID}</pre></li>
 * </ul>
 */
open class DeviceBindingSearchActivity : LifecycleComponentsActivity() {

    companion object {
        @Deprecated("")
        private const val SEARCH_DEVICE_TIMEOUT = 90

        @Deprecated("")
        private const val TAG = "_DeviceBinding_DeviceBindingSearchActivity_"

        @Deprecated("")
        private const val ONE_SECOND = 1000L
    }

    /**
     * Two main-thread handlers let the timeout and the countdown be cleared separately; refresh
     * and onDestroy clear both.
     */
    private val timeoutHandler: Handler = Handler(Looper.getMainLooper())
    private val countDownHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Seconds left for the label, reset by startSearching. It is decremented before display, so
     * the first value shown is one less than the timeout.
     */
    private var timeLeft = SEARCH_DEVICE_TIMEOUT
    protected lateinit var binding: ActivityBindingDeviceSearchBinding
    private lateinit var listAdapter: DeviceSearchAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightStatusBar(this, true)
        StatusNavUtils.setStatusBarColor(
            this,
            ContextCompat.getColor(this, R.color.basic_color_secondary_1)
        )

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = ActivityBindingDeviceSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        binding.root.paddingStatusBar()
        listAdapter = DeviceSearchAdapter(createOnSelectedListener())
        binding.list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.list.adapter = listAdapter
        // Lets the user end the search early through the same method the timeout calls.
        binding.deviceNotFound.onClicked { onSearchTimeout() }
        startSearching()
    }

    private fun startSearching() {
        timeLeft = SEARCH_DEVICE_TIMEOUT

        // Both handlers are cleared before posting, so callbacks from an earlier start are not
        // left next to the new ones.
        timeoutHandler.clear()
        countDownHandler.clear()
        // The timeout fires once after 90 × 1000 ms, separately from the countdown.
        timeoutHandler.postDelayed({ onSearchTimeout() }, ONE_SECOND * SEARCH_DEVICE_TIMEOUT)

        search()
        countDown()
    }

    private fun countDown() {
        // Trace from 90: the first call shows 89 and each later second shows one less. The call
        // that reaches 0 switches to the plain label and posts nothing more, about a second before
        // the timeout.
        timeLeft--
        if (timeLeft > 0) {
            binding.searchText.text = "正在搜索设备(${timeLeft})"
            countDownHandler.postDelayed({ countDown() }, ONE_SECOND)
        } else {
            binding.searchText.text = "正在搜索设备..."
            countDownHandler.clear()
        }
    }

    /**
     * 供[onCreate]调用开始搜索
     */
    protected open fun search() {}

    protected open fun shouldShowDeviceNotFound(): Boolean {
        return true
    }


    /**
     * 由子类在合适的时机重写并调用当前方法 以便正确响应超时时间结束事件
     */
    protected open fun onSearchTimeout() {
        BasicDialogRequest(this).apply {
            setTitle("需要重载")
            setMessage("子类需要重载\"onSearchTimeout()\"进行超时处理")
            setPositiveText("好的")
            show()
        }
    }

    /**
     * 由子类调用，刷新列表
     */
    protected fun refresh(result: List<SearchedDevice>) {
        // An empty result only empties the list, and the timers keep running, so the timeout can
        // still fire.
        if (result.isNotEmpty()) {
            binding.list.visible()
            timeoutHandler.clear()
            binding.searchText.text = "正在搜索设备..."
            countDownHandler.clear()
        }
        listAdapter.refresh(result)
    }

    private fun createOnSelectedListener(): OnSearchedDeviceSelected {
        return object : OnSearchedDeviceSelected {
            override fun onSelected(device: SearchedDevice) {
                onDeviceSelect(device.identity)
            }
        }
    }

    /**
     * 被选择的设备 identity：如果是局域网搜索，对应的 identity 为 SCode, 如果是直连设备，对应的 identity 为直连 ID (IOT ID))
     */
    protected fun onDeviceSelect(identity: String) {
        // The identity goes back under this extra key, and the intent is handed to finishOk for
        // the caller to read.
        TGLog.i(TAG, "[onDeviceSelect] identity = $identity")
        val data = Intent()
        data.putExtra("param_searched_device_identity", identity)
        finishOk(data)
    }

    override fun onDestroy() {
        super.onDestroy()
        timeoutHandler.clear()
        countDownHandler.clear()
    }


}
