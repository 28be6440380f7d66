/*
 * Validates email text and reads the phone's current language.
 */
package com.dorberia.wirelesscamera.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.Locale;

public class PhoneUtils {

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The language of the phone's current locale, as an ISO 639 code ("en", "de", ...), sent to
     * the server with the login.
     */
    public static String getLanguage(Context context) {
        // getLocales needs API 24 and lists locales in preference order, so index 0 is the active
        // one.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.getLanguage();
    }
}
