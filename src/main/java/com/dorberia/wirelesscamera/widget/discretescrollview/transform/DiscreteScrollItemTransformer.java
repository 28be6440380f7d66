package com.dorberia.wirelesscamera.widget.discretescrollview.transform;

import android.view.View;

/**
 * Changes how an item view looks based on where it sits in the scroll; see transformItem.
 */
public interface DiscreteScrollItemTransformer {

    /**
     * Applies a transformation to an item according to its scroll position.
     *
     * @param item the item being transformed
     * @param position the scroll-correlated position of provided item in scrolling list
     */
    void transformItem(View item, float position);
}
