/*
 * Loads an image from a url or local path into an ImageView with Glide, turning caching off for
 * paths that start with "/". Loading is skipped when the context is an Activity that is finishing
 * or destroyed. The result arrives in a custom ViewTarget, which checks the Activity state again
 * before setting the drawable.
 */
package com.brirolin.base.image.load

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition

object Image {
    fun load(context: Context, iv: ImageView, url: String?) {
        // Null or empty input returns before any request, so the view keeps whatever drawable it
        // already shows.
        if (TextUtils.isEmpty(url)) {
            return
        }
        var isCache = true
        var strategy = DiskCacheStrategy.RESOURCE
        if (url!!.startsWith("/")) {
            strategy = DiskCacheStrategy.NONE
            isCache = false
        }
        val options = RequestOptions()
            .skipMemoryCache(!isCache)
            .diskCacheStrategy(strategy)
            .dontAnimate()

        // Stays false for any non-Activity context, so those contexts always load.
        var check = false
        if(context is Activity) {
            check = context.isFinishing || context.isDestroyed
        }
        if (!check) {
            Glide.with(context)
                .load(url)
                .thumbnail(0.5f)
                .apply(options)
                .into(object : ViewTarget<ImageView, Drawable?>(iv) {
                    override fun onResourceReady(
                        resource: Drawable, transition: Transition<in Drawable?>?
                    ) {
                        // Checked again because the load completes asynchronously, and the
                        // Activity may have closed after the request started.
                        var isDestroy = false
                        if(context is Activity) {
                            isDestroy = context.isFinishing || context.isDestroyed
                        }
                        if (!isDestroy) {
                            iv.setImageDrawable(resource)
                        }
                    }
                })
        }
    }
}
