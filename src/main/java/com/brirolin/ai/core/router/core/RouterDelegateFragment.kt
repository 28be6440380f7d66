/*
 * A headless fragment starts the target for a result on behalf of its host activity and forwards
 * the result to a callback. The secondary constructor sets the intent, request code, callback and
 * animations. The first onAttach starts the intent, and onActivityResult wraps the returned values
 * into an ActivityResult. Retaining the instance keeps these fields and the started flag across
 * configuration changes. If the start throws, the callback still fires with the default result
 * code and null data.
 */
package com.brirolin.ai.core.router.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * 用于 RouterCore 作为代理 [Activity] 使用
 *
 * @property delegateIntent     用于代理 [Activity] 启动的 [Intent]
 * @property delegateRequestCode
 * @property delegateCallback
 */
internal class RouterDelegateFragment() : Fragment() {
    /**
     * Stays null when the framework creates the fragment through the no-arg constructor.
     */
    private var delegateIntent: Intent? = null
    private var delegateRequestCode: Int = 0
    private var delegateCallback: ActivityResultCallback? = null
    // 入场动画
    private var delegateEnterAnim: Int = 0
    // 出场动画
    private var delegateExitAnim: Int = 0
    /**
     * Guards against starting the target again when a retained instance attaches to a new
     * activity.
     */
    private var delegateStarted: Boolean = false

    constructor(
        delegateIntent: Intent,
        delegateRequestCode: Int,
        delegateCallback: ActivityResultCallback? = null,
        delegateEnterAnim: Int = 0,
        delegateExitAnim: Int = 0,
    ) : this() {
        this.delegateIntent = delegateIntent
        this.delegateRequestCode = delegateRequestCode
        this.delegateCallback = delegateCallback
        this.delegateEnterAnim = delegateEnterAnim
        this.delegateExitAnim = delegateExitAnim
    }

    private companion object {
        @Deprecated("")
        const val TAG = "RouterDelegateFragment"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs on the first attach only; a retained instance that attaches again does not start
        // the target a second time.
        if (!delegateStarted) {
            delegateStarted = true
            onAttachToContext()
        }
    }

    private fun onAttachToContext() {
        kotlin.runCatching {
            startActivityForResult(delegateIntent, delegateRequestCode, null)
            if (activity is Activity) {
                // Applied even when both ids are 0; 0 in overridePendingTransition means no
                // animation.
                activity?.overridePendingTransition(delegateEnterAnim, delegateExitAnim)
            }
        }.onFailure {
            //start failed.
            Router.log(TAG, "[onAttachToContext] start failed: ${it.message}")
            // Here the result has resultCode Int.MAX_VALUE and null data, which callers can tell
            // apart from a real result.
            delegateCallback?.onActivityResult(ActivityResult(delegateRequestCode))
        }
    }

    /**
     * 由于 Fragment 代理 Activity，防止屏幕旋转销毁
     * @param savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and with it the callback and started flag, when the host activity
        // is recreated.
        setRetainInstance(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Router.log(
            TAG,
            "[onActivityResult] requestCode = $requestCode, resultCode = $resultCode, data = $data"
        )
        // The requestCode passed in is the one received here, without checking it against
        // delegateRequestCode.
        delegateCallback?.onActivityResult(
            ActivityResult(
                requestCode = requestCode, resultCode = resultCode, data = data
            )
        )
    }
}
