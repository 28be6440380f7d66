package com.brirolin.ai.core.router.core

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * [RouterRequest.Builder] 建造者后的跳转请求对象
 *
 * @property context                   上下文
 * @property url                       目标 [Activity] 的 url 地址
 * @property params                    跳转参数。用于传递给目标 [Activity] 使用（[Activity.getIntent].extras 获取）
 * @property activityFlag              为目标 [Activity] 设置 startActivity 的 flag （[Intent.setFlags]）
 * @property activityEnterAnimation    入场动画（[Activity.overridePendingTransition]）
 * @property activityExitAnimation     出场动画（[Activity.overridePendingTransition]）
 * @property activityResultCallback    目标 [Activity] 返回时的结果回调（[Activity.onActivityResult]），会使用 fragment 代理
 */
class RouterRequest private constructor(
    val context: Context?,
    val url: String?,
    val params: Bundle,
    val activityFlag: Int,
    val activityEnterAnimation: Int,
    val activityExitAnimation: Int,
    val activityResultCallback: ActivityResultCallback? = null
) {

    /**
     * 路由请求 Builder建造者
     *
     * @property context                   上下文
     * @property url                       目标 [Activity] 的 url 地址
     * @property params                    跳转参数。用于传递给目标 [Activity] 使用（[Activity.getIntent].extras 获取）
     * @property activityFlag              为目标 [Activity] 设置 startActivity 的 flag （[Intent.setFlags]）
     * @property activityEnterAnimation    入场动画（[Activity.overridePendingTransition]）
     * @property activityExitAnimation     出场动画（[Activity.overridePendingTransition]）
     */
    class Builder internal constructor(private val context: Context) {
        /**
         * An empty url reaches launchInternal and matches no mapping, so the launch is dropped.
         */
        private var url = ""
        /**
         * One Bundle is shared by every param call and handed to the request without copying, so
         * later param calls still change it.
         */
        private val params: Bundle = Bundle()
        private var activityFlag: Int = 0
        private var activityEnterAnimation: Int = 0
        private var activityExitAnimation: Int = 0
        private var onActivityResultCallback: ActivityResultCallback? = null

        /**
         * 目标 [Activity] 返回时的结果回调（[Activity.onActivityResult]）
         *
         * @param action    action
         * @return
         */
        fun result(action: (ActivityResult) -> Unit) = this.apply {
            // Only the last result call is kept; a non-null callback sends launch through the
            // delegate fragment.
            onActivityResultCallback = object : ActivityResultCallback {
                override fun onActivityResult(ret: ActivityResult) {
                    action.invoke(ret)
                }
            }
        }

        /**
         * 为目标 [Activity] 设置 startActivity 的 flag （[Intent.setFlags]）
         *
         * @param activityFlag    activityFlag
         * @return
         */
        fun activityFlag(activityFlag: Int) = this.apply { this.activityFlag = activityFlag }

        /**
         * 入场动画（[Activity.overridePendingTransition]）
         *
         * @param activityEnterAnimation    activityEnterAnimation
         * @return
         */
        fun activityEnterAnimation(activityEnterAnimation: Int) =
            this.apply { this.activityEnterAnimation = activityEnterAnimation }

        /**
         * 出场动画（[Activity.overridePendingTransition]）
         *
         * @param activityExitAnimation    activityExitAnimation
         * @return
         */
        fun activityExitAnimation(activityExitAnimation: Int) =
            this.apply { this.activityExitAnimation = activityExitAnimation }

        /**
         * 目标 [Activity] 的 url 地址
         *
         * @param url    url
         * @return
         */
        fun to(url: String): Builder = this.apply { this.url = url }

        /**
         * 传递目标 [Activity] 参数（ [Activity.getIntent].extras ）
         *
         * @param bundle    bundle
         * @return
         */
        fun param(bundle: Bundle): Builder = this.apply { this.params.putAll(bundle) }

        /**
         * 传递参数，用来传递给目标 [Activity] 使用 （ [Activity.getIntent].extras ）
         *
         * @param key
         * @param value
         * @return
         */
        fun param(key: String, value: Byte) = this.apply { this.params.putByte(key, value) }

        /**
         * 传递参数，用来传递给目标 [Activity] 使用 （ [Activity.getIntent].extras ）
         *
         * @param key
         * @param value
         * @return
         */
        fun param(key: String, value: Char) = this.apply { this.params.putChar(key, value) }

        /**
         * 传递参数，用来传递给目标 [Activity] 使用 （ [Activity.getIntent].extras ）
         *
         * @param key
         * @param value
         * @return
         */
        fun param(key: String, value: Short) = this.apply { this.params.putShort(key, value) }

        /**
         * 传递参数，用来传递给目标 [Activity] 使用 （ [Activity.getIntent].extras ）
         *
         * @param key
         * @param value
         * @return
         */
        fun param(key: String, value: Float) = this.apply { this.params.putFloat(key, value) }

        /**
         * 传递参数，用来传递给目标 [Activity] 使用 （ [Activity.getIntent].extras ）
         *
         * @param key
         * @param value
         * @return
         */
        fun param(key: String, value: Double) = this.apply { this.params.putDouble(key, value) }

        /**
         * 传递参数，用来传递给目标 [Activity] 使用 （ [Activity.getIntent].extras ）
         *
         * @param key
         * @param value
         * @return
         */
        fun param(key: String, value: Int) = this.apply { this.params.putInt(key, value) }

        /**
         * 传递参数，用来传递给目标 [Activity] 使用 （ [Activity.getIntent].extras ）
         *
         * @param key
         * @param value
         * @return
         */
        fun param(key: String, value: CharSequence) =
            this.apply { this.params.putCharSequence(key, value) }

        /**
         * 传递参数，用来传递给目标 [Activity] 使用 （ [Activity.getIntent].extras ）
         *
         * @param key
         * @param value
         * @return
         */
        fun param(key: String, value: String) = this.apply { this.params.putString(key, value) }

        /**
         * 传递参数，用来传递给目标 [Activity] 使用 （ [Activity.getIntent].extras ）
         *
         * @param key
         * @param value
         * @return
         */
        fun param(key: String, value: Parcelable) =
            this.apply { this.params.putParcelable(key, value) }

        /**
         * 传递参数，用来传递给目标 [Activity] 使用 （ [Activity.getIntent].extras ）
         *
         * @param key
         * @param value
         * @return
         */
        fun param(key: String, value: Serializable) =
            this.apply { this.params.putSerializable(key, value) }

        /**
         * 传递参数，用来传递给目标 [Activity] 使用 （ [Activity.getIntent].extras ）
         *
         * @param key
         * @param value
         * @return
         */
        fun param(key: String, value: Array<Parcelable>) =
            this.apply { this.params.putParcelableArray(key, value) }

        /**
         * 传递参数，用来传递给目标 [Activity] 使用 （ [Activity.getIntent].extras ）
         *
         * @param key
         * @param value
         * @return
         */
        fun param(key: String, value: ArrayList<out Parcelable>) =
            this.apply { this.params.putParcelableArrayList(key, value) }

        /**
         * 发起跳转目标 [Activity]
         */
        fun launch() {
            // Each launch builds a new request from the current builder state, so the builder can
            // launch again.
            val request = RouterRequest(
                context = context,
                url = url,
                params = params,
                activityFlag = activityFlag,
                activityEnterAnimation = activityEnterAnimation,
                activityExitAnimation = activityExitAnimation,
                activityResultCallback = onActivityResultCallback
            )
            // Returns without any value or error; failures show only in the log.
            Router.launchInternal(request)
        }
    }
}
