/*
 * Shows photos and videos in a sectioned grid, where header rows carry a time label and content
 * rows show a thumbnail loaded with Glide. Type 1 marks a picture. Any other type is treated as a
 * video, which gets a play overlay and uses its video preview image in place of the thumbnail. An
 * HD badge appears when a full-size image URL exists.
 */
package com.dorberia.wirelesscamera.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.http.bean.ContentData;

import java.util.List;

public class PictureAdapter extends BaseSectionQuickAdapter<ContentData, BaseViewHolder> {

    /**
     * headerResId is inflated for section headers and layoutResId for content rows.
     */
    public PictureAdapter(int headerResId, int layoutResId, List<ContentData> data) {
        super(headerResId, layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentData item) {
        if (item.getType() == 1) {
            helper.getView(R.id.image_play).setVisibility(View.GONE);
            Glide.with(mContext).load(item.getThumbnailUrl()).into((ImageView) helper.getView(R.id.imageView));
        } else {
            helper.getView(R.id.image_play).setVisibility(View.VISIBLE);
            // Falls back to the thumbnail when the video image path is empty.
            Glide.with(mContext).load(TextUtils.isEmpty(item.getVideoImgAccessPath()) ? item.getThumbnailUrl() : item.getVideoImgAccessPath()).into((ImageView) helper.getView(R.id.imageView));
        }

        if (!TextUtils.isEmpty(item.getFullimageUrl())) {
            helper.getView(R.id.image_hd).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.image_hd).setVisibility(View.GONE);
        }
    }

    @Override
    protected void convertHead(BaseViewHolder helper, ContentData item) {
        // Header rows show only the item's header field.
        helper.setText(R.id.text_time, item.header);
    }

}
