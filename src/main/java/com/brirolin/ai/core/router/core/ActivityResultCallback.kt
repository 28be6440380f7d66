package com.brirolin.ai.core.router.core

/**
 * 用于调用侧启动目标 [Activity] 结束后获取结果数据使用
 *
 */
fun interface ActivityResultCallback {
    /**
     * 目标 [Activity] 结束后获取结果数据回调
     *
     * @param ret 目标 [Activity] 返回数据
     */
    fun onActivityResult(ret: ActivityResult)
}
