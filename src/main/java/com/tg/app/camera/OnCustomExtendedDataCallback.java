/*
 * Implementations receive raw bytes: commands as a type plus body, and frames as the unparsed
 * header plus body.
 */
package com.tg.app.camera;

/**
 * Vendor extended data: a type-2 command reply, or a codec-0 frame with flags 255.
 */
public interface OnCustomExtendedDataCallback {
    void onCommandExtendedData(int type, byte[] body);

    void onFrameExtendedData(byte[] header, byte[] body);
}
