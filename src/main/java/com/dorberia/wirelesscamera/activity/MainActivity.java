/*
 * Shows the signed-in user's cameras in a pull-to-refresh list and sends each row tap to the
 * picture list, map, settings, info screen or upload toggle. On every accepted resume and on each
 * swipe, onRequest asks the device view model for the camera list and the share view model for
 * pending authorizations. The answers come back through LiveData observers registered in initView.
 * Those observers share the token, dataList, the two refresh flags and the pending upload fields
 * with the click handlers and the permission callbacks. Row positions are stored before permission
 * requests so the grant callback can still find the row.
 */
package com.dorberia.wirelesscamera.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.DebouncingUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorberia.wirelesscamera.MyApplication;
import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.adapter.CameraListAdapter;
import com.dorberia.wirelesscamera.dialog.TipDialog;
import com.dorberia.wirelesscamera.http.api.ApiClient;
import com.dorberia.wirelesscamera.http.api.ApiRepository;
import com.dorberia.wirelesscamera.http.api.Constants;
import com.dorberia.wirelesscamera.http.api.DefaultObserver;
import com.dorberia.wirelesscamera.http.api.RxSchedulers;
import com.dorberia.wirelesscamera.http.bean.AuthorizeBean;
import com.dorberia.wirelesscamera.http.bean.AuthorizeContentData;
import com.dorberia.wirelesscamera.http.bean.BaseBean;
import com.dorberia.wirelesscamera.http.bean.CameraBean;
import com.dorberia.wirelesscamera.http.bean.CameraData;
import com.dorberia.wirelesscamera.http.bean.GcmBean;
import com.dorberia.wirelesscamera.http.bean.BriroLinBean;
import com.dorberia.wirelesscamera.http.bean.UploadImgData;
import com.dorberia.wirelesscamera.http.viewmodel.DeviceViewModel;
import com.dorberia.wirelesscamera.http.viewmodel.ShareViewModel;
import com.dorberia.wirelesscamera.util.DeviceUtils;
import com.dorberia.wirelesscamera.util.LogUtil;
import com.dorberia.wirelesscamera.util.MyToast;
import com.dorberia.wirelesscamera.util.PreferencesUtils;
import com.dorberia.wirelesscamera.util.RxPremissionUtils;
import com.dorberia.wirelesscamera.util.StatusBarUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.brirolin.core.access.token.Authentication;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Also acts as the permission listener, so results from RxPremissionUtils come back through
 * requestSuccCallback and requestFailCallback, keyed by the request codes below.
 */
public class MainActivity extends BaseActivity implements RxPremissionUtils.OnRequestPermission {

    /**
     * These request codes are private to this screen and are matched in both permission callbacks;
     * each must stay distinct so a grant or denial reaches the right branch.
     */
    private final static int REQUEST_EXTERNAL_STORAGE = 100;
    private final static int REQUEST_LOCATION = 101;
    private final static int REQUEST_CAMERA = 102;
    @BindView(R.id.camera_recycler)
    RecyclerView cameraRecycler;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ll_no_camera)
    LinearLayout llNoCamera;
    @BindView(R.id.ll_main_bar)
    LinearLayout llMainBar;
    @BindView(R.id.image_logo_left)
    ImageView image_logo_left;
    @BindView(R.id.image_logo_right)
    ImageView image_logo_right;
    @BindView(R.id.text_logo)
    TextView text_logo;
    @BindView(R.id.tv_quick_start)
    TextView tv_quick_start;
    private CameraListAdapter cameraListAdapter;
    private View emptyView;
    private View errorView;
    private DeviceViewModel deviceViewModel;
    private ShareViewModel shareViewModel;
    private RxPremissionUtils rxPremissionUtils;
    /**
     * This is the list last delivered by a successful camera-list response. It stays null until
     * that first response, and the location and picture-list paths index into it by adapter
     * position.
     */
    private ArrayList<CameraData> dataList;
    /**
     * Holds the row whose map was asked for. It is set just before the location permission check
     * so that a grant arriving later through requestSuccCallback opens the map for that same row.
     */
    private int selectPosition = -1;
    /**
     * Reloaded in onResume from the application. It is used for camera-list and settings calls,
     * while authorizeResponse reads its own token from preferences instead.
     */
    private String token;
    private TipDialog tipDialog;
    /**
     * This is true from onRequest until the next camera-list result. It pairs with
     * isRefreshingFromAuthorize to decide whether an emission is skipped.
     */
    private boolean isRefreshing = false;
    private boolean isRefreshingFromAuthorize = false;
    /**
     * Remembers the row being toggled and the value sent for it, so the settings observer can
     * apply the value to that row once the server answers 200.
     */
    private CameraData uploadCameraData;
    private String uploadImgValue;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Only platform numbers 0 and 1 restyle the header; any other value leaves the layout's
        // defaults and views as inflated.
        if (Constants.application_platform_num == 0) {
            tv_quick_start.setVisibility(View.VISIBLE);
            llMainBar.setBackgroundResource(R.color.main_theme_color);
            image_logo_left.setBackgroundResource(R.mipmap.ic_app_launcher);
            image_logo_right.setVisibility(View.GONE);
            text_logo.setVisibility(View.VISIBLE);
            text_logo.setText("TrailSight");
            text_logo.setTextColor(getResources().getColor(R.color.white));
        } else if (Constants.application_platform_num == 1) {
            tv_quick_start.setVisibility(View.GONE);
            llMainBar.setBackgroundResource(R.color.black_main);
            image_logo_left.setBackgroundResource(R.mipmap.icon_top);
            image_logo_right.setVisibility(View.VISIBLE);
            image_logo_right.setBackgroundResource(R.mipmap.black_gate_logo);
            text_logo.setVisibility(View.GONE);
        }
        //状态栏占位控件
        StatusBarUtil.setPaddingSmart(this, llMainBar);

        rxPremissionUtils = RxPremissionUtils.getInstance(this);
        rxPremissionUtils.setOnRequestPermission(this);
        // Storage access is requested once at startup. A denial only shows a toast in
        // requestFailCallback, and a grant needs no further action.
        requestExternalStorage();

        deviceViewModel = ViewModelProviders.of(this).get(DeviceViewModel.class);
        shareViewModel = ViewModelProviders.of(this).get(ShareViewModel.class);

        // Observers are attached with the activity as lifecycle owner, so results are delivered
        // only while it is started and stop after it is destroyed.
        subscribeCameraList(deviceViewModel);
        subscribeSettingsViewModel(deviceViewModel);
        subscribeAuthoriseUserList(shareViewModel);

        cameraRecycler.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_theme_color));
        // A swipe runs the same reload as onResume, including the pending-authorization check.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRequest();
            }
        });

        // Inflated against the list's parent for layout parameters but not attached; the adapter
        // shows it as its empty view after a failed load, and tapping it retries the load.
        errorView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) cameraRecycler.getParent(), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRequest();
            }
        });
        emptyView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) cameraRecycler.getParent(), false);

        // Child clicks dispatch on the id of the tapped view inside the row; the position indexes
        // both the adapter data and dataList, which match after setNewData(dataList).
        cameraListAdapter = new CameraListAdapter();
        cameraRecycler.setAdapter(cameraListAdapter);
        cameraListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {

                CameraData currCameraData = (CameraData) baseAdapter.getData().get(position);

                switch (view.getId()) {
                    case R.id.image_camera:
                        // Clears every selection flag and then marks only the tapped row, so the
                        // list handed to PictureListActivity carries exactly one selected camera.
                        for (CameraData cameraData :dataList){
                            cameraData.setIsSelected(0);
                        }
                        dataList.get(position).setIsSelected(1);

                        // Cameras with a tangedeviceid need a Brirolin access token configured in the
                        // SDK before the picture list opens; others open it directly with
                        // identical extras.
                        if (!TextUtils.isEmpty(currCameraData.getTangedeviceid())) {
                            // The loading dialog is closed on each outcome: inside the
                            // authentication callback, on a non-200 reply and in onFail.
                            showLoadingDialog("Loading...");
                            String userToken = PreferencesUtils.getString(getApplication(), "token");
                            ApiRepository.getBrirolinToken(currCameraData.getUserId(), userToken)
                                    .compose(RxSchedulers.rx_io_main())
                                    .subscribe(new DefaultObserver<BriroLinBean>() {
                                        @Override
                                        public void onSuccess(final BriroLinBean bean) {

                                            if (bean.getCode() == 200) {
                                                String token = bean.getData().getAccess_token();
                                                // The picture list opens whether or not verification
                                                // succeeds. A failure only adds a toast before the
                                                // same intent is started.
                                                Authentication.configure(token, resp -> { // 用户校验Token
                                                    closeProgressDialog();
                                                    if (resp.getSuccess()) {
                                                        LogUtil.e("\u7528\u6237\u6821\u9a8c\u6210\u529f");
                                                    } else {
                                                        LogUtil.e("\u7528\u6237\u6821\u9a8c\u5931\u8d25");
                                                        MyToast.showToast("User verification failed");
                                                    }
                                                    Intent intent = new Intent(MainActivity.this, PictureListActivity.class);
                                                    intent.putParcelableArrayListExtra("dataList", dataList);
                                                    intent.putExtra("selectedPosition", position);
                                                    intent.putExtra("firmwareVersion", currCameraData.getFirmwareVersion());
                                                    intent.putExtra("latitude",currCameraData.getLatitude()+ "");
                                                    intent.putExtra("longitude",currCameraData.getLongitude() + "");
                                                    intent.putExtra("brandNumber",currCameraData.getBrandNumber());
                                                    intent.putExtra("tangedeviceid", currCameraData.getTangedeviceid());
                                                    intent.putExtra("userid", currCameraData.getTangeuserid());
                                                    intent.putExtra("isOwner", currCameraData.isOwner());
                                                    startActivity(intent);
                                                });
                                            } else {
                                                closeProgressDialog();
                                                MyToast.showToast(bean.getComments());
                                            }

                                        }

                                        @Override
                                        public void onFail(String message) {
                                            BriroLinBean bean = new BriroLinBean();
                                            bean.setCode(400_000_04);
                                            bean.setComments(message);
                                            closeProgressDialog();
                                            MyToast.showToast(message);
                                        }

                                        @Override
                                        public void subscribe(Disposable disposable) {

                                        }
                                    });
                        } else {
                            // Without a device id the screen opens at once, with the same extras
                            // as the authenticated branch.
                            Intent intent = new Intent(MainActivity.this, PictureListActivity.class);
                            intent.putParcelableArrayListExtra("dataList", dataList);
                            intent.putExtra("selectedPosition", position);
                            intent.putExtra("firmwareVersion", currCameraData.getFirmwareVersion());
                            intent.putExtra("latitude",currCameraData.getLatitude()+ "");
                            intent.putExtra("longitude",currCameraData.getLongitude() + "");
                            intent.putExtra("brandNumber",currCameraData.getBrandNumber());
                            intent.putExtra("tangedeviceid", currCameraData.getTangedeviceid());
                            intent.putExtra("userid", currCameraData.getTangeuserid());
                            intent.putExtra("isOwner", currCameraData.isOwner());
                            startActivity(intent);
                        }
                        break;
                    case R.id.image_location:
                        // Stored before the permission check because, if the permission has to be
                        // requested, the row is read again in requestSuccCallback.
                        selectPosition = position;
                        requestLocationPermission();
                        break;
                    case R.id.image_settings:
                        // The default is replaced in every branch below. Brand checks run in order
                        // and the first match wins, and an unmatched brand number falls through to
                        // the 896 settings screen.
                        Intent intent = new Intent(MainActivity.this, DeviceSettingsActivity_R4G.class);
                        if (DeviceUtils.is895Device(currCameraData.getBrandNumber()) ) {
                            intent = new Intent(MainActivity.this, DeviceSettingsActivity_895.class);
                        }else if (DeviceUtils.is885Device(currCameraData.getBrandNumber())) {
                            intent = new Intent(MainActivity.this, DeviceSettingsActivity_885.class);
                        }else if(DeviceUtils.isR4GDevice(currCameraData.getBrandNumber())){
                            intent = new Intent(MainActivity.this, DeviceSettingsActivity_R4G.class);
                        }else if(DeviceUtils.is896Device(currCameraData.getBrandNumber())){
                            intent = new Intent(MainActivity.this, DeviceSettingsActivity_896.class);
                        }else if(DeviceUtils.is886Device(currCameraData.getBrandNumber())){
                            intent = new Intent(MainActivity.this, DeviceSettingsActivity_886.class);
                        } else if (DeviceUtils.is897Device(currCameraData.getBrandNumber())) {
                            intent = new Intent(MainActivity.this, DeviceSettingsActivity_897.class);
                        } else {
                            intent = new Intent(MainActivity.this, DeviceSettingsActivity_896.class);
                        }
                        intent.putExtra("cameraName", currCameraData.getCameraName());
                        intent.putExtra("settings", currCameraData.getSettings());
                        intent.putExtra("cameraId", currCameraData.getCameraId());
                        intent.putExtra("isOwner", currCameraData.isOwner());
                        startActivity(intent);
                        break;
                    case R.id.checkbox_on_off:
                        Log.d("LogUtil", "onItemChildClick: ");
                        // Flips the stored flag: "ON" becomes "OFF" and any other value becomes
                        // "ON". For example, "OFF" is sent as "ON".
                        String isUploadImg  = currCameraData.getIsUploadImg();
                        if (isUploadImg.equals("ON")){
                            isUploadImg = "OFF";
                        } else {
                            isUploadImg = "ON";
                        }
                        UploadImgData uploadImgData = new UploadImgData();
                        uploadImgData.setIsUploadImg(isUploadImg);
                        // Only isUploadImg is set, so the JSON body sent to the server carries
                        // just that one setting.
                        Gson gson = new Gson();
                        String uploadImgDataStr = gson.toJson(uploadImgData);
                        Log.d("LogUtil", "uploadImgDataStr: " + uploadImgDataStr + "  getCameraId: " + currCameraData.getCameraId());

                        showLoadingDialog("Loading...");
                        // The result arrives through subscribeSettingsViewModel, which closes this
                        // loading dialog and, once the server accepts, keeps the row's value in step.
                        uploadCameraData = currCameraData;
                        uploadImgValue = isUploadImg;
                        // Uses the field token loaded in onResume. The request result is handled
                        // in subscribeSettingsViewModel, not here.
                        deviceViewModel.cameraSettings(token,currCameraData.getCameraId(),uploadImgDataStr);
                        break;
                    case R.id.text_camera_info:
                        // The whole CameraData row is passed as an extra, so the info screen needs
                        // no request of its own.
                        startActivity(new Intent(MainActivity.this, CameraInfoActivity.class).putExtra("CameraData", currCameraData));
                        break;
                }
            }
        });
        // Starts the asynchronous push-token lookup. Its result is only logged and does not feed
        // into the camera requests.
        getToken();
    }

    private void onRequest() {
        // Shows a loading placeholder while the list is empty; a successful reply swaps in
        // emptyView and a failure swaps in errorView.
        cameraListAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) cameraRecycler.getParent());
        // Marks this as a user or resume refresh, so the camera-list observer can tell it apart
        // from the reload triggered by accepting an authorization.
        isRefreshing = true;
        deviceViewModel.getCameraList(token);
        // The authorized list is fetched alongside the cameras, so a pending share is offered on
        // every refresh.
        shareViewModel.getAuthorizedList(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes that come within 1000 ms of the last accepted one skip the reload, so quickly
        // returning from another screen does not send duplicate requests.
        if (DebouncingUtils.isValid("MainActivityOnResume", 1000L)) {
            if (MyApplication.getInstance().isLogin(this)) {
                token = MyApplication.getInstance().getToken_2(this);
                // With no token stored, no request is sent and the list keeps whatever it last
                // showed.
                if (!TextUtils.isEmpty(token)) {
                    onRequest();
                }
            }
        }
    }

    private void subscribeCameraList(DeviceViewModel deviceViewModel) {
        LiveData<CameraBean> cameraListLiveData = deviceViewModel.getCameraListLiveData();
        cameraListLiveData.observe(this, new Observer<CameraBean>() {
            @Override
            public void onChanged(CameraBean bean) {
                // When a normal refresh and an authorization reload overlap, this drops one
                // emission and clears only isRefreshing. The next emission then finds isRefreshing
                // false, clears both flags and is rendered.
                if (isRefreshing && isRefreshingFromAuthorize) { // requesting authorize will call too
                    isRefreshing = false;
                    return;
                }
                isRefreshing = false;
                isRefreshingFromAuthorize = false;
                swipeRefreshLayout.setRefreshing(false);
                // On 200, dataList is replaced and the empty view set for an empty list; any other
                // code keeps the old rows, shows the retry view and toasts the server's message.
                if (bean.getCode() == 200) {
                    dataList = bean.getData();
                    cameraListAdapter.setNewData(dataList);
                    llNoCamera.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    cameraListAdapter.setEmptyView(emptyView);
                } else {
                    cameraListAdapter.setEmptyView(errorView);
                    MyToast.showToast(bean.getComments());
                }
            }
        });
    }

    private void subscribeSettingsViewModel(DeviceViewModel deviceViewModel) {
        LiveData<BaseBean> cameraSettingsLiveData = deviceViewModel.getCameraSettingsLiveData();
        cameraSettingsLiveData.observe(this, new Observer<BaseBean>() {
            @Override
            public void onChanged(BaseBean bean) {
                // Every settings result closes the loading dialog opened by the upload toggle,
                // whether the call succeeded or not.
                closeProgressDialog();
                if (bean.getCode() != 200) {
                    MyToast.showToast(bean.getComments());
                } else if (uploadCameraData != null) {
                    // The row's model is updated only after the server accepts. On failure it
                    // keeps its old value and only the message is shown.
                    uploadCameraData.setIsUploadImg(uploadImgValue);
                }
            }
        });
    }

    private void subscribeAuthoriseUserList(ShareViewModel shareViewModel) {
        LiveData<AuthorizeBean> authorizeBeanLiveData = shareViewModel.getAuthorizeLiveData();
        authorizeBeanLiveData.observe(this, new Observer<AuthorizeBean>() {
            @Override
            public void onChanged(final AuthorizeBean bean) {
                // Closes the loading dialog left open by a refuse, since the refuse path reloads
                // this list.
                closeProgressDialog();
                if (bean.getCode() == 200) {
                    // Only the first pending authorization is offered. An empty or null list shows
                    // nothing, and the next one appears after this one is answered and the list
                    // reloads.
                    if (bean.getData() != null && bean.getData().size() > 0) {
                        AuthorizeContentData authorizeContentData = bean.getData().get(0);
                        // While the dialog is still on screen, further results are ignored, so
                        // overlapping refreshes do not stack dialogs.
                        if (tipDialog != null && tipDialog.isVisible()) {
                            return;
                        }
                        tipDialog = TipDialog
                                .newInstance("There is an authorization from:" + authorizeContentData.getUsername() + ", Do you accept this authorization?");
                        tipDialog.setOnItemClickListener(new TipDialog.OnItemClickListener() {
                            @Override
                            public void onCancelClick() {
                                tipDialog.dismiss();
                                showLoadingDialog("Loading...");
                                // The share id comes from the authorization captured when the
                                // dialog was built, not from any later list result.
                                authorizeResponse(authorizeContentData.getShareid(), 2);
                            }

                            @Override
                            public void onConfirmClick() {
                                tipDialog.dismiss();
                                showLoadingDialog("Loading...");
                                authorizeResponse(authorizeContentData.getShareid(), 1);
                            }
                        }, "Refuse", "Accept");
                        tipDialog.show(getSupportFragmentManager(), "TipDialog");
                    }
                } else {
                    MyToast.showToast(bean.getComments());
                }
            }
        });
    }

    /*
     * response==1 同意
     * response==2 refuse
     * */
    private void authorizeResponse(int shareid, final int response) {
        // Reads the preference token, which shadows the token field, so the camera list reload on
        // accept also uses this preference value rather than the field.
        String token = PreferencesUtils.getString(getApplication(), "token");
        ApiRepository.authorizeResponse(shareid, response, token)
                .compose(RxSchedulers.rx_io_main())
                .subscribe(new DefaultObserver<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        closeProgressDialog();
                        if (bean.getCode() == 200) {
                            // Accepting reveals the list area and reloads cameras through the
                            // authorization path, flagging it so the list observer can tell it
                            // apart from a normal refresh.
                            if (response == 1) {
                                MainActivity.this.llNoCamera.setVisibility(View.GONE);
                                MainActivity.this.swipeRefreshLayout.setVisibility(View.VISIBLE);
                                isRefreshingFromAuthorize = true;
                                deviceViewModel.getCameraList(token);
                            } else {
                                //当refuse，为了更新记录。
                                shareViewModel.getAuthorizedList(0, 0);
                            }
                        } else {
                            MyToast.showToast(bean.getComments());
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        BaseBean bean = new BaseBean();
                        bean.setCode(400_000_04);
                        bean.setComments(message);
                        closeProgressDialog();
                        MyToast.showToast(message);
                    }

                    @Override
                    public void subscribe(Disposable disposable) {
                    }
                });
    }

    @OnClick({R.id.image_add_camera_again, R.id.image_add_camera, R.id.tv_settings, R.id.tv_shop_gear, R.id.tv_quick_start, R.id.tv_help})
    void viewClick(View view) {
        switch (view.getId()) {
            case R.id.image_add_camera_again:
            case R.id.image_add_camera:
                // On devices that need runtime permissions the camera permission is checked first;
                // otherwise the add-camera screen for the current platform opens directly.
                if (rxPremissionUtils.isMarshmallow()) {
                    requestCameraPermission();
                } else {
                    if (Constants.application_platform_num == 0) {
                        startActivity(AddDeviceActivity_GuardPoint.class);
                    } else if (Constants.application_platform_num == 1) {
                        startActivity(AddDeviceActivity.class);
                    }
                }
                break;
            case R.id.tv_settings:
                startActivity(SettingsActivity.class);
                break;
            case R.id.tv_shop_gear:
                // WebActivity picks its page from the type number; the values 2, 3 and 4 are fixed
                // by the buttons here.
                gotoWebActivity(2);
                break;
            case R.id.tv_quick_start:
                gotoWebActivity(4);
                break;
            case R.id.tv_help:
                gotoWebActivity(3);
                break;
        }
    }

    private void gotoWebActivity(int type) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean isWidthOrientation() {
        return false;
    }

    private void requestExternalStorage() {
        // Both storage permissions go in one request under one code, so a single failure toast
        // covers either denial.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        requestPermissions(REQUEST_EXTERNAL_STORAGE, perms);
    }

    private void requestCameraPermission() {
        if (rxPremissionUtils.hasPermission(Manifest.permission.CAMERA)) {
            if (Constants.application_platform_num == 0) {
                startActivity(AddDeviceActivity_GuardPoint.class);
            } else if (Constants.application_platform_num == 1) {
                startActivity(AddDeviceActivity.class);
            }
        } else {
            rxPremissionUtils.requestPermission(REQUEST_CAMERA, Manifest.permission.CAMERA);
        }
    }

    private void requestLocationPermission() {
        Log.d("LogUtil", "hasPermission: " + rxPremissionUtils.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION));
        // Only coarse location is checked, while a request asks for both coarse and fine; the map
        // opens directly when coarse is already held.
        if (rxPremissionUtils.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            CameraData currCameraData = dataList.get(selectPosition);
            Intent intent = new Intent(this, GoogleMapActivity.class);
            intent.putExtra("latitude", dataList.get(selectPosition).getLatitude());
            intent.putExtra("longitude", dataList.get(selectPosition).getLongitude());
            startActivity(intent);

        } else {
            rxPremissionUtils.requestPermission(REQUEST_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    @Override
    public void requestSuccCallback(int requestCode) {
        if (requestCode == REQUEST_CAMERA) {
            if (Constants.application_platform_num == 0) {
                startActivity(AddDeviceActivity_GuardPoint.class);
            } else if (Constants.application_platform_num == 1) {
                startActivity(AddDeviceActivity.class);
            }
        } else if (requestCode == REQUEST_LOCATION) {
            Intent intent = new Intent(mContext, GoogleMapActivity.class);
            intent.putExtra("latitude", dataList.get(selectPosition).getLatitude());
            intent.putExtra("longitude", dataList.get(selectPosition).getLongitude());
            startActivity(intent);
        }
    }

    @Override
    public void requestFailCallback(int requestCode) {
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            MyToast.showToast("File read write permission acquisition failed.");
        } else if (requestCode == REQUEST_CAMERA) {
            MyToast.showToast("Camera permission acquisition failed.");
        } else if (requestCode == REQUEST_LOCATION) {
            MyToast.showToast("Location permission acquisition failed.");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the getInstance call in initView, which also registered this activity as the
        // permission listener.
        rxPremissionUtils.instanceToEmpty();
    }

    // 获取 FCM Token
    private void getToken() {
        // The lookup finishes asynchronously on the task's listener. A failure is logged and
        // returns, and on success the token is only printed, not stored or sent anywhere here.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w("LogUtil", "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();

                        System.out.println("===========>" + token);
                    }
                });
    }

    // 检查 Google Play Services 是否可用
    public boolean isGooglePlayServicesAvailable() {
        // Returns true only when the status is SUCCESS. For errors the user can resolve, the
        // library's error dialog is shown before returning false.
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(getApplicationContext());
        if (status != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(status)) {
                googleApiAvailability.getErrorDialog(this, status, 2404).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Builds a push request from fixed title, message and type values and sends it through the API
     * service's gcm call, printing the returned data.
     */
    private void testGcm() {
        // 向服务器发送 GCM 消息
        Map<String, String> data = new HashMap<>();
        data.put("endPointArn", "arn:aws:sns:eu-central-1:ACCOUNT_ID:endpoint/GCM/APPLICATION_NAME/ENDPOINT_ID");
        data.put("title", "New Photo");
        data.put("message", "You got a new Photo");
        data.put("type", "3");
        ApiClient.getApiService().gcm(data)
                .compose(RxSchedulers.rx_io_main())
                .subscribe(new Consumer<GcmBean>() {
                    @Override
                    public void accept(GcmBean bean) throws Exception {
                        System.out.println("===========>" + bean.getData());
                    }
                });
    }


}
