package com.dorberia.wirelesscamera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar split into coloured segments side by side, each as wide as its share of the sum of all
 * values (used / free space of an SD card). Negative values count as zero; with nothing to show
 * the bar stays empty.
 */
public class HorizontalProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<ProgressData> dataList = new ArrayList<>();

    public HorizontalProgressView(Context context) {
        this(context, null);
    }

    public HorizontalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setData(List<ProgressData> list) {
        dataList = list == null ? new ArrayList<ProgressData>() : list;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = 0;
        for (ProgressData data : dataList) {
            total += Math.max(0, data.getValue());
        }
        if (total <= 0) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float left = getPaddingLeft();
        for (ProgressData data : dataList) {
            float segment = width * Math.max(0, data.getValue()) / total;
            paint.setColor(data.getColor());
            canvas.drawRect(left, top, left + segment, bottom, paint);
            left += segment;
        }
    }
}
