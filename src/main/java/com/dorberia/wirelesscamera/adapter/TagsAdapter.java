/*
 * Lists a picture's tags by name and leaves every action to the screen.
 */
package com.dorberia.wirelesscamera.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.http.bean.TagContentData;

/**
 * The tags on one picture; each row's delete mark is a child click that the screen handles.
 */
public class TagsAdapter extends BaseQuickAdapter<TagContentData, BaseViewHolder> {

    public TagsAdapter() {
        super(R.layout.item_tags);
    }

    @Override
    protected void convert(BaseViewHolder helper, TagContentData item) {
        helper.setText(R.id.tv_tag_name, item.getCategoryname());
        // Sends taps on the delete mark to the adapter's item-child click listener rather than
        // handling them here.
        helper.addOnClickListener(R.id.tv_tag_delete);
    }
}
