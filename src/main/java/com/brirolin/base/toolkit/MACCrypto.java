/*
 * Computes an HMAC-MD5 tag with both the text and the key encoded as UTF-8, and returns its 16
 * bytes as 32 lower-case hex characters. A null data or key throws instead of giving a value.
 */
package com.brirolin.base.toolkit;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class MACCrypto {
    /** HMAC-MD5 of data under key, as lower-case hex. */
    public static String encodeMD5(String data, String key) throws NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = Mac.getInstance("HmacMD5");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
        byte[] digest = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
