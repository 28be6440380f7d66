/*
 * Halves the sample rate of one-byte-per-sample G.711 audio by keeping the even-indexed samples
 * and dropping the odd ones.
 */
package com.tg.data.media;

/**
 * Audio sample helpers for recording.
 */
public class AudioUtils {
    /** 16 kHz G.711 (one byte a sample) down to 8 kHz by keeping every other sample. */
    public static byte[] G711Resample16kTo8k(byte[] data) {
        if (data == null) {
            return null;
        }
        // An odd trailing byte is dropped, so 5 input bytes give 2 output samples.
        byte[] out = new byte[data.length / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = data[2 * i];
        }
        return out;
    }
}
