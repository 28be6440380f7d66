/*
 * Takes the first locale of the phone's language list; any Chinese variant reports "zh".
 */
package com.brirolin.base.toolkit;

import android.content.Context;

/** What the phone is set to. */
public class SystemConfigureUtils {

    /** Whether the phone's current language is Chinese. */
    public static boolean isChinese(Context context) {
        return "zh".equals(context.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
