/*
 * Static helpers the screen tests use to act on views; click() runs the main looper after the tap,
 * so work the tap posted happens before the test asserts.
 */
package com.dorberia.wirelesscamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

/** What a user does on a screen: tap a view (and let the main looper run what it posted), type text. */
public final class Screens {
    private Screens() {
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /**
     * Sets the text straight on the EditText without running the looper; the view must be an
     * EditText or the cast throws.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
