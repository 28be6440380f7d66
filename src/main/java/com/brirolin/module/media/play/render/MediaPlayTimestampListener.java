/*
 * A single callback that receives each played frame's timestamp.
 */
package com.brirolin.module.media.play.render;

/**
 * Timestamp of the main-channel video frame being played.
 */
public interface MediaPlayTimestampListener {

    void onTimestampUpdated(long timestamp);
}
