/*
 * Passes the new width and height directly, unlike the format-changed callback.
 */
package com.tg.data.media;

/**
 * The picture's aligned size changed.
 */
public interface OnMediaScaleChangedListener {
    void onMediaScaleChanged(int width, int height);
}
