package com.tg.data.media;

/**
 * Marker for recording observers; the camera only stores it.
 */
public interface OnICameraRecordListener {
}
