/*
 * Helpers that hand blocks to TGThreadPool's execute methods and wrap Handler and Gson calls.
 * There are also small checks for empty strings and the current time.
 */
@file:JvmName("KtUtilsKt")

package com.brirolin.base.toolkit

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson

inline fun ui(crossinline block: () -> Unit) {
    TGThreadPool.executeOnUiThread { block.invoke() }
}

inline fun background(crossinline block: () -> Unit) {
    TGThreadPool.execute { block.invoke() }
}

inline fun bg(crossinline block: () -> Unit) {
    TGThreadPool.execute { block.invoke() }
}

/**
 * Any Throwable thrown by the block is swallowed inside the submitted lambda, so a failure gives
 * no signal to the caller.
 */
inline fun bgCatching(crossinline block: () -> Unit) {
    TGThreadPool.execute { try {
        block.invoke()
    } catch (t: Throwable) {}
    }
}

/**
 * A trailing lambda such as ui { } resolves to the overload without a delay. The delay is used
 * only when the block is passed in parentheses, as in ui({ ... }, 300).
 */
inline fun ui(crossinline block: () -> Unit, delayTime: Long = 0) {
    TGThreadPool.executeOnUiThreadDelayed({ block.invoke() }, delayTime)
}

/**
 * A null token removes every pending callback and message on this Handler.
 */
inline fun Handler.clear() = removeCallbacksAndMessages(null)

inline fun mainHandler() = Handler(Looper.getMainLooper())

/**
 * Malformed JSON, or a type mismatch, yields null instead of an exception.
 */
inline fun <T> Gson.parse(data: String, clazz: Class<T>): T?
        = try { this.fromJson(data, clazz) } catch (t: Throwable) {
    null
}

inline fun String?.empty(): Boolean = this == null || this.isEmpty()

inline fun now(): Long = System.currentTimeMillis()
