/*
 * Activity helpers that set a result code, with optional data, and then finish, plus a check that
 * the Activity is neither destroyed nor finishing.
 */
@file:JvmName("KtActivityUtilsKt")

package com.brirolin.base.toolkit

import android.app.Activity
import android.content.Intent

inline fun Activity.finishCancel() {
    setResult(Activity.RESULT_CANCELED)
    finish()
}

inline fun Activity.finishOk() {
    setResult(Activity.RESULT_OK)
    finish()
}

inline fun Activity.finishOk(data: Intent) {
    setResult(Activity.RESULT_OK, data)
    finish()
}

inline fun Activity.valid(): Boolean = !isDestroyed && !isFinishing
