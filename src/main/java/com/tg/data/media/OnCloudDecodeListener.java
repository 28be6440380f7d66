/*
 * For each segment, onCloudDecodeFileStart comes once after decryption, then frames arrive in
 * stream order; onCloudDecodeFileError reports a decrypt or parse failure.
 */
package com.tg.data.media;

import com.tg.data.http.entity.AVFrames;

/** Frames and file events of {@link CloudDecodeThread}, called on its worker thread. */
public interface OnCloudDecodeListener {
    void onCloudDecodeAudioData(AVFrames avFrames);

    void onCloudDecodeVideoData(AVFrames avFrames);

    void onCloudDecodeFileError();

    void onCloudDecodeFileStart();
}
