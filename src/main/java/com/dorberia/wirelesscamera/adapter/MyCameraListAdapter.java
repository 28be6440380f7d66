/*
 * Lists the user's cameras in a draggable list with two modes switched by isEditMode. In edit mode
 * owned cameras show a check box, and otherwise owned cameras show a delete control. A check tap
 * passes the row position to the registered listener, and a delete tap passes the item. Each row's
 * check state lives in the static isSelected map, keyed by position, which init rebuilds whenever
 * setDataList supplies new data and which every bind reads.
 */
package com.dorberia.wirelesscamera.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.http.bean.CameraData;

import java.util.HashMap;
import java.util.List;

public class MyCameraListAdapter extends BaseItemDraggableAdapter<CameraData, BaseViewHolder> {
    /**
     * Because it is static, the map is shared by all instances. Its keys are positions 0 to
     * size-1, each starting false, and it stays null until init runs on a non-empty list.
     */
    public static HashMap<Integer, Boolean> isSelected = null;  //记录checkbox的选择状态
    private MyCameraListAdapter.OnItemClickListener onItemClickListener;
    private boolean isEditMode = false;
    private List<CameraData> cameraList;
    private Context context;

    public MyCameraListAdapter(Context context, List<CameraData> dataList) {
        super(R.layout.item_camera_list, dataList);
        this.cameraList = dataList;
        this.context = context;

    }

    public void setDataList(List<CameraData> dataList) {
        this.cameraList = dataList;
        // init runs before setNewData because binding reads isSelected for each position.
        init();
        setNewData(cameraList);
    }

    /**
     * A null or empty list returns early and leaves any earlier map in place.
     */
    public void init() {
        if (cameraList == null || cameraList.size() <= 0) {
            return;
        }
        isSelected = new HashMap<>();
        // 初始化数据
        for (int i = 0; i < cameraList.size(); i++) {
            isSelected.put(i, false);
        }
    }

    /**
     * Rebinds every row so the check and delete views follow the new mode.
     */
    public void isEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, CameraData item) {
        helper.setText(R.id.tv_device_name, item.getCameraName());
        helper.getView(R.id.view_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Only the position is reported, and isSelected is not changed here.
                    onItemClickListener.onItemClick(helper.getView(R.id.view_check), helper.getAdapterPosition());
                }
            }
        });

        helper.getView(R.id.view_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemDelete(helper.getView(R.id.view_delete), item);
                }
            }
        });

        // In edit mode the check is visible for owners and invisible for others, and delete is
        // gone. Otherwise the check is gone and delete is visible for owners and invisible for
        // others. INVISIBLE keeps the hidden control's space, while GONE removes it.
        if (isEditMode) {
            if (item.isOwner()) {
                helper.getView(R.id.view_check).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.view_check).setVisibility(View.INVISIBLE);
            }
            helper.getView(R.id.view_delete).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.view_check).setVisibility(View.GONE);
            if (item.isOwner()) {
                helper.getView(R.id.view_delete).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.view_delete).setVisibility(View.INVISIBLE);

            }
        }
        // 根据 isSelected 来设置 checkbox 的选中状况
        if (isSelected.get(helper.getAdapterPosition())) {
            // The checked background is applied even when the check view is hidden.
            helper.getView(R.id.view_check).setBackgroundResource(R.mipmap.checkbox_selected);
        } else {
            helper.getView(R.id.view_check).setBackgroundResource(R.mipmap.checkbox_default);
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return cameraList == null ? 0 : cameraList.size();
    }

    public void setOnItemClickListener(MyCameraListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemDelete(View view, CameraData model);
    }


}
