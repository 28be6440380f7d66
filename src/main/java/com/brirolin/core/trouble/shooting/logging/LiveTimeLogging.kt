/*
 * Routes business log calls to TGLog and times events from their start call to their end call,
 * keyed by event name.
 */
package com.brirolin.core.trouble.shooting.logging

import android.os.SystemClock
import com.tg.app.util.BizLogWrapper
import com.tg.appcommon.android.TGLog
import java.util.concurrent.ConcurrentHashMap

/**
 * The business logger TGCore hands to BizLogWrapper: writes each business log line to the runtime
 * log under its type, and times events from their start to their end.
 */
object LiveTimeLogging : BizLogWrapper.Logger {

    private const val TAG = "LiveTimeLogging_"

    /**
     * Start times by event name. A second start before the end overwrites the first, and end
     * removes the entry, so each start is timed only once.
     */
    private val startTimes = ConcurrentHashMap<String, Long>()

    override fun uploadLogN(type: String, msg: String) {
        TGLog.i(TAG, "[$type] $msg")
    }

    override fun uploadEventStart(event: String) {
        startTimes[event] = SystemClock.elapsedRealtime()
        TGLog.i(TAG, "[$event] start")
    }

    /** The cost is -1 when no start of the event was logged. */
    override fun uploadEventEnd(event: String, props: String?) {
        val start = startTimes.remove(event)
        // elapsedRealtime is monotonic, so the cost is unaffected by wall-clock changes. A start
        // at 1000 and an end at 1350 log 350 ms.
        val cost = if (start == null) -1L else SystemClock.elapsedRealtime() - start
        TGLog.i(TAG, "[$event] end, cost = $cost ms, props = $props")
    }
}
