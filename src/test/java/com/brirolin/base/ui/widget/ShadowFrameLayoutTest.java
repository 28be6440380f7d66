/*
 * Checks that ShadowFrameLayout paints its background as a bitmap sized to its own bounds once it
 * has been measured and laid out.
 */
package com.brirolin.base.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShadowFrameLayoutTest {

    @Test
    public void drawsItsShadowBackgroundOnceLaidOutWithASize() {
        // The default shadow colour comes from the pinned resource id of the tree's own R.java.
        ShadowFrameLayout layout = new ShadowFrameLayout(RuntimeEnvironment.getApplication());
        // Measuring and laying out at exactly 120 by 80 gives the view its size, and the
        // background bitmap must come back with that same width and height.
        layout.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 120, 80);

        assertTrue(layout.getBackground() instanceof BitmapDrawable);
        BitmapDrawable background = (BitmapDrawable) layout.getBackground();
        assertEquals(120, background.getBitmap().getWidth());
        assertEquals(80, background.getBitmap().getHeight());
    }
}
