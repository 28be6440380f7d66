/*
 * Fired on the decode thread each time a segment finishes and leaves the queue empty.
 */
package com.tg.data.media;

/** Called when {@link CloudDecodeThread} has decoded every segment it was given. */
public interface OnCloudDecodeEmptyListener {
    void onCloudDecodeEmpty();
}
