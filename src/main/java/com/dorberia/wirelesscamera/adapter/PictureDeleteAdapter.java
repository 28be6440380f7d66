/*
 * Provides a grid for choosing photos and videos to delete, where each tap on a row toggles that
 * item's id in selItemIds and redraws all rows so the check icons match. The selection is kept by
 * id, so it does not depend on row positions. getSelItemIds returns the live set to the caller.
 */
package com.dorberia.wirelesscamera.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.http.bean.ContentData;

import java.util.HashSet;
import java.util.Set;

public class PictureDeleteAdapter extends BaseQuickAdapter<ContentData, BaseViewHolder> {

    /**
     * Holds the ids of selected items, and any row whose id is in the set shows the selected icon.
     */
    private Set<String> selItemIds = new HashSet<>();

    public PictureDeleteAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder helper, ContentData contentData) {

        if (contentData.getType() == 1) {
            Glide.with(mContext).load(contentData.getThumbnailUrl()).into((ImageView) helper.getView(R.id.imageView));
        } else {
            // Non-picture types load the video preview path, with no fallback to the thumbnail.
            Glide.with(mContext).load(contentData.getVideoImgAccessPath()).into((ImageView) helper.getView(R.id.imageView));
        }


        if (selItemIds.contains(contentData.getId())) {
            helper.setImageResource(R.id.image_checkbox, R.mipmap.icon_selected);
        } else {
            helper.setImageResource(R.id.image_checkbox, R.mipmap.icon_unselected);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This toggles the item, so a second tap on the same item removes its id.
                if (selItemIds.contains(contentData.getId())) {
                    selItemIds.remove(contentData.getId());
                } else {
                    selItemIds.add(contentData.getId());
                }
                // Redraws every row, not only the tapped one.
                notifyDataSetChanged();

            }
        });

    }

    /**
     * Returns the field itself rather than a copy, so changes made by the caller are seen by the
     * adapter.
     */
    public Set<String> getSelItemIds() {
        return selItemIds;
    }

}
