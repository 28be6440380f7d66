/*
 * Contract for loading an image given a Context and an ImageLoader configuration.
 */
package com.dorberia.wirelesscamera.widget.imageloader;

import android.content.Context;

/**
 * 图片加载接口
 */
public interface BaseImageLoaderStrategy {
    void loadImage(Context context, ImageLoader config);
}
