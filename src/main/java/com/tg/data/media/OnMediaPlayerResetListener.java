/*
 * One callback; the channel number says which surface should be rebuilt.
 */
package com.tg.data.media;

/**
 * A decoder asks its owner to rebuild the render surface of a channel.
 */
public interface OnMediaPlayerResetListener {
    void onMediaPlayerReset(int channel);
}
