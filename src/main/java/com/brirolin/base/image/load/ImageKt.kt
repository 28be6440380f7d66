/*
 * Extension form of Image.load that passes the view's own context.
 */
@file:JvmName("ImageKt")

package com.brirolin.base.image.load

import android.widget.ImageView

fun ImageView.load(url: String?) {
    Image.load(context, this, url)
}
