/*
 * Decodes from the start of in by passing offset 0 to G711A.decode; out must hold len samples.
 */
package com.tg.data.media;

/**
 * G.711 A-law decoding into 16-bit samples, one sample per input byte.
 */
public class G711Code {

    /** Decodes len A-law bytes of in into out; returns the number of samples. */
    public static int G711aDecoder(short[] out, byte[] in, int len) {
        return G711A.decode(in, 0, len, out);
    }
}
