/*
 * Audio and video arrive through separate callbacks, each carrying an AVFrames batch.
 */
package com.brirolin.module.media.source.api;

import com.tg.data.http.entity.AVFrames;

/**
 * Receives the frames a {@link MediaSource} produces.
 */
public interface MediaSourceDataListener {

    void onReceiveAudioFrames(AVFrames avFrames);

    void onReceiveVideoFrames(AVFrames avFrames);
}
