/*
 * A one-method sink through which callers pass each statistics Request.
 */
package com.brirolin.iot.core.data.statistics

/** Takes statistics events; an implementation queues them and sends them in the background. */
interface Reporter {
    fun enqueue(request: Request)
}
