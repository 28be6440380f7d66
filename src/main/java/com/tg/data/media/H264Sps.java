/*
 * size() scans for a start code and stops at the first NAL of type 7. It strips
 * emulation-prevention bytes into a fresh buffer and parses that buffer with a bit cursor. u, ue
 * and se read fixed-width, unsigned and signed Exp-Golomb fields and all advance the same bit
 * index, so parse() must read every field in exactly the order the syntax lists them. A truncated
 * SPS runs past the buffer, and size() turns that into null.
 */
package com.tg.data.media;

/**
 * Reads the picture size from the sequence parameter set (NAL type 7) of an Annex-B H.264
 * access unit (ITU-T H.264 7.3.2.1.1).
 */
final class H264Sps {
    private final byte[] rbsp;
    /**
     * Bit cursor into rbsp, most significant bit first; it only ever moves forward.
     */
    private int bit = 0;

    private H264Sps(byte[] rbsp) {
        this.rbsp = rbsp;
    }

    /** {width, height} of the first SPS in the frame, or null if it has none or it is cut. */
    static int[] size(byte[] frame) {
        for (int i = 0; i + 3 < frame.length; i++) {
            // Matches both 00 00 01 and 00 00 00 01; the i + 4 check ensures a header byte can
            // follow the four-byte form.
            boolean startCode = frame[i] == 0 && frame[i + 1] == 0
                    && (frame[i + 2] == 1 || (frame[i + 2] == 0 && i + 4 < frame.length && frame[i + 3] == 1));
            if (!startCode) {
                continue;
            }
            // nal indexes the NAL header byte, whose low five bits hold the type.
            int nal = frame[i + 2] == 1 ? i + 3 : i + 4;
            if (nal < frame.length && (frame[nal] & 0x1F) == 7) {
                try {
                    // Parsing starts after the one-byte NAL header.
                    return new H264Sps(unescape(frame, nal + 1)).parse();
                } catch (ArrayIndexOutOfBoundsException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /** The NAL payload from start up to the next start code, without emulation bytes. */
    private static byte[] unescape(byte[] data, int start) {
        // Sized for the worst case, then trimmed to n below.
        byte[] out = new byte[data.length - start];
        int n = 0;
        int zeros = 0;
        for (int i = start; i < data.length; i++) {
            int b = data[i] & 0xFF;
            // 00 00 03 drops the 03, so 00 00 03 01 in the stream becomes 00 00 01 in the payload.
            if (zeros >= 2 && b == 3) {
                zeros = 0;
                continue;
            }
            // 00 00 followed by 00 or 01 begins the next start code, so the payload ends there.
            if (zeros >= 2 && b <= 1) {
                break;
            }
            zeros = b == 0 ? zeros + 1 : 0;
            out[n++] = (byte) b;
        }
        byte[] result = new byte[n];
        System.arraycopy(out, 0, result, 0, n);
        return result;
    }

    private int u(int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            // bit >> 3 selects the byte, and 7 - (bit & 7) is the bit position counted from the
            // top.
            int b = (rbsp[bit >> 3] >> (7 - (bit & 7))) & 1;
            value = (value << 1) | b;
            bit++;
        }
        return value;
    }

    private int ue() {
        int zeros = 0;
        while (u(1) == 0) {
            zeros++;
        }
        // For bits 00101, two zeros are counted, then u(2) reads 01, giving 3 + 1 = 4.
        return (1 << zeros) - 1 + u(zeros);
    }

    private int se() {
        int k = ue();
        // Maps codes 1, 2, 3, 4 to 1, -1, 2, -2.
        return (k & 1) == 1 ? (k + 1) / 2 : -(k / 2);
    }

    private int[] parse() {
        int profile = u(8);
        u(16); // constraint flags, level
        ue(); // seq_parameter_set_id
        int chromaFormat = 1;
        // Only these profiles carry chroma format and scaling lists; every other profile keeps
        // chroma format 1 (4:2:0).
        if (profile == 100 || profile == 110 || profile == 122 || profile == 244 || profile == 44
                || profile == 83 || profile == 86 || profile == 118 || profile == 128 || profile == 138
                || profile == 139 || profile == 134 || profile == 135) {
            chromaFormat = ue();
            if (chromaFormat == 3) {
                u(1);
            }
            ue(); // bit_depth_luma
            ue(); // bit_depth_chroma
            u(1);
            if (u(1) == 1) {
                // There are 8 lists for chroma formats other than 3 and 12 for 4:4:4. The first
                // six are 4x4 lists of 16 entries, the rest 8x8 lists of 64.
                for (int i = 0; i < (chromaFormat != 3 ? 8 : 12); i++) {
                    if (u(1) == 1) {
                        skipScalingList(i < 6 ? 16 : 64);
                    }
                }
            }
        }
        ue(); // log2_max_frame_num
        int pocType = ue();
        // Which fields follow depends on the picture-order-count type; type 2 has none.
        if (pocType == 0) {
            ue();
        } else if (pocType == 1) {
            u(1);
            se();
            se();
            int cycle = ue();
            for (int i = 0; i < cycle; i++) {
                se();
            }
        }
        ue(); // max_num_ref_frames
        u(1);
        // Both dimensions are coded minus one, in units of 16-pixel macroblocks.
        int widthMbs = ue() + 1;
        int heightMapUnits = ue() + 1;
        int frameMbsOnly = u(1);
        if (frameMbsOnly == 0) {
            u(1);
        }
        u(1); // direct_8x8_inference
        int width = widthMbs * 16;
        // Interlaced streams (frameMbsOnly 0) count map units of two macroblock rows. For 1080p,
        // 68 units give 1088, and a bottom crop of 4 times cropY 2 removes 8, leaving 1080.
        int height = (2 - frameMbsOnly) * heightMapUnits * 16;
        if (u(1) == 1) {
            int left = ue();
            int right = ue();
            int top = ue();
            int bottom = ue();
            // Crop offsets are in chroma samples: doubled horizontally for 4:2:0 and 4:2:2,
            // doubled vertically for 4:2:0, and doubled again for interlaced.
            int cropX = chromaFormat == 0 || chromaFormat == 3 ? 1 : 2;
            int cropY = (chromaFormat == 1 ? 2 : 1) * (2 - frameMbsOnly);
            width -= (left + right) * cropX;
            height -= (top + bottom) * cropY;
        }
        return new int[]{width, height};
    }

    /**
     * Only moves the cursor and discards the values; once next reaches 0, no more deltas are read
     * for the rest of the list.
     */
    private void skipScalingList(int size) {
        int last = 8;
        int next = 8;
        for (int j = 0; j < size; j++) {
            if (next != 0) {
                next = (last + se() + 256) % 256;
            }
            last = next == 0 ? last : next;
        }
    }
}
