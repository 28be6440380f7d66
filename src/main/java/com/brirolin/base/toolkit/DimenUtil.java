/*
 * Scales dp by screen density; the added 0.5 rounds positive results to the nearest pixel.
 */
package com.brirolin.base.toolkit;

import android.content.Context;

/** Unit conversions for layout code. */
public class DimenUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
