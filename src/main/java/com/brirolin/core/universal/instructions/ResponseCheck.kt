/*
 * Logs the reply and returns true only when there is a consumer and the reply succeeded, so a null
 * consumer means there is nothing to deliver.
 */
package com.brirolin.core.universal.instructions

import com.brirolin.core.data.structure.Resp
import com.tg.appcommon.android.TGLog

/** The common first look at a device reply: logs it and tells whether it is a success. */
object ResponseCheck {
    fun check(consumer: Any?, consumerName: String, prefix: String, resp: Resp<*>, tag: String): Boolean {
        TGLog.i(tag, "$prefix$resp ($consumerName)")
        return consumer != null && resp.success
    }
}
