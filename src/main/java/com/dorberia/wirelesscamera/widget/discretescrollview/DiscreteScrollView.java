package com.dorberia.wirelesscamera.widget.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.dorberia.wirelesscamera.widget.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal carousel: the current item sits in the middle and every scroll settles on one item.
 * Listeners hear when a scroll starts, how far it has gone and where it ends; an item transformer
 * is told, for every visible item, how far it is from the middle (-1..1, 0 in the middle).
 */
public class DiscreteScrollView extends RecyclerView {

    private final LinearLayoutManager layoutManager;
    private SnapHelper snapHelper;
    private final List<ScrollStateChangeListener> scrollStateChangeListeners = new ArrayList<>();
    private final List<OnItemChangedListener> onItemChangedListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer itemTransformer;
    private int currentPosition = NO_POSITION;
    private int pendingPosition = NO_POSITION;
    private boolean isScrolling;

    public DiscreteScrollView(@NonNull Context context) {
        this(context, null);
    }

    public DiscreteScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        // The first and last items can only reach the middle through the padding, which onLayout
        // sets to half the free width.
        setClipToPadding(false);
        setSlideOnFling(false);
    }

    /**
     * With true a fling may pass over several items; with false it moves one item at most.
     */
    public void setSlideOnFling(boolean result) {
        if (snapHelper != null) {
            snapHelper.attachToRecyclerView(null);
        }
        snapHelper = result ? new LinearSnapHelper() : new PagerSnapHelper();
        snapHelper.attachToRecyclerView(this);
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        this.itemTransformer = transformer;
        applyItemTransformToChildren();
    }

    public void addScrollStateChangeListener(@NonNull ScrollStateChangeListener<?> scrollStateChangeListener) {
        scrollStateChangeListeners.add(scrollStateChangeListener);
    }

    public void addOnItemChangedListener(@NonNull OnItemChangedListener<?> onItemChangedListener) {
        onItemChangedListeners.add(onItemChangedListener);
    }

    /**
     * Jumps to the item without a scroll, so no scroll listener is called; the item-changed
     * listeners hear of it once it is laid out.
     */
    @Override
    public void scrollToPosition(int position) {
        currentPosition = NO_POSITION;
        pendingPosition = position;
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View child = getChildAt(0);
        if (child != null) {
            int padding = Math.max(0, (getWidth() - child.getWidth()) / 2);
            if (padding != getPaddingLeft() || padding != getPaddingRight()) {
                setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
                if (pendingPosition != NO_POSITION) {
                    layoutManager.scrollToPositionWithOffset(pendingPosition, 0);
                }
                return;
            }
            pendingPosition = NO_POSITION;
        }
        applyItemTransformToChildren();
        if (currentPosition == NO_POSITION && !isScrolling) {
            int position = findCenterPosition();
            if (position != NO_POSITION) {
                currentPosition = position;
                notifyCurrentItemChanged();
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE && !isScrolling) {
            isScrolling = true;
            for (ScrollStateChangeListener listener : scrollStateChangeListeners) {
                listener.onScrollStart(getViewHolder(currentPosition), currentPosition);
            }
        } else if (state == SCROLL_STATE_IDLE && isScrolling) {
            isScrolling = false;
            int position = findCenterPosition();
            if (position == NO_POSITION) {
                return;
            }
            boolean changed = position != currentPosition;
            currentPosition = position;
            for (ScrollStateChangeListener listener : scrollStateChangeListeners) {
                listener.onScrollEnd(getViewHolder(position), position);
            }
            if (changed) {
                notifyCurrentItemChanged();
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyItemTransformToChildren();
        if (!isScrolling || currentPosition == NO_POSITION || scrollStateChangeListeners.isEmpty()) {
            return;
        }
        ViewHolder currentHolder = getViewHolder(currentPosition);
        if (currentHolder == null) {
            return;
        }
        // Negative when the current item has moved left, that is towards the next item.
        float scrollPosition = getCenterRelativePosition(currentHolder.itemView);
        int newPosition = scrollPosition < 0 ? currentPosition + 1 : currentPosition - 1;
        if (newPosition < 0 || getAdapter() == null || newPosition >= getAdapter().getItemCount()) {
            newPosition = currentPosition;
        }
        ViewHolder newHolder = getViewHolder(newPosition);
        for (ScrollStateChangeListener listener : scrollStateChangeListeners) {
            listener.onScroll(scrollPosition, currentPosition, newPosition, currentHolder, newHolder);
        }
    }

    private void notifyCurrentItemChanged() {
        ViewHolder holder = getViewHolder(currentPosition);
        for (OnItemChangedListener listener : onItemChangedListeners) {
            listener.onCurrentItemChanged(holder, currentPosition);
        }
    }

    private int findCenterPosition() {
        View snapView = snapHelper.findSnapView(layoutManager);
        return snapView == null ? NO_POSITION : getChildAdapterPosition(snapView);
    }

    @Nullable
    private ViewHolder getViewHolder(int position) {
        return position == NO_POSITION ? null : findViewHolderForAdapterPosition(position);
    }

    /**
     * The distance of the item's centre from the middle, in item widths, kept within -1..1.
     */
    private float getCenterRelativePosition(View child) {
        float center = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float childCenter = (child.getLeft() + child.getRight()) / 2f;
        float width = Math.max(1, child.getWidth());
        return Math.min(Math.max(-1f, (childCenter - center) / width), 1f);
    }

    private void applyItemTransformToChildren() {
        if (itemTransformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            itemTransformer.transformItem(child, getCenterRelativePosition(child));
        }
    }

    public interface ScrollStateChangeListener<T extends ViewHolder> {

        void onScrollStart(@NonNull T currentItemHolder, int adapterPosition);

        void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, int currentPosition, int newPosition,
                      @Nullable T currentHolder, @Nullable T newCurrent);
    }

    public interface ScrollListener<T extends ViewHolder> {

        void onScroll(float scrollPosition, int currentPosition, int newPosition,
                      @Nullable T currentHolder, @Nullable T newCurrent);
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        /**
         * Called when the current item is laid out for the first time and after a scroll ends on
         * another item.
         */
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }
}
