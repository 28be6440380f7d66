/*
 * Shows the cameras returned for the stored token in a reorderable RecyclerView and lets owned
 * cameras be deleted one at a time or in bulk. Three DeviceViewModel LiveData streams drive it:
 * the list response fills dataList, a delete response prunes dataList using delCameraData or
 * selectDatas, and a reorder response only reports failures. Each request is started after a
 * loading dialog is shown, and each observer closes that dialog first. The right title toggles an
 * edit mode that shows the select-all bar.
 */
package com.dorberia.wirelesscamera.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.dorberia.wirelesscamera.MyApplication;
import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.adapter.MyCameraListAdapter;
import com.dorberia.wirelesscamera.dialog.TipDialog;
import com.dorberia.wirelesscamera.http.bean.BaseBean;
import com.dorberia.wirelesscamera.http.bean.CameraBean;
import com.dorberia.wirelesscamera.http.bean.CameraData;
import com.dorberia.wirelesscamera.http.bean.CameraSequenceData;
import com.dorberia.wirelesscamera.http.viewmodel.DeviceViewModel;
import com.dorberia.wirelesscamera.util.MyToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @description: 相机列表
 */
public class DeviceListActivity extends BaseActivity {
    @BindView(R.id.tv_right)
    TextView tvRight;

    @BindView(R.id.camera_recycler)
    RecyclerView cameraRecycler;

    //是否编辑模式
    private boolean isEdit = false;
    //是否全选
    private boolean isSelectAll = false;
    private DeviceViewModel deviceViewModel;
    private Context mContext;
    /**
     * Read once in initView and sent with every request, so a token that changes afterwards is not
     * picked up.
     */
    private String token;

    /**
     * Cameras from the last successful list response, null until then; selection, deletion and
     * reorder all index into it by position.
     */
    private List<CameraData> dataList;
    private MyCameraListAdapter cameraListAdapter;
    /**
     * Cameras the user has ticked, kept in step with the adapter's isSelected flags for the same
     * positions.
     */
    private List<CameraData> selectDatas;
    private TipDialog tipDialog;
    /**
     * Camera of the pending single delete, or null when the pending delete is the bulk selection;
     * the delete observer branches on it.
     */
    private CameraData delCameraData;

    @BindView(R.id.ll_select_all)
    LinearLayout llSelectAll;

    @BindView(R.id.view_check_all)
    View viewCheckAll;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_device_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mContext = this;

        initAppBar(R.mipmap.icon_left_white_arrow);
        // Observers use this activity as their lifecycle owner, so responses are delivered only
        // while it is at least started.
        deviceViewModel = ViewModelProviders.of(this).get(DeviceViewModel.class);
        subscribeCameraList(deviceViewModel);
        subscribeDeleteCameraList(deviceViewModel);
        subscribeCameraSequenceList(deviceViewModel);

        token = MyApplication.getInstance().getToken_2(this);

        selectDatas = new ArrayList<>();
        cameraRecycler.setLayoutManager(new LinearLayoutManager(this));
        // dataList is still null here; the adapter gets real data through setDataList once the
        // list response arrives.
        cameraListAdapter = new MyCameraListAdapter(mContext, dataList);
        cameraRecycler.setAdapter(cameraListAdapter);

        cameraListAdapter.setOnItemClickListener(new MyCameraListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // A tap flips the row's selection: the flag at that position and the camera's
                // presence in selectDatas change together, and only that row is redrawn.
                if (cameraListAdapter.isSelected.get(position) == false) {
                    cameraListAdapter.isSelected.put(position, true);
                    cameraListAdapter.notifyItemChanged(position);
                    selectDatas.add(dataList.get(position));
                } else {
                    cameraListAdapter.isSelected.put(position, false);
                    cameraListAdapter.notifyItemChanged(position);
                    selectDatas.remove(dataList.get(position));
                }
            }

            @Override
            public void onItemDelete(View itemView, CameraData cameraData) {
                // The camera is stored in delCameraData only on confirm, so a cancelled dialog
                // leaves any earlier value in place.
                tipDialog = TipDialog.newInstance("Delete The Selected Device ?");
                tipDialog.setOnItemClickListener(new TipDialog.OnItemClickListener() {
                    @Override
                    public void onConfirmClick() {
                        delCameraData = cameraData;
                        showLoadingDialog("Loading...");
                        deviceViewModel.deleteCameraList(cameraData.getCameraId(), token);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show(getSupportFragmentManager(), "TipDialog");
            }
        });

        // Long-pressing a row's R.id.layout_camera view starts a drag, and the callback lets the
        // adapter move items as the finger moves.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(cameraListAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(cameraRecycler);
        cameraListAdapter.enableDragItem(itemTouchHelper, R.id.layout_camera, true);
        OnItemDragListener listener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int from, RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // On drop the whole order is sent, not just the moved item: each camera gets its
                // 1-based index in dataList, e.g. cameras 7, 3, 9 become (7,1), (3,2), (9,3).
                if (dataList != null && dataList.size() > 0) {
                    List<CameraSequenceData> sequenceDatas = new ArrayList<>();
                    for (int i = 0; i < dataList.size(); i++) {
                        sequenceDatas.add(new CameraSequenceData(dataList.get(i).getCameraId(), i + 1));
                    }
                    showLoadingDialog("Loading...");
                    deviceViewModel.cameraSequence(sequenceDatas, token);
                }
            }
        };
        // 拖拽监听
        cameraListAdapter.setOnItemDragListener(listener);


        onRequest();
    }

    /**
     * Opens the loading dialog that subscribeCameraList closes when the response arrives.
     */
    private void onRequest() {
        showLoadingDialog("Loading...");
        deviceViewModel.getMyCameraList(token);
    }

    @Override
    public String setTitle() {
        return getString(R.string.camera_list_text);
    }

    @Override
    public String setRightTitle() {
        return "";
    }

    @Override
    public void onRightClick() {
        // Edit mode can be entered only when some camera is owned, but it can always be left.
        if (!isEdit && !hasOwnerDevice()) {
            return;
        }
        // The label shows the action the next tap performs: Cancel while editing, Edit otherwise.
        if (isEdit) {
            tvRight.setText(getString(R.string.edit_text));
        } else {
            tvRight.setText(getString(R.string.cancel_text));
        }
        isEdit = !isEdit;
        cameraListAdapter.isEditMode(isEdit);
        isShowSelectAll(isEdit);
    }

    /**
     * Returns true at the first owned camera; a null or empty dataList gives false.
     */
    private boolean hasOwnerDevice() {
        if (dataList != null && dataList.size() > 0) {
            Iterator<CameraData> iterator = dataList.iterator();
            while (iterator.hasNext()) {
                CameraData data = iterator.next();
                if (data.isOwner()) {
                    return true;
                }
            }
        }
        return false;
    }

    @OnClick({R.id.view_check_all, R.id.tv_select_all, R.id.tv_delete_select})
    void viewClick(View view) {
        switch (view.getId()) {
            case R.id.view_check_all:
            case R.id.tv_select_all:
                // The checkbox view and its label toggle the same isSelectAll state, and the
                // checkbox image is set to the state being entered.
                if (isSelectAll) {
                    cancelSelectAll();
                    viewCheckAll.setBackgroundResource(R.mipmap.checkbox_default);
                } else {
                    selectAll();
                    viewCheckAll.setBackgroundResource(R.mipmap.checkbox_selected);
                }
                isSelectAll = !isSelectAll;
                break;
            case R.id.tv_delete_select:
                // With nothing selected, no dialog opens and a toast asks for a selection instead.
                if (selectDatas != null && selectDatas.size() > 0) {
                    tipDialog = TipDialog.newInstance("Delete The Selected Device ?");
                    tipDialog.setOnItemClickListener(new TipDialog.OnItemClickListener() {
                        @Override
                        public void onConfirmClick() {
                            // Clearing delCameraData marks this as a bulk delete, so the observer
                            // removes selectDatas rather than one camera.
                            delCameraData = null;
                            showLoadingDialog("Loading...");
                            deviceViewModel.deleteCameraList(getDeleteIds(selectDatas), token);

                            // Select-all is reset when the user confirms, before the server
                            // replies, and it stays reset even if the delete then fails.
                            isSelectAll = false;
                            viewCheckAll.setBackgroundResource(R.mipmap.checkbox_default);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    }).show(getSupportFragmentManager(), "TipDialog");
                } else {
                    MyToast.showToast("Please Select The Device To Delete.");
                }
                break;
        }
    }

    private void subscribeCameraList(DeviceViewModel deviceViewModel) {
        deviceViewModel.getMyCameraListLiveData().observe(this, new Observer<CameraBean>() {
            @Override
            public void onChanged(CameraBean bean) {
                closeProgressDialog();
                // Only code 200 counts as success; any other code shows the server's comments and
                // keeps the current list.
                if (bean.getCode() == 200) {
                    dataList = bean.getData();
                    // An empty result clears the adapter; the Edit label is set only when at least
                    // one camera is owned.
                    if (dataList != null && dataList.size() > 0) {
                        cameraListAdapter.setDataList(dataList);
                        if (hasOwnerDevice()) {
                            tvRight.setText(getString(R.string.edit_text));
                        }
                    } else {
                        cameraListAdapter.setDataList(null);
                    }
                } else {
                    MyToast.showToast(bean.getComments());
                }
            }
        });
    }

    private void subscribeDeleteCameraList(DeviceViewModel deviceViewModel) {
        deviceViewModel.getDeleteCameraLiveData().observe(this, new Observer<BaseBean>() {
            @Override
            public void onChanged(BaseBean bean) {
                closeProgressDialog();
                if (bean.getCode() == 200) {
                    // Only the camera or selection that was sent is dropped from the list.
                    if (delCameraData != null) {
                        dataList.remove(delCameraData);
                    } else {
                        dataList.removeAll(selectDatas);
                    }
                    cameraListAdapter.setDataList(dataList);
                    // The selection is emptied after either kind of delete.
                    selectDatas.clear();
                } else {
                    // On failure dataList and selectDatas stay unchanged, so the same selection
                    // can be deleted again.
                    MyToast.showToast(bean.getComments());
                }
            }
        });
    }

    private void subscribeCameraSequenceList(DeviceViewModel deviceViewModel) {
        deviceViewModel.getSequenceCameraLiveData().observe(this, new Observer<BaseBean>() {
            @Override
            public void onChanged(BaseBean bean) {
                closeProgressDialog();
                // Success needs no action here; only a failed reorder is reported.
                if (bean.getCode() != 200) {
                    MyToast.showToast(bean.getComments());
                }
            }
        });
    }

    /**
     * 将id转换成1,2,3
     */
    private String getDeleteIds(List<CameraData> selectDatas) {
        // Joins camera ids with commas and no trailing separator, e.g. ids 4, 11, 15 give
        // "4,11,15", and a single id gives just that id.
        String ids = "";
        for (int i = 0; i < selectDatas.size(); i++) {
            if (i == 0) {
                ids += selectDatas.get(i).getCameraId();
            } else {
                ids += "," + selectDatas.get(i).getCameraId();
            }
        }
        Log.d("LogUtil", "deleteIds: "+ids);
        return ids;
    }

    private void isShowSelectAll(boolean isShow) {
        // GONE also frees the bar's layout space when edit mode ends.
        if (isShow) {
            llSelectAll.setVisibility(View.VISIBLE);
        } else {
            llSelectAll.setVisibility(View.GONE);
        }
    }

    private void selectAll() {
        // Clearing first keeps selectDatas free of duplicates when select-all follows manual
        // ticks.
        if (selectDatas != null && selectDatas.size()>0) {
            selectDatas.clear();
        }
        for (int i = 0; i < dataList.size(); i++) {
            // Only owned cameras are ticked; the flags of other rows are left as they were.
            if (dataList.get(i).isOwner()) {
                cameraListAdapter.isSelected.put(i, true);
                selectDatas.add(dataList.get(i));
            }
        }
        cameraListAdapter.notifyDataSetChanged();
    }

    private void cancelSelectAll() {
        // Every ticked row is unticked and removed from selectDatas, including rows ticked by hand
        // before select-all.
        for (int i = 0; i < dataList.size(); i++) {
            if (cameraListAdapter.isSelected.get(i)) {
                cameraListAdapter.isSelected.put(i, false);
                selectDatas.remove(dataList.get(i));
            }
        }
        cameraListAdapter.notifyDataSetChanged();
    }
}
