/*
 * Turns the string "Rotation" entry of a device ability map into degrees, accepting only the three
 * non-zero quarter turns.
 */
package com.brirolin.module.media.play.decoration;

import android.text.TextUtils;

import com.tg.appcommon.android.TGLog;

import java.util.Map;

/**
 * How far (clockwise degrees) a device's picture is turned, from its ability map.
 */
@Deprecated
public class VideoRotation {
    private static final String TAG = "VideoRotation";
    public static final String ABILITY_ROTATION = "Rotation";

    /**
     * The "Rotation" ability as 0, 90, 180 or 270; 0 when it is missing or any other value.
     */
    public static int getRotation(Map<String, String> abilities) {
        if (abilities == null) {
            return 0;
        }
        String value = abilities.get(ABILITY_ROTATION);
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // The trim accepts values like " 90 ". Values such as "45" or "360" parse but fall
            // through to 0.
            int rotation = Integer.parseInt(value.trim());
            if (rotation == 90 || rotation == 180 || rotation == 270) {
                return rotation;
            }
        } catch (NumberFormatException e) {
            // Non-numeric text is logged and treated as 0 instead of being thrown.
            TGLog.i(TAG, "[getRotation] not a number: " + value);
        }
        return 0;
    }
}
