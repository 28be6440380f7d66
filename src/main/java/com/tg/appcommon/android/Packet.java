/*
 * Static helpers that convert between ints or shorts and their little-endian bytes. None of them
 * check array bounds, so callers must pass enough bytes.
 */
package com.tg.appcommon.android;

/**
 * Little-endian packing of the device protocol's integers.
 */
public class Packet {
    /** The array's bytes, up to four, as a little-endian int (a one-byte array gives that byte). */
    public static int byteArrayToInt_Little(byte[] b) {
        int value = 0;
        // Walks from the highest byte down, shifting left each time: {0x01, 0x02} gives 0x0201 =
        // 513. Bytes past the fourth are ignored, and an empty array gives 0.
        for (int i = Math.min(b.length, 4) - 1; i >= 0; i--) {
            value = value << 8 | (b[i] & 0xFF);
        }
        return value;
    }

    public static int byteArrayToInt_Little(byte[] b, int from) {
        return (b[from] & 0xFF) | (b[from + 1] & 0xFF) << 8 | (b[from + 2] & 0xFF) << 16 | (b[from + 3] & 0xFF) << 24;
    }

    public static byte[] intToByteArray_Little(int value) {
        // 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}.
        return new byte[]{(byte) value, (byte) (value >>> 8), (byte) (value >>> 16), (byte) (value >>> 24)};
    }

    public static short byteArrayToShort_Little(byte[] b, int from) {
        // The result is signed; callers who want 0-65535 mask it with 0xFFFF, as STimeDay does.
        return (short) ((b[from] & 0xFF) | (b[from + 1] & 0xFF) << 8);
    }

    public static byte[] shortToByteArray_Little(short value) {
        return new byte[]{(byte) value, (byte) (value >>> 8)};
    }

    public static byte byteArrayToByte_Little(byte[] b, int from) {
        // A single byte has no order, so it is returned unchanged.
        return b[from];
    }
}
