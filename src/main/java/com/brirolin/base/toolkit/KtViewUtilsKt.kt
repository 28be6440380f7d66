/*
 * View helpers that set visibility, pass the clicked view to a lambda, and pad the top by the
 * status bar height from StatusBarUtil.
 */
@file:JvmName("KtViewUtilsKt")

package com.brirolin.base.toolkit

import android.view.View

inline fun View.gone() {
    visibility = View.GONE
}

inline fun View.invisible() {
    visibility = View.INVISIBLE
}

inline fun View.visible() {
    visibility = View.VISIBLE
}

inline fun View.isVisible() = visibility == View.VISIBLE

inline fun View.onClicked(crossinline block: (v: View) -> Unit) {
    setOnClickListener { v -> block.invoke(v) }
}

/**
 * Replaces all existing padding, so left, right and bottom become 0.
 */
inline fun View.paddingStatusBar() {
    setPadding(0, StatusBarUtil.getStatusBarHeight(), 0, 0)
}
