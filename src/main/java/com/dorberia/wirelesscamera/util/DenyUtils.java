/*
 * Rescales Android display density so that a design width of 375 or height of 667 fills the
 * screen's pixel width or height. The new values are written into both the application's and an
 * activity's DisplayMetrics. initDensity must run before setCustomDensity. It keeps the
 * application metrics object and the original density and scaled density, and registers a callback
 * that re-reads the scaled density when the font scale changes. setCustomDensity then overwrites
 * density, scaledDensity and densityDpi.
 */
package com.dorberia.wirelesscamera.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class DenyUtils {

    private static float sNoncompatDensity;
    private static float sNoncompatScaledDensity;
    private static DisplayMetrics appDisplayMetrics;

    public static void initDensity(Application application) {
        appDisplayMetrics = application.getResources().getDisplayMetrics();

        // A zero density marks the first call. Later calls only swap the metrics reference,
        // without re-capturing the originals or registering another callback.
        if (sNoncompatDensity == 0) {
            sNoncompatDensity = appDisplayMetrics.density;
            sNoncompatScaledDensity = appDisplayMetrics.scaledDensity;

            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration configuration) {
                    if (configuration != null && configuration.fontScale > 0) {
                        sNoncompatScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {

                }
            });
        }

    }

    public static void setCustomDensity(Activity activity, boolean isWidth) {
        final float targetDensity;
        if (isWidth) { //横向以设计图宽度 为基准
            targetDensity = appDisplayMetrics.widthPixels / 375f;
            System.out.println("isWidth: ");
        } else {
            targetDensity = appDisplayMetrics.heightPixels / 667f;
            System.out.println("isHeight: ");
        }
        // Keeps the original ratio of scaled density to density, which carries the user's font
        // scale. For example, 1080 pixels wide gives density 2.88 and densityDpi 460 (460.8
        // truncated), and a ratio of 1.15 gives a scaled density of 3.312.
        final float targetScaleDensity = targetDensity * (sNoncompatScaledDensity / sNoncompatDensity);
        final int targetDensityDpi = (int) (160 * targetDensity);

        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.scaledDensity = targetScaleDensity;
        appDisplayMetrics.densityDpi = targetDensityDpi;

        final DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaleDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
    }
}
