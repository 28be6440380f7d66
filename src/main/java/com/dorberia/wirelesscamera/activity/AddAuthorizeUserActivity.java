/*
 * Lets the user pick cameras from their own list and grant access to them for another account
 * entered as an email. initView wires both view-model observers, builds the list adapter in edit
 * mode, and then requests the camera list with the stored token; the list observer fills the
 * adapter and shows the authorize button. Tapping an item toggles it in the adapter's selection
 * map and in selectDatas. The authorize click checks the input and sends the selected ids joined
 * by commas, after which the result observer shows a toast and finishes the screen.
 */
package com.dorberia.wirelesscamera.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorberia.wirelesscamera.MyApplication;
import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.adapter.MyCameraListAdapter;
import com.dorberia.wirelesscamera.dialog.TipDialog;
import com.dorberia.wirelesscamera.http.bean.CameraBean;
import com.dorberia.wirelesscamera.http.bean.CameraData;
import com.dorberia.wirelesscamera.http.viewmodel.DeviceViewModel;
import com.dorberia.wirelesscamera.http.viewmodel.ShareViewModel;
import com.dorberia.wirelesscamera.util.MyToast;

import java.util.ArrayList;
import java.util.List;

public class AddAuthorizeUserActivity extends BaseActivity {


    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_account)
    EditText et_account;
    @BindView(R.id.tv_authorize)
    TextView tv_authorize;
    @BindView(R.id.camera_recycler)
    RecyclerView cameraRecycler;

    private DeviceViewModel deviceViewModel;
    private ShareViewModel shareViewModel;
    private String token;
    private MyCameraListAdapter cameraListAdapter;
    private List<CameraData> dataList;
    private boolean isEdit = true;
    private List<CameraData> selectDatas;
    private Context mContext;
    private TipDialog tipDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_authorize_user;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mContext = this;
        initAppBar(R.mipmap.icon_left_white_arrow);
        deviceViewModel = ViewModelProviders.of(this).get(DeviceViewModel.class);
        shareViewModel = ViewModelProviders.of(this).get(ShareViewModel.class);

        // Observers are attached before onRequest, at the end of initView, issues the list
        // request.
        subscribeCameraList(deviceViewModel);
        subscribeAuthorizeDeviceData(shareViewModel);
        token = MyApplication.getInstance().getToken_2(this);
        selectDatas = new ArrayList<>();
        cameraRecycler.setLayoutManager(new LinearLayoutManager(this));
        // dataList is still null here; rows arrive later through setDataList in the list observer.
        cameraListAdapter = new MyCameraListAdapter(mContext, dataList);
        cameraListAdapter.isEditMode(isEdit);
        cameraRecycler.setAdapter(cameraListAdapter);
        cameraListAdapter.setOnItemClickListener(new MyCameraListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Selection is kept twice, per position in the adapter's isSelected and as objects
                // in selectDatas; both are flipped together so the ids sent match the checked
                // rows.
                if (!cameraListAdapter.isSelected.get(position)) {
                    cameraListAdapter.isSelected.put(position, true);
                    cameraListAdapter.notifyItemChanged(position);
                    selectDatas.add(dataList.get(position));
                } else {
                    cameraListAdapter.isSelected.put(position, false);
                    cameraListAdapter.notifyItemChanged(position);
                    // Removes this row's object, so selectDatas keeps the remaining items in the
                    // order they were ticked.
                    selectDatas.remove(dataList.get(position));
                }
            }

            @Override
            public void onItemDelete(View view, CameraData model) {


            }

        });
        onRequest();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public String setTitle() {
        return "Authorize user";
    }

    @Override
    public String setRightTitle() {
        return "";
    }

    private void onRequest() {
        showLoadingDialog("Loading...");
        deviceViewModel.getMyCameraList(token);

    }

    @OnClick(R.id.tv_authorize)
    void viewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_authorize:
                // Only emptiness is checked; the untrimmed text is sent as the account.
                if (TextUtils.isEmpty(et_account.getText().toString())) {
                    MyToast.showToast("Email input cannot be empty");
                    return;
                }
                if (selectDatas == null || selectDatas.size() == 0) {
                    MyToast.showToast("Please select the device to be authorized");
                    return;
                }


                // The dialog is closed again by the authorize result observer.
                showLoadingDialog("Loading...");
                shareViewModel.authorizeDevice(
                        et_account.getText().toString(),
                        getSelectedIds(selectDatas));
                break;
        }
    }

    private void subscribeCameraList(DeviceViewModel deviceViewModel) {
        deviceViewModel.getMyCameraListLiveData().observe(this, new Observer<CameraBean>() {
            @Override
            public void onChanged(CameraBean bean) {
                // Closes the dialog opened in onRequest, whatever the response code.
                closeProgressDialog();
                if (bean.getCode() == 200) {
                    // Replacing dataList keeps item clicks, which index dataList, in step with
                    // what the adapter shows.
                    dataList = bean.getData();
                    if (dataList != null && dataList.size() > 0) {
                        cameraListAdapter.setDataList(dataList);

                            // The authorize button is made visible only once at least one camera
                            // is listed.
                            tv_authorize.setVisibility(View.VISIBLE);



                    } else {
                        // An empty or missing list clears the adapter and leaves the button's
                        // visibility unchanged.
                        cameraListAdapter.setDataList(null);
                    }
                } else
                    MyToast.showToast(bean.getComments());
            }

        });
    }

    private void subscribeAuthorizeDeviceData(ShareViewModel shareViewModel) {
        shareViewModel.getAuthorizeDeviceData().observe(this, bean -> {
            closeProgressDialog();
            if (bean.getCode() == 200) {
                MyToast.showToast("Operation successful, authorization request has been sent");
                delayFinishActivity(null);
            } else {
                MyToast.showToast(bean.getComments());
            }
        });
    }

    //字符串拼接
    private String getSelectedIds(List<CameraData> arr) {
        // Joins camera ids in selection order with commas and no spaces; for example, selections
        // 12, 34 and 56 give "12,34,56", and an empty list gives an empty string.
        String selectIds = "";
        for (int i = 0; i < arr.size(); i++) {
            if (i == 0) {
                selectIds += arr.get(i).getCameraId();
            } else {
                selectIds += "," + arr.get(i).getCameraId();
            }
        }
        Log.d("LogUtil", "selectCameraIds: " + selectIds);
        return selectIds;
    }




}
