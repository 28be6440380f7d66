/*
 * A contract with no behaviour of its own. playType is a plain int, so a source must return one of
 * the listed constants for the decoders to recognise it.
 */
package com.brirolin.module.media.source.api;

/**
 * The older media-source API that {@link com.brirolin.module.media.play.combine.MediaPlayCombination}
 * plays: a source produces audio and video frames to one data listener between create() and
 * destroy(), and tells the decoders which kind of play it is.
 */
public interface MediaSource {

    void setMediaSourceDataListener(MediaSourceDataListener listener);

    void create();

    void destroy();

    void pause();

    void resume();

    /**
     * One of VideoDecoder.MEDIA_PLAY_TYPE_CLOUD, _LIVE or _SDCARD.
     */
    int playType();
}
