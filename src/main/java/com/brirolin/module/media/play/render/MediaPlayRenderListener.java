/*
 * Callbacks the older player raises while rendering: first frame shown, size change, and playback
 * start or stop.
 */
package com.brirolin.module.media.play.render;

/**
 * Render events of the older player.
 */
public interface MediaPlayRenderListener {

    void onVideoFirstFrameRendered();

    /**
     * @param sideways true when the view is turned 90 or 270 degrees, so width and height show swapped
     */
    void onVideoSizeChanged(int width, int height, boolean sideways);

    void onVideoPlayStateChanged(boolean started);
}
