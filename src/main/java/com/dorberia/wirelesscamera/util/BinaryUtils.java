/*
 * Static helpers that convert between ints, shorts, longs, byte arrays, hex strings, binary
 * strings and BCD, plus a CRC-16 and a simple checksum, and MAC string formatting. Byte order
 * differs by method: int2BytesByLH and shortToByte write the least significant byte first, and
 * byteArray2Int, byteArray2Int02 and byteToShort read that order back. byteToLong, bytesToLong and
 * longToByteArray are big-endian. bytesToLong clears and refills one shared static buffer on every
 * call, so it must not run on several threads at once.
 */
package com.dorberia.wirelesscamera.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class BinaryUtils {
    /**
     * Eight bytes is exactly one long, which is all bytesToLong ever reads from it.
     */
    private static ByteBuffer buffer = ByteBuffer.allocate(8);
    /****
     * 小端模式
     * int转4字节byte数组(低位在前)
     * @param res int值
     * @return 4字节byte数组
     */
    public static byte[] int2BytesByLH(int res) {
        // byteLen is the static field declared further down (4), and it is set when the class is
        // initialised. Byte i takes bits 8i to 8i+7, so 0x12345678 gives {0x78, 0x56, 0x34, 0x12}.
        byte[] targets = new byte[byteLen];
        for (int i = 0; i < byteLen; i++) {
            int offset = i;
            int target = (res >> (offset << 3)) & 0xFF;
            targets[i] = new Integer(target).byteValue();
        }
        return targets;
    }
    //byte[]转int
    public static int byteArray2Int(byte[] b) {
        // Copies b[3..0] into a[0..3], turning little-endian input into big-endian order before
        // combining. b needs at least 4 bytes, and any extra bytes are ignored. For example,
        // {0x78, 0x56, 0x34, 0x12} gives 0x12345678.
        byte[] a = new byte[byteLen];
        int i = byteLen - 1, j = 0;
        for (; i >= 0; i--, j++) { // 从b的尾部(即int值的最后位)开始复制
            a[j] = b[i];
        }
        int v0 = (a[0] & 0xff) << 24;
        int v1 = (a[1] & 0xff) << 16;// &0xff将byte值无差异转成int,
        int v2 = (a[2] & 0xff) << 8; // 避免java自动类型提升,
        int v3 = (a[3] & 0xff);// 因为byte最高位为符号位,而int不是
        // The four shifted fields never overlap, so adding them gives the same result as OR-ing
        // them.
        return v0 + v1 + v2 + v3;
    }
    /****
     * byteSize字节的小端模式转int
     * @param b 小端字节数组
     * @return int
     */
    public static int byteArray2Int02(byte[] b,int byteSize) {
        // This is the same reversal as byteArray2Int but for byteSize bytes. For example, byteSize
        // 2 with b = {0x34, 0x12} becomes a = {0x12, 0x34}, giving 0x12 << 8 plus 0x34, which is
        // 0x1234.
        byte[] a = new byte[byteSize];
        int i = byteSize - 1, j = 0;
        for (; i >= 0; i--, j++) { // 从b的尾部(即int值的最后位)开始复制
            a[j] = b[i];
        }
        int v = 0;
        for (int i1 = 0; i1 < byteSize; i1++) {
            int num = (a[i1] & 0xff) << (((byteSize - i1) - 1) * 8);
            v += num;
        }
        return v;
    }

    private static int byteLen = 4;

    /**
     * 将int强转为byte
     *
     * @param n
     * @return
     */
    public static byte intToByte(int n) {
        return (byte) n;
    }

    //    byte数组与int的相互转换
    public static int byteToInt(byte b) {
        // Returns the unsigned value 0 to 255, so (byte) 0xF0 gives 240 rather than -16.
        return b & 0xFF;
    }

    public static byte[] shortToByte(short s) {
        // Low byte first. Masking each shifted byte keeps a negative short's sign extension out of
        // the output, so 0x1234 gives {0x34, 0x12}.
        byte[] targets = new byte[2];
        int result = s;
        for (int i = 0; i < 2; i++) {
            int offset = i;
            int target = (result >> (offset << 3)) & 0xFF;
            targets[i] = new Integer(target).byteValue();
        }
        return targets;
    }

    public static short byteToShort(byte[] b) {
        short s = 0;
        // Inverse of shortToByte: b[0] is the low byte and b[1] the high byte.
        short s0 = (short) (b[0] & 0xff);// 最低位
        short s1 = (short) (b[1] & 0xff);
        s1 <<= 8;
        s = (short) (s0 | s1);
        return s;
    }

    public static String CRC16CCITT(String message, String encodeCode) throws UnsupportedEncodingException {
		// Processes bits most significant first, starting from 0xFFFF with polynomial 0x1021 and
		// no final XOR. Bits shifted above bit 15 build up in the int but are never tested, and
		// the mask below drops them.
		int CRC = 0x0000ffff;
		int POLYNOMIAL = 0x00001021;
		String result = null;
		byte[] bytes = message.getBytes(encodeCode);
		for (byte b : bytes) {
			for (int i = 0; i < 8; i++) {
				boolean bit = (((b >> (7 - i) & 1) == 1) ? true : false);
				boolean c15 = (((CRC >> 15 & 1) == 1) ? true : false);
				CRC <<= 1;
				if (c15 ^ bit)
					CRC ^= POLYNOMIAL;
			}
		}
		CRC &= 0x0000ffff;
		// Integer.toHexString pads nothing and uses lowercase, so a CRC of 0x0ABC comes back as
		// "abc".
		result = Integer.toHexString(CRC);
		return result;
	}
    //根据16进制字符串转化成byte数组
    public static byte[] hexStringToBytes(String hexString) {
        // Null or empty input returns null, not an empty array.
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        if (hexString.length() % 2 != 0) {
            // An odd length gets a leading zero, so "ABC" becomes "0ABC" and decodes to {0x0A,
            // 0xBC}.
            hexString = "0" + hexString;
        }
        // Uppercasing is needed because charToByte only finds uppercase hex digits.
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }
    public static byte charToByte(char c) {
        // The index is the digit's value, and any character outside 0-9 and A-F gives -1.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }
     //根据字节数组转化成16进制字符串
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input returns null. Otherwise each byte becomes two lowercase hex
        // characters.
        if (src == null || src.length <= 0) {
            return null;
        }

        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Single-digit values get a leading zero, so 0x0A becomes "0a" and the output length
            // stays twice the input length.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }
    //byte数组与long的相互转换
    public static long byteToLong(byte[] b) {
        // Reads b[0..3] big-endian into a non-negative long, so {0xFF, 0xFF, 0xFF, 0xFF} gives
        // 4294967295 rather than -1.
        return  (((long) b[0] & 0xffL) << 24)
                | (((long) b[1] & 0xffL) << 16) |
                (((long) b[2] & 0xffL) << 8) | (((long) b[3] & 0xffL));
    }

    public static long bytesToLong(byte[] bytes) {
        ((Buffer) buffer).clear();
        // bytes must hold exactly 8 values. More than 8 overflows the buffer on put, and fewer
        // leaves getLong short of data.
        buffer.put(bytes, 0, bytes.length);
        ((Buffer) buffer).flip();//need flip
        return buffer.getLong();
    }
    //将16进制字符串转换成二进制字符串
    public static String hexString2binaryString(String hexString) {
        // Null or odd-length input returns null. Each hex digit becomes 4 bits, so "A5" gives
        // "10100101".
        if (hexString == null || hexString.length() % 2 != 0) {
            return null;
        }
        String bString = "", tmp;
        for (int i = 0; i < hexString.length(); i++) {
            tmp = "0000";
            int hex = Integer.parseInt(hexString.substring(i, i + 1), 16);
            tmp = tmp + Integer.toBinaryString(hex);
            // Prefixing "0000" and keeping the last four characters pads each digit to 4 bits, so
            // 5 becomes "0000101" and then "0101".
            bString = bString + tmp.substring(tmp.length() - 4);
        }
        return bString;
    }
//将字符串转化为byte数组
    public static byte[] stringToBytes(String data) {
        // Uses the platform default charset, and byteToString below decodes with the same one.
        return data.getBytes();
    }
//将字节数组转化为字符串
    public static String byteToString(byte[] data) {
        return new String(data);
    }
    public static int Byte2Int(byte data) {
        return (data & 0x000000FF);
    }
    public static long connect(byte b1, byte b2) {
        // b1 is the low byte and b2 the high byte, both masked to unsigned, so b1 = 0x34 and b2 =
        // 0x12 give 0x1234.
        return (b2 << 8) & 0x0000FF00 | (b1) & 0x000000FF;
    }
//类型序号转换成对应的字节值
    public static byte getByte(int type) {
        // Types 1 to 12 map to type + 1 (0x02 to 0x0D), and any other value returns 0.
        byte byteNum = 0;
        switch (type) {
            case 1:
                byteNum = 0x02;
                break;
            case 2:
                byteNum = 0x03;
                break;
            case 3:
                byteNum = 0x04;
                break;
            case 4:
                byteNum = 0x05;
                break;
            case 5:
                byteNum = 0x06;
                break;
            case 6:
                byteNum = 0x07;
                break;
            case 7:
                byteNum = 0x08;
                break;
            case 8:
                byteNum = 0x09;
                break;
            case 9:
                byteNum = 0x0A;
                break;
            case 10:
                byteNum = 0x0B;
                break;
            case 11:
                byteNum = 0x0C;
                break;
            case 12:
                byteNum = 0x0D;
                break;
        }
        return byteNum;
    }
    /**
     * 校验和算法: 计算总和, 取反加1后求出低八位
     *
     * @param inData 校验的数据
     *
     * @return 计算的校验和
     */
    public static byte byteCheckSum(String inData) {
        // Null or empty input makes hexStringToBytes return null, and the loop below then throws a
        // NullPointerException.
        int sum = 0;
        //运算
        //[0]将inData拆分成数组
        byte[] bytes = BinaryUtils.hexStringToBytes(inData);

        //[1]累加数组的所有元素
        for (byte s : bytes) {
            // Bytes are added as signed values, so 0xFF counts as -1. The low eight bits of the
            // sum come out the same either way.
            sum += s;
        }

        //[2]取反之后加1
        int x = ~sum + 1;

        //取低八位
        return (byte) x;
    }

    /**
     * 方法功能：十进制数转换成bcd码
     *
     * @param dec
     *          待转换的10进制值
     * @return 返回bcd码值
     */
    public static int int2bcd(int dec) {
        // Values above eight digits return 0. Otherwise each decimal digit goes into its own 4-bit
        // nibble, from the ten-millions digit down, so 1234 gives 0x1234.
        if (dec > 99999999) {
            return 0;
        }

        int result;
        int modulus = 10000000;
        result = ((dec / modulus) << 28);
        dec = dec % modulus;
        modulus = modulus / 10;
        result += ((dec / modulus) << 24);
        dec = dec % modulus;
        modulus = modulus / 10;
        result += ((dec / modulus) << 20);
        dec = dec % modulus;
        modulus = modulus / 10;
        result += ((dec / modulus) << 16);
        dec = dec % modulus;
        modulus = modulus / 10;
        result += ((dec / modulus) << 12);
        dec = dec % modulus;
        modulus = modulus / 10;
        result += ((dec / modulus) << 8);
        dec = dec % modulus;
        modulus = modulus / 10;
        result += ((dec / modulus) << 4);
        dec = dec % modulus;
        modulus = modulus / 10;
        result += dec;
        return result;
    }

    /**
     * 方法功能：比较两个byte数组是否相同
     *
     * @param des
     *          需要比较的第一个数组
     * @param des2
     *          需要比较的第二个数组
     * @return 若内容相等,返回true,否则返回FALSE
     */
    public static boolean compareByte(byte[] des, byte[] des2) {
        // Both arrays must be non-null. Arrays of different lengths are unequal without checking
        // their content.
        if (des.length == des2.length) {
            for (int i = 0; i < des.length; i++) {
                if (des[i] != des2[i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 方法功能：MAC地址含：时去掉：，否则按两两加：
     */
    public static String getMac(String str) {
        // An empty or null string gives "". A string containing colons has all of them removed.
        // Otherwise the first 12 characters are split into six pairs joined by colons, so
        // "A1B2C3D4E5F6" becomes "A1:B2:C3:D4:E5:F6". Input shorter than 12 characters throws, and
        // extra characters are dropped.
        if (TextUtils.isEmpty(str)) {
            return "";
        } else if (str.contains(":")) {
            return str.replace(":", "");
        } else {
            String[] macs = new String[6];
            for (int i = 0; i <= 5; i++) {
                macs[i] = str.substring(i * 2, (i + 1) * 2);
            }
            String mac = macs[0];
            for (int i = 1; i < 6; i++) {
                mac = mac + ":" + macs[i];
            }
            return mac;
        }
    }

    //long的低4字节转成大端byte数组
    public static byte[] longToByteArray(long value) {
        // For values below 2^32 this is the inverse of byteToLong, so 0x12345678L gives {0x12,
        // 0x34, 0x56, 0x78}.
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}
