/*
 * Shows authorized cameras in a draggable list built on BaseItemDraggableAdapter, one row per
 * AuthorizeCameraBean with its camera name and a delete control. A delete tap is forwarded with
 * its bean to the listener set through setOnItemClickListener. With no listener the tap does
 * nothing. The adapter keeps its own reference to the list and sizes itself from it.
 */
package com.dorberia.wirelesscamera.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.http.bean.AuthorizeCameraBean;

import java.util.List;

public class AuthorizedCameraListAdapter extends BaseItemDraggableAdapter<AuthorizeCameraBean, BaseViewHolder> {
    private OnItemClickListener onItemClickListener;
    private List<AuthorizeCameraBean> cameraList;
    private Context context;

    public AuthorizedCameraListAdapter(Context context, List<AuthorizeCameraBean> dataList) {
        super(R.layout.item_authorized_camera_list, dataList);
        this.cameraList = dataList;
        this.context = context;
    }

    /**
     * Updates both the local reference and the base adapter's data through setNewData, so the item
     * count and the bound data come from the same list.
     */
    public void setDataList(List<AuthorizeCameraBean> dataList) {
        this.cameraList = dataList;
        setNewData(cameraList);
    }

    @Override
    protected void convert(BaseViewHolder helper, AuthorizeCameraBean item) {
        helper.setText(R.id.tv_device_name, item.getCameraName());
        // A new listener is attached on every bind, so a recycled row reports the item it
        // currently shows.
        helper.getView(R.id.view_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemDelete(helper.getView(R.id.view_delete), item);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count comes from the local list rather than the base adapter's data, and a null list
        // gives zero.
        return cameraList == null ? 0 : cameraList.size();
    }

    public void setOnItemClickListener(AuthorizedCameraListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * This adapter itself calls only onItemDelete.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemDelete(View view, AuthorizeCameraBean model);
    }

}
