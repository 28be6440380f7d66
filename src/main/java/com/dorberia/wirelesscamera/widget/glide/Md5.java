/*
 * Hashes text or bytes with MD5 and renders the 16-byte digest as 32 lowercase hex characters. On
 * any exception the stack trace is printed and null is returned. getFileName uses this hex string
 * as a file name, falling back to the current epoch-millisecond string when hashing fails.
 */
package com.dorberia.wirelesscamera.widget.glide;

import java.security.MessageDigest;

public class Md5 {

    private static final char hexDigits[] = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    public static String hexdigest(String text) {

        String result = null;

        try {

            // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
            // that charset.
            result = hexdigest(text.getBytes());
        } catch(Exception e) {

            e.printStackTrace();
        }

        return result;
    }

    public static String hexdigest(byte[] bs) {

        String result = null;

        try {

            MessageDigest md5 = MessageDigest.getInstance("Md5");
            md5.update(bs);
            byte temp[] = md5.digest();
            int len = temp.length;

            char str[] = new char[len * 2];
            int k = 0;

            for(int i = 0; i < len; i++) {

                byte byte0 = temp[i];
                // The byte is sign-extended to int before the shift, and the mask keeps only the
                // high nibble: 0xAB becomes 0xFFFFFFAB, >>> 4 gives 0x0FFFFFFA, and & 0x0f gives
                // 0xA, so 'a'; the next line yields 'b'.
                str[k++] = hexDigits[byte0 >>> 4 & 0x0f];
                str[k++] = hexDigits[byte0 & 0x0f];
            }

            result = new String(str);
        } catch(Exception e) {

            e.printStackTrace();
        }

        return result;
    }

    public static String getFileName(String text) {

        // A successful hash is computed twice; the timestamp fallback gives a name that differs on
        // each call, so a later lookup will not find it.
        return (hexdigest(text) == null) ? GetTimestamp.getTimestamp() : hexdigest(text);
    }
}
