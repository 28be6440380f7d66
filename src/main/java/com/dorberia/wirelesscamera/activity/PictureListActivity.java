/*
 * Shows the photos and videos of one camera, picked from a camera list passed in the intent, as a
 * date-grouped grid that loads more pages on scroll, with a swipeable camera strip above it for
 * switching cameras. onRequest sends a picture request through DeviceViewModel using the shared
 * fields page, isReflesh, selectedPosition and the filter strings, so those must be set before it
 * is called. The observer from subscribePictureList then either rebuilds the adapter (refresh) or
 * appends (load more), inserting a header item wherever the taken date changes. The dialogs, the
 * camera strip and a local broadcast each change state and then trigger a page-1 reload. Tapping
 * an item writes the non-header items to a private file and opens the album screen at that item's
 * index.
 */
package com.dorberia.wirelesscamera.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorberia.wirelesscamera.MyApplication;
import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.adapter.AddCameraAdapter;
import com.dorberia.wirelesscamera.adapter.PictureAdapter;
import com.dorberia.wirelesscamera.dialog.CategorySelectDialog;
import com.dorberia.wirelesscamera.dialog.DisplaySelectDialog;
import com.dorberia.wirelesscamera.dialog.SortSelectDialog;
import com.dorberia.wirelesscamera.http.api.ApiRepository;
import com.dorberia.wirelesscamera.http.api.DefaultObserver;
import com.dorberia.wirelesscamera.http.api.RxSchedulers;
import com.dorberia.wirelesscamera.http.bean.CameraData;
import com.dorberia.wirelesscamera.http.bean.ContentData;
import com.dorberia.wirelesscamera.http.bean.TagContentData;
import com.dorberia.wirelesscamera.http.bean.BriroLinBean;
import com.dorberia.wirelesscamera.http.viewmodel.DeviceViewModel;
import com.dorberia.wirelesscamera.http.viewmodel.UserViewModel;
import com.dorberia.wirelesscamera.util.LogUtil;
import com.dorberia.wirelesscamera.util.MyToast;
import com.dorberia.wirelesscamera.util.PreferencesUtils;
import com.dorberia.wirelesscamera.widget.discretescrollview.DiscreteScrollView;
import com.dorberia.wirelesscamera.widget.discretescrollview.transform.ScaleTransformer;
import com.brirolin.core.access.token.Authentication;

import io.reactivex.disposables.Disposable;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens to the camera strip's scroll and item events, but only onScrollEnd acts: it switches the
 * selected camera and reloads.
 */
public class PictureListActivity extends BaseActivity implements DiscreteScrollView.ScrollStateChangeListener<AddCameraAdapter.MyViewHolder>, DiscreteScrollView.OnItemChangedListener<AddCameraAdapter.MyViewHolder> {

    private static final String TAG = "PictureListActivity";

    @BindView(R.id.common_main_bar_rl)
    RelativeLayout common_main_bar_rl;
    @BindView(R.id.cameraList)
    DiscreteScrollView cameraList;
    @BindView(R.id.ll_cameras)
    LinearLayout ll_cameras;
    @BindView(R.id.tv_camera_name)
    TextView tvCameraName;
    @BindView(R.id.tv_live)
    ImageView tv_live;
    @BindView(R.id.ll_sort)
    LinearLayout ll_sort;
    @BindView(R.id.pictureRecycler)
    RecyclerView pictureRecycler;

    private DisplaySelectDialog displaySelectDialog;
    private SortSelectDialog sortSelectDialog;
    private CategorySelectDialog categorySelectDialog;

    private AddCameraAdapter addCameraAdapter;
    private List<CameraData> dataList;
    private PictureAdapter pictureAdapter;
    private DeviceViewModel deviceViewModel;
    private UserViewModel userViewModel;
    private String token;

    /**
     * True means the next response replaces the list from page 1. False means the response is
     * appended. Only the load-more listeners set it to false.
     */
    private boolean isReflesh = true;
    /**
     * Next page to request. It is reset to 1 on refresh and incremented after each successful
     * response: after page 1 succeeds it is 2, so load more asks for "2".
     */
    private int page = 1;
    /**
     * A response with fewer than 48 items is treated as the last page.
     */
    private final int PAGE_SIZE = 48;
    private String selectedCameraName;
    /**
     * Index into dataList. Every request reads dataList.get(selectedPosition), so the caller must
     * pass a valid index, because the default -1 would throw.
     */
    private int selectedPosition = -1;
    /**
     * Read once when the activity is created, defaulting to 4. Only 2, 3 and 4 have a matching
     * grid layout in the observer.
     */
    private int columnNumber = PreferencesUtils.getInt(MyApplication.getInstance(), "columnNumber", 4);
    private View emptyView;
    private View errorView;
    private String sortType = "1";
    /**
     * Photo-only is "1", video-only is "2" and both is "3", as mapped in onFileTypeSelected and
     * the title switch.
     */
    private String fileType = "3";
    private String categorys = "";
    /**
     * Kept as a numeric string because the category dialog parses it with Integer.parseInt.
     */
    private String likeability = "0";
    private String categoryid = "";
    private ChangeReceiver changeReceiver;
    /**
     * Filled by subscribeTagList and handed to the category dialog. Its first entry is always a
     * "No tag" item with an empty id.
     */
    private ArrayList<TagContentData> tagContentDataList = new ArrayList<>();
    private ArrayList<ContentData> contentDataList;
    private static final String PARAM_USER_ID = "userid";
    private static final String PARAM_DEVICE_ID = "tangedeviceid";
    private int userid;
    /**
     * A non-empty value marks the current camera as one that supports live view (see
     * isBriroLinDevice).
     */
    private String tangedeviceid = "";
    private String firmwareVersion;
    private String latitude;
    private String longitude;
    private String brandNumber;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_picture_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // Fetched once here and reused for every picture and take-photo request while the activity
        // lives.
        token = MyApplication.getInstance().getToken_2(this);
        initAppBar(R.mipmap.icon_left_white_arrow);
        initLoginReceiver();

        // May be null if the extra is missing. isBriroLinDevice uses TextUtils.isEmpty, which
        // treats null as empty.
        tangedeviceid = getIntent().getStringExtra(PARAM_DEVICE_ID);
        userid = getIntent().getIntExtra(PARAM_USER_ID, 0);
        dataList = getIntent().getParcelableArrayListExtra("dataList");
        selectedPosition = getIntent().getIntExtra("selectedPosition", -1);
        firmwareVersion = getIntent().getStringExtra("firmwareVersion");
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        brandNumber = getIntent().getStringExtra("brandNumber");

        // Precondition: the intent must carry a non-null dataList and a valid selectedPosition, or
        // this line throws.
        selectedCameraName = dataList.get(selectedPosition).getCameraName();
        if (!TextUtils.isEmpty(selectedCameraName)) {
            tvCameraName.setText(dataList.get(selectedPosition).getCameraName() + "  Photo & Video");
        }

        // The observers are registered before pictureAdapter exists. This works only because the
        // first request is sent at the end of this method, after the adapter is set.
        deviceViewModel = ViewModelProviders.of(this).get(DeviceViewModel.class);
        subscribePictureList(deviceViewModel);
        subscribetakePhoto(deviceViewModel);
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        subscribeTagList(userViewModel);

        addCameraAdapter = new AddCameraAdapter(mContext);
        cameraList.setSlideOnFling(true);
        cameraList.setAdapter(addCameraAdapter);
        // The strip gets the same list instance that the rest of the activity indexes with
        // selectedPosition.
        addCameraAdapter.setCameraDataList(dataList);

        cameraList.addOnItemChangedListener(this);
        cameraList.addScrollStateChangeListener(this);
        cameraList.scrollToPosition(selectedPosition);
        cameraList.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build());

        // The first layout is always four columns. The saved columnNumber is applied when the
        // observer rebuilds the adapter for the first non-empty page.
        pictureRecycler.setLayoutManager(new GridLayoutManager(mContext, 4));
        // Inflated with the parent only for layout params and not attached. Before each reuse they
        // are detached from any earlier parent, because a replaced adapter may still hold them.
        emptyView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) pictureRecycler.getParent(), false);
        errorView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) pictureRecycler.getParent(), false);
        // Retries with whatever isReflesh currently holds, so a failed load-more is retried as a
        // load-more.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRequest();
            }
        });
        pictureAdapter = new PictureAdapter(R.layout.item_picture_list_one, R.layout.item_picture_list_header, null);
        pictureRecycler.setAdapter(pictureAdapter);
        pictureAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Marks the request as an append before onRequest, which otherwise would reset
                // page to 1.
                isReflesh = false;
                onRequest();
            }
        }, pictureRecycler);

        pictureAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //如果是头部，直接返回
                ArrayList<ContentData> data = (ArrayList<ContentData>) adapter.getData();
                // Header rows only label a date and open nothing.
                if (data.get(position).isHeader) {
                    return;
                }
                // The album screen needs the index among real items, without headers. For example,
                // data [H, a, b, H, c] with c tapped at position 4 gives the list [a, b, c] and
                // selectIndex 2.
                ArrayList<ContentData> contentDataList = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    if (!data.get(i).isHeader) {
                        contentDataList.add(data.get(i));
                    }
                }
                int selectIndex = 0;
                for (int i = 0; i < contentDataList.size(); i++) {
                    if (contentDataList.get(i).getId().equals(data.get(position).getId())) {
                        selectIndex = i;
                        break;
                    }
                }
                Intent intent = new Intent(PictureListActivity.this, DeviceAlbumActivity.class);
                // The item list goes to a private file, not into the intent. Only the index and
                // camera details are put in the extras.
                saveParce(contentDataList);
                intent.putExtra("selectIndex", selectIndex);
                intent.putExtra("firmwareVersion", firmwareVersion);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                intent.putExtra("brandNumber", brandNumber);
                // Forwards the owner flag this screen received, defaulting to true.
                intent.putExtra("isOwner", getIntent().getBooleanExtra("isOwner", true));
                startActivity(intent);
            }
        });
        onRequest();
        // The live button shows only when the intent supplied a device id for this camera.
        tv_live.setVisibility(isBriroLinDevice() ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs after a camera switch. It replaces the intent's device and user ids with those of the
     * newly selected camera, so isBriroLinDevice and the live button then reflect that camera. It
     * stops early when the camera has no device id or the user id is 0. Otherwise it fetches an
     * access token and passes it to Authentication.configure.
     */
    private void initBriroLinToken() {
        tangedeviceid = dataList.get(selectedPosition).getTangedeviceid();
        userid = dataList.get(selectedPosition).getUserId();
        if (!isBriroLinDevice() || TextUtils.isEmpty(tangedeviceid) || userid == 0) {
            return;
        }
        // This local token comes from the "token" preference and shadows the token field used for
        // picture requests.
        String token = PreferencesUtils.getString(getApplication(), "token");
        ApiRepository.getBrirolinToken(userid, token)
                .compose(RxSchedulers.rx_io_main())
                .subscribe(new DefaultObserver<BriroLinBean>() {
                    @Override
                    public void subscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BriroLinBean data) {
                        if (data.getCode() == 200) {
                            // The progress dialog is closed inside the configure callback, so it
                            // stays up until verification finishes. A failed verification also
                            // shows a toast.
                            Authentication.configure(data.getData().getAccess_token(), resp -> {
                                closeProgressDialog();
                                if (resp.getSuccess()) {
                                    LogUtil.e("用户校验成功");
                                } else {
                                    LogUtil.e("用户校验失败");
                                    MyToast.showToast("User verification failed");
                                }
                            });
                        } else {
                            // A non-200 reply closes the dialog and shows the server's comment.
                            closeProgressDialog();
                            MyToast.showToast(data.getComments());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        BriroLinBean data = new BriroLinBean();
                        data.setCode(40000004);
                        data.setComments(msg);
                        closeProgressDialog();
                        // A network or parse failure closes the dialog and shows the failure
                        // message.
                        MyToast.showToast(msg);
                    }
                });
    }

    private boolean isBriroLinDevice() {
        return !TextUtils.isEmpty(tangedeviceid);
    }

    private void onRequest() {
        // Each request, including load-more, also refreshes the tag list that subscribeTagList
        // rebuilds.
        userViewModel.getCategoryList();
        // Only a refresh resets paging and shows the loading dialog. Load-more keeps the current
        // page and relies on the adapter's footer instead.
        if (isReflesh) {
            page = 1;
            showLoadingDialog("Loading...");
        }
        String deviceId = dataList.get(selectedPosition).getCameraId();
        // page and PAGE_SIZE are sent as strings, together with all the current filters.
        deviceViewModel.getPictureList(token, deviceId, page + "", PAGE_SIZE + "", sortType, fileType, categorys, likeability, categoryid);
    }

    private void initLoginReceiver() {
        changeReceiver = new ChangeReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(changeReceiver, new IntentFilter("com.dorberia.change.picture"));
    }

    /**
     * A "com.dorberia.change.picture" broadcast reloads page 1 of the current camera with the current
     * filters. It does not show a loading dialog.
     */
    private class ChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.dorberia.change.picture":
                    userViewModel.getCategoryList();
                    page = 1;
                    // Set so the observer replaces the list rather than appending to it.
                    isReflesh = true;
                    String deviceId = dataList.get(selectedPosition).getCameraId();
                    deviceViewModel.getPictureList(token, deviceId, page + "", PAGE_SIZE + "", sortType, fileType, categorys, likeability, categoryid);
                    break;
            }
        }
    }

    private void subscribePictureList(DeviceViewModel deviceViewModel) {
        deviceViewModel.getPictureListLiveData().observe(this, data -> {
            // Load-more is re-enabled and the dialog is closed for every response, whether it
            // succeeded or failed.
            pictureAdapter.setEnableLoadMore(true);
            closeProgressDialog();
            if (data.getCode() == 200) {
                // The title suffix follows the file-type filter used for this request.
                switch (fileType) {
                    case "1":
                        tvCameraName.setText(dataList.get(selectedPosition).getCameraName() + "  Photo");
                        break;
                    case "2":
                        tvCameraName.setText(dataList.get(selectedPosition).getCameraName() + "  Video");
                        break;
                    case "3":
                        tvCameraName.setText(dataList.get(selectedPosition).getCameraName() + "  Photo & Video");
                        break;
                }
                // Only a successful response advances the page, so a failed load-more asks for the
                // same page again.
                page++;
                ArrayList<ContentData> content = data.getData().getContent();
                ArrayList<ContentData> contents = new ArrayList<>();
                // A null content list counts as empty. This keeps the code away from the loops
                // below, which call content.size() directly.
                int sizeNum = content == null ? 0 : content.size();
                Log.d(TAG, "isReflesh: " + isReflesh);
                if (isReflesh) {
                    if (sizeNum > 0) {
                        // Every non-empty refresh builds a new adapter so that a changed column
                        // count takes effect. Because the adapter is new, the load-more and click
                        // listeners from initView must be attached again below.
                        switch (columnNumber) {
                            case 2:
                                pictureRecycler.setLayoutManager(new GridLayoutManager(mContext, 2));
                                pictureAdapter = new PictureAdapter(R.layout.item_picture_list_three, R.layout.item_picture_list_header, null);
                                break;
                            case 3:
                                pictureRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
                                pictureAdapter = new PictureAdapter(R.layout.item_picture_list_two, R.layout.item_picture_list_header, null);
                                break;
                            case 4:
                                pictureRecycler.setLayoutManager(new GridLayoutManager(mContext, 4));
                                pictureAdapter = new PictureAdapter(R.layout.item_picture_list_one, R.layout.item_picture_list_header, null);
                                break;
                        }
                        pictureRecycler.setAdapter(pictureAdapter);
                        pictureAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                isReflesh = false;
                                onRequest();
                            }
                        }, pictureRecycler);
                        pictureAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                //如果是头部，直接返回
                                ArrayList<ContentData> data = (ArrayList<ContentData>) adapter.getData();
                                if (data.get(position).isHeader) {
                                    return;
                                }
                                ArrayList<ContentData> contentDataList = new ArrayList<>();
                                for (int i = 0; i < data.size(); i++) {
                                    if (!data.get(i).isHeader) {
                                        contentDataList.add(data.get(i));
                                    }
                                }
                                int selectIndex = 0;
                                for (int i = 0; i < contentDataList.size(); i++) {
                                    if (contentDataList.get(i).getId().equals(data.get(position).getId())) {
                                        selectIndex = i;
                                        break;
                                    }
                                }
                                Intent intent = new Intent(PictureListActivity.this, DeviceAlbumActivity.class);
                                saveParce(contentDataList);
                                intent.putExtra("selectIndex", selectIndex);
                                intent.putExtra("firmwareVersion", firmwareVersion);
                                intent.putExtra("latitude", latitude);
                                intent.putExtra("longitude", longitude);
                                intent.putExtra("brandNumber", brandNumber);
                                intent.putExtra("isOwner", getIntent().getBooleanExtra("isOwner", true));
                                startActivity(intent);
                            }
                        });

                        //这里进行分组数据的解析
                        for (int i = 0; i < content.size(); i++) {
                            if (i == 0) {
                                //设置日期，遇到不同日期的时候更换
                                contents.add(new ContentData(true, content.get(i).getDateTaken()));
                            } else if (!content.get(i).getDateTaken().equals(content.get(i - 1).getDateTaken())) {
                                //设置日期，遇到不同日期的时候更换
                                contents.add(new ContentData(true, content.get(i).getDateTaken()));
                            }
                            ContentData group = content.get(i);
                            // Forces server items to be treated as content rows, whatever the flag
                            // held.
                            group.isHeader = false;
                            contents.add(group);
                        }
                        pictureAdapter.setNewData(contents);
                    } else {
                        // An empty first page clears the list and shows the empty view.
                        pictureAdapter.setNewData(null);
                        ViewGroup viewGroup = (ViewGroup) emptyView.getParent();
                        if (viewGroup != null) {
                            viewGroup.removeView(emptyView);
                        }
                        pictureAdapter.setEmptyView(emptyView);
                    }
                } else {
                    if (sizeNum > 0) {
                        // When appending, the first new item is compared with the last item
                        // already shown, which is always a content row. If the adapter ends on d2
                        // and the new page starts on d2, no header is added; if it starts on d3,
                        // one is.
                        if (pictureAdapter.getData().size() > 0) {
                            for (int i = 0; i < content.size(); i++) {
                                if (i == 0) {
                                    if (!pictureAdapter.getData().get(pictureAdapter.getData().size() - 1).getDateTaken().equals(content.get(i).getDateTaken())) {
                                        contents.add(new ContentData(true, content.get(i).getDateTaken()));
                                    }
                                } else if (!content.get(i).getDateTaken().equals(content.get(i - 1).getDateTaken())) {
                                    //设置日期，遇到不同日期的时候更换
                                    contents.add(new ContentData(true, content.get(i).getDateTaken()));
                                }
                                ContentData group = content.get(i);
                                group.isHeader = false;
                                contents.add(group);
                            }
                        } else {
                            //这里进行分组数据的解析
                            for (int i = 0; i < content.size(); i++) {
                                if (i == 0) {
                                    //设置日期，遇到不同日期的时候更换
                                    contents.add(new ContentData(true, content.get(i).getDateTaken()));
                                } else if (!content.get(i).getDateTaken().equals(content.get(i - 1).getDateTaken())) {
                                    //设置日期，遇到不同日期的时候更换
                                    contents.add(new ContentData(true, content.get(i).getDateTaken()));
                                }
                                ContentData group = content.get(i);
                                group.isHeader = false;
                                contents.add(group);
                            }
                        }
                        pictureAdapter.addData(contents);
                    }
                }
                // A short page ends paging. The flag passed to loadMoreEnd differs between a
                // refresh and an append.
                if (sizeNum < PAGE_SIZE) {
                    pictureAdapter.loadMoreEnd(isReflesh);
                } else {
                    pictureAdapter.loadMoreComplete();
                }
            } else {
                // A failed refresh clears the list. A failed load-more marks the footer as failed
                // so it can be retried. Either way the error view becomes the empty view, which
                // the adapter shows when it has no data.
                if (isReflesh) {
                    pictureAdapter.setNewData(null);
                } else {
                    pictureAdapter.loadMoreFail();
                }
                pictureAdapter.setEnableLoadMore(true);
                ViewGroup viewGroup = (ViewGroup) errorView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(errorView);
                }
                pictureAdapter.setEmptyView(errorView);
                MyToast.showToast(data.getComments());
            }
        });
    }

    @Override
    public void onScrollEnd(AddCameraAdapter.MyViewHolder currentItemHolder, int adapterPosition) {
        Log.d(TAG, "adapterPosition: " + adapterPosition);
        this.selectedPosition = adapterPosition;
        isReflesh = true;
        onRequest();
        initBriroLinToken();
        tv_live.setVisibility(isBriroLinDevice() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onScroll(float scrollPosition, int currentPosition, int newPosition, @Nullable AddCameraAdapter.MyViewHolder currentHolder, @Nullable AddCameraAdapter.MyViewHolder newCurrent) {
        // Logging only. No state changes during the swipe itself.
        Log.d(TAG, "scrollPosition: " + scrollPosition + "  currentPosition: " + currentPosition + "  newPosition: " + newPosition);
    }

    @Override
    public void onScrollStart(@NonNull AddCameraAdapter.MyViewHolder currentItemHolder, int adapterPosition) {

    }

    @Override
    public void onCurrentItemChanged(@Nullable final AddCameraAdapter.MyViewHolder viewHolder, int adapterPosition) {

    }

    @Override
    public String setTitle() {
        return getString(R.string.camera_text);
    }

    @Override
    public String setRightTitle() {
        return getString(R.string.edit_text);
    }

    @Override
    public void onRightClick() {
        // Edit opens the delete screen with only the content rows, without headers. Unlike an item
        // tap, this list is passed directly as an intent extra.
        ArrayList<ContentData> data = (ArrayList<ContentData>) pictureAdapter.getData();
        ArrayList<ContentData> contentDataList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (!data.get(i).isHeader) {
                contentDataList.add((ContentData) data.get(i));
            }
        }
        Intent intent = new Intent(this, PictureListDeleteActivity.class);
        intent.putExtra("PARAM_CONTENT_DATA", contentDataList);
        intent.putExtra("isOwner", getIntent().getBooleanExtra("isOwner", true));
        startActivity(intent);
    }

    /**
     * The handler picks its action by view id. Only the R.id cases in the switch do anything.
     */
    @OnClick({2131296563, 2131296576, 2131296673, 2131296670, 2131297025, 2131297050})
    void viewClick(View v) {
        switch (v.getId()) {
            case R.id.ll_display:
                // The dialog callbacks only update fields. The reload happens on confirm.
                sortSelectDialog = SortSelectDialog.newInstance(columnNumber, fileType, brandNumber);
                sortSelectDialog.setItemSelectListener(new SortSelectDialog.ItemSelectListener() {
                    @Override
                    public void onColumnNumberSelected(int columnNumbers) {
                        columnNumber = columnNumbers;
                        // The column count is saved at once, so it applies to the next refresh
                        // even if the dialog is not confirmed.
                        PreferencesUtils.putInt(MyApplication.getInstance(), "columnNumber", columnNumber);
                    }

                    @Override
                    public void onFileTypeSelected(String fileTypes) {
                        // A label that matches none of the three keeps the previous fileType.
                        if ("Photo".equals(fileTypes)) {
                            fileType = "1";
                        } else if ("Photo & Video".equals(fileTypes)) {
                            fileType = "3";
                        } else if ("Video".equals(fileTypes)) {
                            fileType = "2";
                        }
                    }

                    @Override
                    public void onConfirmClick() {
                        isReflesh = true;
                        onRequest();
                    }
                });
                sortSelectDialog.show(getSupportFragmentManager(), "SortSelectDialog");
                break;
            case R.id.ll_category:
                // The dialog is opened with the current likeability, tag list and selected tag id.
                categorySelectDialog = CategorySelectDialog.newInstance(Integer.parseInt(likeability), tagContentDataList, categoryid);
                categorySelectDialog.setItemSelectListener(new CategorySelectDialog.ItemSelectListener() {
                    @Override
                    public void onLikeabilitySelected(int likeabilitys) {
                        likeability = String.valueOf(likeabilitys);
                    }

                    @Override
                    public void onTagSelected(TagContentData tagData) {
                        // Picking the "No tag" entry puts categoryid back to the empty string it
                        // starts with.
                        categoryid = tagData.getId();
                    }

                    @Override
                    public void onConfirmClick() {
                        isReflesh = true;
                        onRequest();
                    }
                });
                categorySelectDialog.show(getSupportFragmentManager(), "CategorySelectDialog");
                break;
            case R.id.tv_camera_photo:
                // The dialog is closed by the observer in subscribetakePhoto when the result
                // arrives.
                showLoadingDialog("Loading...");
                String deviceId = dataList.get(selectedPosition).getCameraId();
                deviceViewModel.takePhoto(deviceId, token);
                break;
            case R.id.tv_live:
                // The live screen gets the selected camera's own ids, not the fields that
                // initBriroLinToken last set.
                startActivity(new Intent(this, BriroLinVideoLiveActivity.class)
                        .putExtra(PARAM_DEVICE_ID, dataList.get(selectedPosition).getTangedeviceid())
                        .putExtra(PARAM_USER_ID, dataList.get(selectedPosition).getUserId())
                        .putExtra("cameraId", dataList.get(selectedPosition).getCameraId())
                        .putExtra("cameraName", dataList.get(selectedPosition).getCameraName())
                );
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (changeReceiver != null) {
            // Unregisters the receiver registered in initLoginReceiver, so broadcasts after
            // destruction don't reach this activity.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(changeReceiver);
        }
    }

    /**
     * Every successful response rebuilds the list from scratch with "No tag" first. The clear is
     * needed because onRequest asks for the list again on every page.
     */
    private void subscribeTagList(UserViewModel userViewModel) {
        userViewModel.getTagLiveData().observe(this, tagBean -> {
            if (tagBean.getCode() == 200) {
                tagContentDataList.clear();
                tagContentDataList.add(new TagContentData("", "No tag"));
                tagContentDataList.addAll(tagBean.getData());
            } else {
                MyToast.showToast(tagBean.getComments());
            }
        });
    }

    private void subscribetakePhoto(DeviceViewModel deviceViewModel) {
        // The dialog is closed and the server comment shown for every take-photo result, success
        // or failure.
        deviceViewModel.getTakePhotoLiveData().observe(this, baseBean -> {
            closeProgressDialog();
            MyToast.showToast(baseBean.getComments());
        });
    }

    /**
     * Writes the list into a Parcel, marshals it to bytes and writes them to the private file
     * "parce". MODE_PRIVATE replaces any earlier contents. Any exception is only printed, so the
     * caller goes on to start the album screen anyway.
     */
    protected void saveParce(ArrayList<ContentData> datData) {
        FileOutputStream out;
        BufferedOutputStream bout;
        try {
            out = getApplicationContext().openFileOutput("parce", Context.MODE_PRIVATE);
            bout = new BufferedOutputStream(out);
            Parcel p = Parcel.obtain();
            p.writeTypedList(datData);

            byte[] bytes = p.marshall();
            //写入到文件
            bout.write(bytes);
            bout.flush();
            bout.close();
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
