// Stand-in for AndroidPicker (not served by any registry here): WheelView, a vertical wheel of
// text items. Dragging or flinging scrolls it, it settles on the row under the centre, and the
// selected index is then reported through OnItemSelectListener; a tap on a row scrolls to it.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    /** Rows above and below the centre row. */
    private static final int ITEM_OFFSET = 2;
    private static final float LINE_SPACE_MULTIPLIER = 2.0f;

    private final List<String> items = new ArrayList<>();
    private int selectedIndex = 0;
    /** Scroll position in rows; the row at round(position) is under the centre. */
    private float position = 0;
    private boolean cycleDisable = false;
    private int textColorNormal = 0xFFBBBBBB;
    private int textColorFocus = 0xFF0288CE;
    private DividerConfig dividerConfig = new DividerConfig();
    private OnItemSelectListener onItemSelectListener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private boolean settling = false;
    private float lastY;
    private float downY;
    private final int touchSlop;
    private final int minFlingVelocity;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        textPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    public void setItems(List<?> list, int index) {
        items.clear();
        if (list != null) {
            for (Object item : list) {
                items.add(String.valueOf(item));
            }
        }
        setSelectedIndex(index);
        requestLayout();
    }

    public void setSelectedIndex(int index) {
        if (items.isEmpty()) {
            return;
        }
        scroller.forceFinished(true);
        settling = false;
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
        position = selectedIndex;
        invalidate();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setTextColor(int color) {
        textColorNormal = color;
        textColorFocus = color;
        invalidate();
    }

    public void setTextColor(int colorNormal, int colorFocus) {
        textColorNormal = colorNormal;
        textColorFocus = colorFocus;
        invalidate();
    }

    /** Size in dp. */
    public void setTextSize(float size) {
        if (size > 0) {
            textPaint.setTextSize(size * getResources().getDisplayMetrics().density);
            requestLayout();
            invalidate();
        }
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setDividerConfig(DividerConfig config) {
        dividerConfig = config == null ? new DividerConfig() : config;
        invalidate();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        onItemSelectListener = listener;
    }

    private float itemHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return Math.max(fm.descent - fm.ascent, textPaint.getTextSize()) * LINE_SPACE_MULTIPLIER;
    }

    private float maxTextWidth() {
        float max = 0;
        for (String item : items) {
            max = Math.max(max, textPaint.measureText(item));
        }
        return max;
    }

    private boolean cyclic() {
        return !cycleDisable && items.size() > 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (maxTextWidth() + itemHeight()) + getPaddingLeft() + getPaddingRight();
        int h = (int) (itemHeight() * (ITEM_OFFSET * 2 + 1)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    /**
     * Rows are drawn flat and evenly spaced here, and only the text colour marks the centre row.
     * AndroidPicker's WheelView draws its items on a curved, 3D-looking wheel.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        int size = items.size();
        if (size > 0) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float baselineShift = -(fm.ascent + fm.descent) / 2f;
            int base = (int) Math.floor(position);
            for (int i = base - ITEM_OFFSET - 1; i <= base + ITEM_OFFSET + 1; i++) {
                int index = i;
                if (cyclic()) {
                    index = ((i % size) + size) % size;
                } else if (i < 0 || i >= size) {
                    continue;
                }
                float y = centerY + (i - position) * h;
                textPaint.setColor(Math.abs(y - centerY) < h / 2f ? textColorFocus : textColorNormal);
                canvas.drawText(items.get(index), centerX, y + baselineShift, textPaint);
            }
        }
        if (dividerConfig.visible) {
            dividerPaint.setColor(dividerConfig.color);
            dividerPaint.setAlpha(dividerConfig.alpha);
            dividerPaint.setStrokeWidth(dividerConfig.thick);
            float fillHalf = getWidth() / 2f;
            float wrapHalf = Math.min(fillHalf, (maxTextWidth() + h) / 2f);
            float half = fillHalf + (wrapHalf - fillHalf) * dividerConfig.ratio;
            canvas.drawLine(centerX - half, centerY - h / 2f, centerX + half, centerY - h / 2f, dividerPaint);
            canvas.drawLine(centerX - half, centerY + h / 2f, centerX + half, centerY + h / 2f, dividerPaint);
        }
    }

    private float clamp(float p) {
        return cyclic() ? p : Math.max(0, Math.min(p, items.size() - 1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty() || !isEnabled()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float h = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                settling = false;
                lastY = downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                position = clamp(position + (lastY - event.getY()) / h);
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                int startPx = Math.round(position * h);
                if (Math.abs(event.getY() - downY) < touchSlop) {
                    // A tap scrolls the tapped row to the centre.
                    float target = Math.round(clamp(position + (event.getY() - getHeight() / 2f) / h));
                    scroller.startScroll(0, startPx, 0, Math.round(target * h) - startPx, 250);
                } else if (Math.abs(velocity) > minFlingVelocity) {
                    int min = cyclic() ? Integer.MIN_VALUE / 2 : 0;
                    int max = cyclic() ? Integer.MAX_VALUE / 2 : Math.round((items.size() - 1) * h);
                    scroller.fling(0, startPx, 0, (int) -velocity, 0, 0, min, max);
                    float end = Math.round(clamp(scroller.getFinalY() / h));
                    scroller.setFinalY(Math.round(end * h));
                } else {
                    float target = Math.round(position);
                    scroller.startScroll(0, startPx, 0, Math.round(target * h) - startPx, 200);
                }
                settling = true;
                postInvalidateOnAnimation();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            position = scroller.getCurrY() / itemHeight();
            postInvalidateOnAnimation();
        } else if (settling) {
            settling = false;
            int index = Math.round(position);
            if (cyclic()) {
                index = ((index % items.size()) + items.size()) % items.size();
            }
            selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
            position = selectedIndex;
            invalidate();
            if (onItemSelectListener != null) {
                onItemSelectListener.onSelected(selectedIndex);
            }
        }
    }

    public interface OnItemSelectListener {
        void onSelected(int index);
    }

    /** The two lines above and below the selected row. */
    public static class DividerConfig {
        /** Lines across the whole width. */
        public static final float FILL = 0f;
        /** Lines as wide as the widest item. */
        public static final float WRAP = 1f;

        protected boolean visible = true;
        protected int color = 0xFF83CDE6;
        protected int alpha = 220;
        protected float ratio = FILL;
        protected float thick = 2f;

        public DividerConfig setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public DividerConfig setColor(int color) {
            this.color = color;
            return this;
        }

        /** 0..255 */
        public DividerConfig setAlpha(int alpha) {
            this.alpha = alpha;
            return this;
        }

        /** From FILL (0) to WRAP (1). */
        public DividerConfig setRatio(float ratio) {
            this.ratio = Math.max(0f, Math.min(ratio, 1f));
            return this;
        }

        /** Line thickness in px. */
        public DividerConfig setThick(float thick) {
            this.thick = thick;
            return this;
        }
    }
}
