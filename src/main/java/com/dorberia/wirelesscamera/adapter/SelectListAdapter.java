/*
 * Binds plain strings into titled rows and shows the divider line under every row except the last.
 */
package com.dorberia.wirelesscamera.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorberia.wirelesscamera.R;

public class SelectListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SelectListAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The flag passed to setGone means visible, so false hides the line on the last row
        // (position size - 1). With three items, only position 2 loses its divider.
        if (helper.getAdapterPosition() == getData().size() - 1) {
            helper.setGone(R.id.line,false);
        } else {
            helper.setGone(R.id.line,true);

        }
        helper.setText(R.id.tv_title, item);
    }
}
