/*
 * Static helpers that build the pieces of device setup: a random bind token, the JSON text
 * carrying the network, the user and the token, and a QR bitmap of any text, such as that JSON.
 */
package com.brirolin.module.add.wifi;

import android.graphics.Bitmap;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.security.SecureRandom;
import java.util.EnumMap;
import java.util.Map;

/**
 * What a device needs to join the home Wi-Fi and register for the user: the network, the user
 * and a one-time bind token the phone later asks the cloud about. Given as text or as a QR code
 * the device's camera reads.
 */
public class DeviceWiFiConfiguration {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String createBindToken() {
        StringBuilder token = new StringBuilder();
        // Each of the 16 digits comes from SecureRandom.nextInt(16) as one lowercase hex
        // character, which gives 64 random bits.
        for (int i = 0; i < 16; i++) {
            token.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return token.toString();
    }

    public static String createWiFiConfig(String ssid, String password, String userId, String bindToken) {
        JsonObject config = new JsonObject();
        // Gson escapes quotes and backslashes in the values, so any SSID or password yields valid
        // JSON.
        config.addProperty("ssid", ssid);
        config.addProperty("password", password);
        config.addProperty("user_id", userId);
        config.addProperty("bind_token", bindToken);
        return config.toString();
    }

    /** The content as a black-on-white QR code of the given size; null when it does not encode. */
    public static Bitmap createQrCode(String content, int width, int height) {
        if (content == null || content.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A margin of one module keeps the quiet zone narrow.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // One ARGB int per pixel, row by row: a 300 by 300 code needs 90,000 ints.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // The writer already scales the code to width by height, so each matrix cell
                    // maps to exactly one pixel, and set cells are black.
                    pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }
}
