/*
 * Binds each CategoryData to one item_category_list row by writing its category name into the
 * row's checkbox label. Nothing else in the row is set here.
 */
package com.dorberia.wirelesscamera.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.http.bean.CategoryData;

public class CategoryAdapter extends BaseQuickAdapter<CategoryData, BaseViewHolder> {
    public CategoryAdapter() {
        super(R.layout.item_category_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryData item) {
        helper.setText(R.id.checkbox_animal, item.getCategoryName());
    }
}
