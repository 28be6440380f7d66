/*
 * Lets a listener that only follows continuous scroll progress be used where a full scroll-state
 * listener is expected. Start and end events are dropped, and every onScroll call is passed
 * unchanged to the wrapped listener. Equality is delegated to the wrapped listener, so two
 * adapters around equal listeners compare equal.
 */
package com.dorberia.wirelesscamera.widget.discretescrollview.util;

import androidx.recyclerview.widget.RecyclerView;

import com.dorberia.wirelesscamera.widget.discretescrollview.DiscreteScrollView;

/**
 * An adapter that wraps a {@link DiscreteScrollView.ScrollListener} as a
 * {@link DiscreteScrollView.ScrollStateChangeListener}
 * @param <T> extends RecyclerView.ViewHolder
 */
public class ScrollListenerAdapter<T extends RecyclerView.ViewHolder> implements DiscreteScrollView.ScrollStateChangeListener<T> {

    private DiscreteScrollView.ScrollListener<T> adaptee;

    public ScrollListenerAdapter(DiscreteScrollView.ScrollListener<T> listener) {
        this.adaptee = listener;
    }

    @Override
    public void onScrollStart(T currentItemHolder, int adapterPosition) {

    }

    @Override
    public void onScrollEnd(T currentItemHolder, int adapterPosition) {

    }

    @Override
    public void onScroll(float scrollPosition, int currentPosition, int newPosition, T currentHolder, T newCurrent) {
        adaptee.onScroll(scrollPosition, currentPosition, newPosition, currentHolder, newCurrent);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ScrollListenerAdapter) {
            return adaptee.equals(((ScrollListenerAdapter)o).adaptee);
        }
        // Any object that is not an adapter falls back to the identity comparison inherited from
        // Object.
        return super.equals(o);
    }
}
