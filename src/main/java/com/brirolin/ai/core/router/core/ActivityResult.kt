package com.brirolin.ai.core.router.core

import android.content.Intent

/**
 * 用于目标 [Activity] 返回给 [RouterRequest.Builder.result] 使用
 *
 * @property requestCode
 * @property resultCode   目标 [Activity] 配置的结果码（ [Activity.setResult]）
 * @property data         目标 [Activity] 返回的数据（[Activity.setResult]）
 */
data class ActivityResult(
    val requestCode: Int, val resultCode: Int = Int.MAX_VALUE, val data: Intent? = null
)
