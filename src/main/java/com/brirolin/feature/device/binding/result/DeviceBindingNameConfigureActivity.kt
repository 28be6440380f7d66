/*
 * Lets the user name a device that has just been bound, then leaves for the device home screen. In
 * onCreate the screen fires two independent requests: one sends the phone's time zone to the
 * device, and one looks up the device type, which in turn loads the suggested names. Tapping a
 * suggestion fills the name field. The field's text decides whether the next button is enabled,
 * and next posts the rename. Every exit goes through launchHome: next, the top bar's back icon and
 * the hardware back key.
 */
package com.brirolin.feature.device.binding.result

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.Window
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.brirolin.ai.core.router.core.Router
import com.brirolin.base.toolkit.DateUtil
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.base.toolkit.SystemConfigureUtils
import com.brirolin.base.toolkit.finishOk
import com.brirolin.base.toolkit.invisible
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.paddingStatusBar
import com.brirolin.core.backend.service.request.Http
import com.brirolin.feature.device.binding.R
import com.brirolin.feature.device.binding.databinding.ActivityBindingDeviceNameConfigureBinding
import com.brirolin.module.add.query.DeviceTypeQuery
import com.brirolin.module.base.ui.architecture.LifecycleComponentsActivity
import com.tg.appcommon.android.TGLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.TimeZone

class DeviceBindingNameConfigureActivity : LifecycleComponentsActivity() {
    companion object {
        @Deprecated("这是旧版本兼容性的字段")
        private const val TAG = "_DeviceBinding_DeviceBindingNameConfigureActivity_"

        @Deprecated("这是旧版本兼容性的字段")
        private const val REMOTE_API_NAME_LIST = "/app/device/namelist"

        @Deprecated("这是旧版本兼容性的字段")
        private const val REMOTE_API_NAME_MODIFY = "/device/alter"

        @Deprecated("这是旧版本兼容性的字段")
        private const val REMOTE_API_SET_DEVICE_TIMEZONE = "/device/set_timezone"

        @Deprecated("这是旧版本兼容性的字段")
        private const val DELAY_ON_POST_BROADCAST = 200L
    }

    /**
     * Set from the launching intent, or empty if the extra is absent. It is sent with the type
     * lookup, the name list and the rename, and it is the payload of the bound broadcast.
     */
    private var deviceUuid = ""
    /**
     * Used only by the time zone request.
     */
    private var deviceId = ""
    /**
     * Stays empty unless the type lookup succeeds, so the name list may be requested with an empty
     * device_type.
     */
    private var deviceType = ""
    private lateinit var binding: ActivityBindingDeviceNameConfigureBinding
    private lateinit var listAdapter: NameListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.setLightStatusBar(this, true)
        StatusNavUtils.setStatusBarColor(
            this,
            ContextCompat.getColor(this, R.color.basic_color_secondary_1)
        )

        requestWindowFeature(Window.FEATURE_NO_TITLE)

        deviceUuid = intent.getStringExtra("param_device_uuid") ?: ""
        deviceId = intent.getStringExtra("param_device_id") ?: ""

        val binding = ActivityBindingDeviceNameConfigureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        binding.root.paddingStatusBar()
        this.binding = binding

        // Leaving by the back icon skips the rename but still runs the full exit: the broadcast,
        // finish and navigation to device home.
        binding.top.leftIcon.onClicked {
            launchHome()
        }

        // Picking a suggestion only fills the field. The TextWatcher below then enables next, and
        // nothing is submitted until next is tapped.
        listAdapter = NameListAdapter(object : NameListAdapter.OnItemSelectedListener {
            override fun onSelected(name: String) {
                binding.deviceName.setText(name)
            }
        })

        binding.list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.list.adapter = listAdapter
        // The suggestion list is hidden when the system is not Chinese, but names are still
        // fetched and loaded into the adapter.
        if (false == SystemConfigureUtils.isChinese(this)) {
            binding.list.invisible()
        }

        binding.deviceName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // The button is enabled only for non-blank input. For example, "  " trims to "" and
            // leaves next disabled. The state before the first edit comes from the layout.
            override fun afterTextChanged(p0: Editable?) {
                binding.next.isEnabled =
                    false == TextUtils.isEmpty(binding.deviceName.text.toString().trim())
            }
        })

        binding.next.onClicked {
            val name = binding.deviceName.text.toString().trim()
            // Checks the trimmed text again on click, so a blank name is never submitted, whatever
            // the button's enabled state is.
            if (TextUtils.isEmpty(name)) {
                return@onClicked
            }
            submitDeviceName(name)
        }

        // These requests run in parallel and neither waits for the other. The time zone result is
        // only logged, so a failure does not block naming.
        configureDeviceTimezone()

        queryDeviceType()
    }

    private fun configureDeviceTimezone() {
        // "zone" carries the default TimeZone ID, and "time" carries whatever DateUtil.getTimeZone
        // returns.
        val timezoneId = TimeZone.getDefault().id
        val timezone = DateUtil.getTimeZone()

        Http.create()
            .path(REMOTE_API_SET_DEVICE_TIMEZONE)
            .param("device_id", deviceId)
            .param("time", timezone)
            .param("zone", timezoneId)
            .post()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                TGLog.i(TAG, "[configureDeviceTimezone][response] $response")
            }, { error ->
                TGLog.i(TAG, "[configureDeviceTimezone][error] $error")
            })
    }

    /**
     * All three outcomes go on to queryBuiltinNames. This means suggestions are requested even
     * when the type is unknown, with deviceType still empty.
     */
    private fun queryDeviceType() {
        DeviceTypeQuery.create().request(deviceUuid, object : DeviceTypeQuery.Callback {
            override fun onSuccess(deviceType: String) {
                this@DeviceBindingNameConfigureActivity.deviceType = deviceType
                queryBuiltinNames()
            }

            override fun onUuidNotFound() {
                queryBuiltinNames()
            }

            override fun onError(code: Int, message: String) {
                queryBuiltinNames()
            }
        })
    }

    /**
     * Both success and error end in launchHome. A non-success response or a failure shows a long
     * toast with the message, and the screen closes either way, so there is no retry here.
     */
    private fun submitDeviceName(newName: String) {
        Http.create().path(REMOTE_API_NAME_MODIFY).param("uuid", deviceUuid).param("name", newName)
            .post().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                TGLog.i(TAG, "[submitDeviceName] ")
                if (!it.isSuccess) {
                    Toast.makeText(this, it.message, Toast.LENGTH_LONG).show()
                }
                launchHome()
            }, {
                TGLog.i(TAG, "[queryBuiltinNames] error $it")
                Toast.makeText(this, it.message, Toast.LENGTH_LONG).show()
                launchHome()
            })
    }

    /**
     * A broadcast carrying the UUID is posted on the main looper to run 200 ms later. The activity
     * is then finished, and the router opens device home with NEW_TASK and CLEAR_TOP. Each call
     * posts its own broadcast, so calling it twice sends two.
     */
    private fun launchHome() {
        Handler(Looper.getMainLooper()).postDelayed({
            val intent = Intent("com.brirolin.feature.device.binding.ACTION_DEVICE_BOUND")
            intent.putExtra("param_device_uuid", deviceUuid)
            this@DeviceBindingNameConfigureActivity.sendBroadcast(intent)
            TGLog.i(TAG, "[launchHome] broadcast ACTION_DEVICE_BOUND sent")
        }, DELAY_ON_POST_BROADCAST)
        finishOk()

        // 跳转到设备管理中心首页
        Router.from(this)
            .to("router://brirolin-ai/device/home")
            .activityFlag(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .launch()
        TGLog.i(TAG, "[launchHome] done")
    }

    /**
     * The response is parsed as a list of strings, and the result goes straight to the adapter
     * even if it is null. An error is only logged, and the list keeps whatever it held before.
     */
    private fun queryBuiltinNames() {
        Http.create()
            .path(REMOTE_API_NAME_LIST)
            .param("uuid", deviceUuid)
            .param("device_type", deviceType)
            .post()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val type = object : TypeToken<List<String>?>() {}.type
                val data: List<String>? = response.parse(type)
                TGLog.i(TAG, "[queryBuiltinNames] success $data")
                listAdapter.refresh(data)
            }, { error ->
                TGLog.i(TAG, "[queryBuiltinNames] error $error")
            })
    }

    /**
     * The hardware back key takes the same exit as the back icon. It returns true so the default
     * back handling does not also run.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (KeyEvent.KEYCODE_BACK == keyCode) {
            launchHome()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
}
