/*
 * Sets pixel spacing around each item of a RecyclerView grid with lineNumber columns per row.
 * Every item gets the same top and bottom gaps, while its left and right insets depend on its
 * column, so edge columns get no outer margin.
 */
package com.dorberia.wirelesscamera.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.Px;
import androidx.recyclerview.widget.RecyclerView;

public class GriditemDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = "GriditemDecoration";
    /**
     * 上间隔
     */
    private  int topSpace;
    /**
     * 左间隔
     */
    private  int leftSpace;
    /**
     * 下间隔
     */
    private  int bottomSpace;
    /**
     * 右间隔
     */
    private  int rightSpace;

    /**
     * 每行列数
     */
    private int lineNumber;

    /**
     * lineNumber must not be zero, since getItemOffsets takes a modulo and divides by it.
     */
    public GriditemDecoration(@Px int topSpace,@Px int leftSpace,@Px int bottomSpace,@Px int rightSpace,int lineNumber)
    {
        this.topSpace=topSpace;
        this.leftSpace=leftSpace;
        this.bottomSpace=bottomSpace;
        this.rightSpace=rightSpace;
        this.lineNumber =lineNumber;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // 1-based column index of the item within its row
        int pos=parent.getChildAdapterPosition(view)%lineNumber+1;
        outRect.top=topSpace;
        outRect.bottom=bottomSpace;
        // With 3 columns and both spaces 30, columns 1–3 get left 0, 10, 20 and right 20, 10, 0,
        // so neighbours share a 30 px gap; integer division truncates.
        outRect.left=(pos-1)*leftSpace/lineNumber;
        outRect.right=(lineNumber-pos)*rightSpace/lineNumber;
    }
}
