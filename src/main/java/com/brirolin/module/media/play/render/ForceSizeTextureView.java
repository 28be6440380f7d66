/*
 * The setters only store the sizes and do not request a layout, so a new size applies at the next
 * measure pass.
 */
package com.brirolin.module.media.play.render;

import android.content.Context;
import android.view.TextureView;

/**
 * A TextureView that measures to the size set on it (the video's fitted size) instead of its
 * layout parameters; with no size set it measures as usual.
 */
public class ForceSizeTextureView extends TextureView {
    private int customWidth = 0;
    private int customHeight = 0;

    public ForceSizeTextureView(Context context) {
        super(context);
    }

    public void setCustomWidth(int width) {
        this.customWidth = width;
    }

    public void setCustomHeight(int height) {
        this.customHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sizes must be positive. Setting only one, such as width 640 with height 0, falls
        // back to normal measuring. A forced size ignores the parent's measure specs.
        if (customWidth > 0 && customHeight > 0) {
            setMeasuredDimension(customWidth, customHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
