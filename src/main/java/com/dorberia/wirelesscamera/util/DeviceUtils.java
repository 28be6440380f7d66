/*
 * Sorts wireless devices into models by the prefix of their MAC string. An empty or null MAC alone
 * marks one model. Each other check needs more than six characters and one of its own
 * six-character prefixes. No prefix appears in two of these checks, so at most one of them
 * matches, and a non-empty MAC with an unlisted prefix matches none.
 */
package com.dorberia.wirelesscamera.util;

import android.text.TextUtils;

/*
 * 判断无线设备类型
 * */
public class DeviceUtils {
    //判断895设备(MAC为空)
    public static boolean is895Device(String deviceMAC) {
        return TextUtils.isEmpty(deviceMAC);
    }

    //判断R4G设备
    public static boolean isR4GDevice(String deviceMAC) {
        // The length test means an exactly six-character string fails even when it equals the
        // prefix.
        return !TextUtils.isEmpty(deviceMAC) && deviceMAC.length() > 6 && deviceMAC.startsWith("002001");
    }

    //判断885设备
    public static boolean is885Device(String deviceMAC) {
        return !TextUtils.isEmpty(deviceMAC) && deviceMAC.length() > 6 && (deviceMAC.startsWith("001003") || deviceMAC.startsWith("001004"));
    }

    //判断896设备
    public static boolean is896Device(String deviceMAC) {
        return !TextUtils.isEmpty(deviceMAC) && deviceMAC.length() > 6 && (deviceMAC.startsWith("001005") || deviceMAC.startsWith("001008"));
    }

    //判断886设备
    public static boolean is886Device(String deviceMAC) {
        return !TextUtils.isEmpty(deviceMAC) && deviceMAC.length() > 6 && (deviceMAC.startsWith("001006") || deviceMAC.startsWith("001009"));
    }

    //判断897设备
    public static boolean is897Device(String deviceMAC) {
        return !TextUtils.isEmpty(deviceMAC) && deviceMAC.length() > 6 && (deviceMAC.startsWith("001007") || deviceMAC.startsWith("001010"));
    }
}
