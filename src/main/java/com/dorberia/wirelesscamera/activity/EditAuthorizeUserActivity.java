/*
 * Shows the cameras attached to one share in a RecyclerView and lets the user withdraw a single
 * camera's authorization. A delete tap opens a TipDialog. Confirming it remembers the row in
 * delCameraBean, shows a loading dialog and calls ShareViewModel.unauthorized. The observer
 * registered in initView then closes the dialog. On code 200 it removes the remembered row from
 * dataList and hands the list back to the adapter; otherwise it toasts the server's comment.
 */
package com.dorberia.wirelesscamera.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.adapter.AuthorizedCameraListAdapter;
import com.dorberia.wirelesscamera.dialog.TipDialog;
import com.dorberia.wirelesscamera.http.bean.AuthorizeCameraBean;
import com.dorberia.wirelesscamera.http.viewmodel.ShareViewModel;
import com.dorberia.wirelesscamera.util.MyToast;

import java.util.List;

/**
 * 授权相机列表: the cameras of one share (extras "shareid" and "dataList" from
 * AuthorizedUsersActivity); deleting a row withdraws the authorization of that one camera.
 */
public class EditAuthorizeUserActivity extends BaseActivity {

    @BindView(R.id.camera_recycler)
    RecyclerView cameraRecycler;

    private Context mContext;
    /**
     * Falls back to 0 when the "shareid" extra is absent, and that 0 is then sent with every
     * unauthorize request.
     */
    private int shareid;
    private List<AuthorizeCameraBean> dataList;
    private AuthorizedCameraListAdapter cameraListAdapter;
    private ShareViewModel shareViewModel;
    private TipDialog tipDialog;
    /**
     * The row whose deletion awaits the server's answer; set on confirm and read by the observer,
     * which has no other way to know which row the response belongs to.
     */
    private AuthorizeCameraBean delCameraBean;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_edit_authorize_user;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mContext = this;
        shareid = getIntent().getIntExtra("shareid", 0);
        // The same list instance is given to the adapter and later edited in place by the
        // observer, so both always refer to one list.
        dataList = getIntent().getParcelableArrayListExtra("dataList");
        initAppBar(R.mipmap.icon_left_white_arrow);
        shareViewModel = ViewModelProviders.of(this).get(ShareViewModel.class);
        // Subscribed before the adapter and delete listener exist, so every unauthorize response
        // reaches the observer.
        subscribeDeleteCamera(shareViewModel);

        cameraRecycler.setLayoutManager(new LinearLayoutManager(this));
        cameraListAdapter = new AuthorizedCameraListAdapter(mContext, dataList);
        cameraRecycler.setAdapter(cameraListAdapter);
        cameraListAdapter.setOnItemClickListener(new AuthorizedCameraListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemDelete(View view, AuthorizeCameraBean cameraBean) {
                tipDialog = TipDialog.newInstance("Delete the camera's authorization ?");
                tipDialog.setOnItemClickListener(new TipDialog.OnItemClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // Stored only on confirm, so cancelling the dialog leaves the list and the
                        // pending row untouched.
                        delCameraBean = cameraBean;
                        showLoadingDialog("Loading...");
                        shareViewModel.unauthorized(shareid, cameraBean.getCameraId());
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show(getSupportFragmentManager(), "TipDialog");
            }
        });
    }

    @Override
    public String setTitle() {
        return getString(R.string.authorized_cameras_text);
    }

    private void subscribeDeleteCamera(ShareViewModel shareViewModel) {
        shareViewModel.getUnauthorizeData().observe(this, bean -> {
            closeProgressDialog();
            if (bean.getCode() == 200) {
                // Only a 200 response removes the row; on failure the row stays visible and only
                // the toast appears.
                dataList.remove(delCameraBean);
                cameraListAdapter.setDataList(dataList);
            } else {
                MyToast.showToast(bean.getComments());
            }
        });
    }
}
