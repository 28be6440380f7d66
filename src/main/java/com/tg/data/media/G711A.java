/*
 * linearToALaw compresses one 16-bit sample: it drops three low bits, finds the segment from
 * SEG_END, and keeps four mantissa bits. aLawToLinear expands a code back to the middle of its
 * step. encode reads little-endian byte pairs, and decode writes one short per input byte.
 */
package com.tg.data.media;

/**
 * G.711 A-law codec: 16-bit little-endian PCM in, one byte per sample out, and back.
 */
public class G711A {
    private static final int[] SEG_END = {0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF, 0x1FFF, 0x3FFF, 0x7FFF};

    /** Encodes len bytes of PCM from off into out; returns the number of bytes written. */
    public int encode(byte[] pcm, int off, int len, byte[] out) {
        // An odd trailing byte is ignored, and out must hold at least len / 2 bytes.
        int samples = len / 2;
        for (int i = 0; i < samples; i++) {
            // The low byte is masked so it stays unsigned, while the high byte keeps its sign, so
            // bytes 0x00, 0xFF give -256.
            short sample = (short) ((pcm[off + 2 * i] & 0xFF) | (pcm[off + 2 * i + 1] << 8));
            out[i] = linearToALaw(sample);
        }
        return samples;
    }

    static byte linearToALaw(short pcm) {
        int value = pcm >> 3;
        int mask;
        if (value >= 0) {
            mask = 0xD5;
        } else {
            mask = 0x55;
            // -value - 1 maps negatives onto the positive range without overflow, so -1 becomes 0
            // and -4096 becomes 4095.
            value = -value - 1;
        }
        int seg = 0;
        // Bounds are shifted by 3 because value has already lost three bits. For example, value
        // 100 is above 31 and 63 but not above 127, so seg is 2, the mantissa is (100 >> 2) & 0x0F
        // = 9, and aval is 0x29.
        while (seg < 8 && value > SEG_END[seg] >> 3) {
            seg++;
        }
        // A value past the last segment is clipped to the largest magnitude code.
        if (seg >= 8) {
            return (byte) (0x7F ^ mask);
        }
        int aval = seg << 4;
        aval |= seg < 2 ? (value >> 1) & 0x0F : (value >> seg) & 0x0F;
        return (byte) (aval ^ mask);
    }

    /** Decodes len A-law bytes from off into out; returns the number of samples written. */
    public static int decode(byte[] alaw, int off, int len, short[] out) {
        // out is filled from index 0 and must hold len shorts; off applies only to the input.
        for (int i = 0; i < len; i++) {
            out[i] = aLawToLinear(alaw[off + i]);
        }
        return len;
    }

    static short aLawToLinear(byte alaw) {
        // XOR with 0x55 undoes the even-bit inversion; after it, bit 7 set means a positive
        // sample.
        int value = (alaw ^ 0x55) & 0xFF;
        int t = (value & 0x0F) << 4;
        int seg = (value & 0x70) >> 4;
        if (seg == 0) {
            t += 8;
        } else if (seg == 1) {
            t += 0x108;
        } else {
            t += 0x108;
            // Example: seg 3 with mantissa 0 gives t = 0x108 = 264, and shifting left by 2 gives
            // 1056.
            t <<= seg - 1;
        }
        return (short) ((value & 0x80) != 0 ? t : -t);
    }
}
