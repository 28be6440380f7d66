/*
 * Shows the user's tags in a draggable list and passes row taps and delete taps to one listener.
 * The adapter keeps its own reference to the data list beside the base adapter's data. setDataList
 * replaces both together, so the item count and the bound rows agree.
 */
package com.dorberia.wirelesscamera.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.http.bean.TagContentData;

import java.util.List;

/**
 * List of the user's tags, each with a delete button.
 */
public class TagListAdapter extends BaseItemDraggableAdapter<TagContentData, BaseViewHolder> {
    private OnItemClickListener onItemClickListener;
    private List<TagContentData> tagList;
    private Context context;

    public TagListAdapter(Context context, List<TagContentData> dataList) {
        super(R.layout.item_tag_list, dataList);
        this.tagList = dataList;
        this.context = context;
    }

    /**
     * Use this rather than setNewData alone, since getItemCount reads tagList.
     */
    public void setDataList(List<TagContentData> dataList) {
        this.tagList = dataList;
        setNewData(tagList);
    }

    @Override
    protected void convert(BaseViewHolder helper, TagContentData item) {
        helper.setText(R.id.tv_tag_name, item.getCategoryname());
        // The listener field is read when the tap happens, so a listener set after binding still
        // gets the tap.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at tap time, so it stays right after rows are dragged
                    // or removed.
                    onItemClickListener.onItemClick(helper.getConvertView(), helper.getAdapterPosition());
                }
            }
        });

        helper.getView(R.id.view_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Passes the item bound to this row, not a position.
                    onItemClickListener.onItemDelete(helper.getView(R.id.view_delete), item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return tagList == null ? 0 : tagList.size();
    }

    public void setOnItemClickListener(TagListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemDelete(View view, TagContentData model);
    }
}
