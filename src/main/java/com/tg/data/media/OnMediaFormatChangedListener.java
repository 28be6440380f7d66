/*
 * Both decoders here fire it from their decoding path, once for each distinct size.
 */
package com.tg.data.media;

/**
 * The decoded picture's size is known or has changed (read it from the decoder).
 */
public interface OnMediaFormatChangedListener {
    void onMediaFormatChanged();
}
