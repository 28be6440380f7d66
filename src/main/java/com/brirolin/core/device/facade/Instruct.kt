package com.brirolin.core.device.facade

import android.os.Handler
import android.os.Looper
import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.TGLog
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * The instruction (IOCTRL command) channel of a [DeviceFacade]: `create(id)` builds one request,
 * `observeOnReceive` sees every reply the device sends.
 *
 * A request is answered by the first reply whose id is the request id + 1 (the device's reply
 * convention) or the request id itself (replies that reuse it), or by an error reply (id 1) naming
 * the request; with none before the timeout it gets an error. Answers are delivered on the main
 * thread.
 */
class Instruct internal constructor(private val facade: DeviceFacade) {

    private val receiveObservers = CopyOnWriteArraySet<Consumer<Instruction>>()
    private val pending = CopyOnWriteArrayList<Builder>()

    fun create(id: Int): Builder = Builder(id)

    fun observeOnReceive(consumer: Consumer<Instruction>) {
        receiveObservers.add(consumer)
    }

    fun unObserveOnReceive(consumer: Consumer<Instruction>) {
        receiveObservers.remove(consumer)
    }

    /** Every reply from the camera comes through here (called by the facade). */
    fun onReceive(type: Int, data: ByteArray?) {
        TGLog.i(TAG, "[${facade.deviceId}][onReceive] type = $type, size = ${data?.size ?: 0}")
        val error = if (type == ERROR_REPLY) AVIOCTRLDEFs.Tcis_ErrorResp(data) else null
        for (request in pending) {
            if (error != null && error.cmd == request.id) {
                request.complete(Resp.error(error.err, "device error ${error.err} for ${request.id}"))
                break
            }
            if (type == request.id + 1 || type == request.id) {
                request.complete(Resp.success(data))
                break
            }
        }
        val instruction = Instruction(type, data)
        for (observer in receiveObservers) {
            observer.accept(instruction)
        }
    }

    /** Fails every request still waiting, e.g. when the connection is closed. */
    fun cancelAll(message: String) {
        for (request in pending) {
            request.complete(Resp.error(ERROR_NOT_CONNECTED, message))
        }
    }

    inner class Builder internal constructor(val id: Int) {
        private var data: ByteArray = ByteArray(0)
        private var timeoutMs: Long = DEFAULT_TIMEOUT_MS
        private var ignoreResponse = false
        private var consumer: Consumer<Resp<ByteArray>>? = null
        private var timeoutFuture: ScheduledFuture<*>? = null

        fun data(data: ByteArray): Builder {
            this.data = data
            return this
        }

        fun timeout(timeoutMs: Long): Builder {
            this.timeoutMs = timeoutMs
            return this
        }

        /** Sends without waiting: the consumer is answered as soon as the command is queued. */
        fun ignoreResponse(): Builder {
            this.ignoreResponse = true
            return this
        }

        fun send(consumer: Consumer<Resp<ByteArray>>) {
            val camera = facade.cameraDoNotUseMe
            if (camera == null || !facade.connected()) {
                TGLog.i(TAG, "[${facade.deviceId}][send] $id not connected")
                consumer.accept(Resp.error(ERROR_NOT_CONNECTED, "device not connected"))
                return
            }
            TGLog.i(TAG, "[${facade.deviceId}][send] $id, size = ${data.size}, ignoreResponse = $ignoreResponse")
            if (ignoreResponse) {
                camera.sendIOCtrl(id, data)
                consumer.accept(Resp.success(null))
                return
            }
            this.consumer = consumer
            pending.add(this)
            timeoutFuture = timer.schedule({
                complete(Resp.error(ERROR_TIMEOUT, "instruction $id timeout"))
            }, timeoutMs, TimeUnit.MILLISECONDS)
            camera.sendIOCtrl(id, data)
        }

        /** The same request with the reply payload typed as [T] by the caller; a payload that is no [T] is an error. */
        @Suppress("UNCHECKED_CAST")
        @JvmName("sendAs")
        inline fun <reified T> send(consumer: Consumer<Resp<T>>) {
            send(Consumer<Resp<ByteArray>> {
                consumer.accept(if (it.data == null || it.data is T) it as Resp<T> else Resp.error(ERROR_WRONG_TYPE, "reply of $id is no ${T::class.java.simpleName}"))
            })
        }

        internal fun complete(resp: Resp<ByteArray>) {
            if (!pending.remove(this)) {
                return
            }
            timeoutFuture?.cancel(false)
            // Screens take the answer straight into their views.
            consumer?.let { mainHandler.post { it.accept(resp) } }
        }
    }

    companion object {
        const val TAG = "DeviceInstruct_"
        const val DEFAULT_TIMEOUT_MS = 10_000L
        const val ERROR_NOT_CONNECTED = -1
        const val ERROR_TIMEOUT = -2
        const val ERROR_WRONG_TYPE = -3
        private const val ERROR_REPLY = 1

        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        private val timer = Executors.newSingleThreadScheduledExecutor { r ->
            Thread(r, "device-instruct-timeout").apply { isDaemon = true }
        }
    }
}
