/*
 * Binds AnimalTypeData items to checkbox-style rows, using each item's selected flag to choose the
 * selected or unselected icon and its name to fill the label.
 */
package com.dorberia.wirelesscamera.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.http.bean.AnimalTypeData;

public class AnimalTypeAdapter extends BaseQuickAdapter<AnimalTypeData, BaseViewHolder> {
    public AnimalTypeAdapter() {
        super(R.layout.item_animal_category);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnimalTypeData item) {
        // Both branches set the background, so a recycled row never keeps the previous item's
        // icon.
        if (item.isSelected()) {
            helper.setBackgroundRes(R.id.imageCheckbox, R.mipmap.icon_selected);
        } else {
            helper.setBackgroundRes(R.id.imageCheckbox, R.mipmap.icon_unselected);
        }
        helper.setText(R.id.tvName, item.getName());
    }

}
