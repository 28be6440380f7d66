/*
 * Shows the camera images passed in by the starting intent in a four-column grid and lets the user
 * select some or all of them to delete on the server or to share. The selection lives in the
 * adapter's collection of selected item ids: the check-all box fills or clears it, and both the
 * delete and share paths read from it. Deleting joins the selected ids into one comma-separated
 * string for the view model, and the observer registered in initView reacts to the reply. Sharing
 * takes the selected items' URLs one index at a time. Each image is reused from the public
 * Downloads folder or downloaded there first, and a multi-item share chooser opens once the last
 * one is ready. When the intent marks the user as not the owner, the right-hand title action
 * shares instead of deleting.
 */
package com.dorberia.wirelesscamera.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.dorberia.wirelesscamera.MyApplication;
import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.adapter.PictureDeleteAdapter;
import com.dorberia.wirelesscamera.http.api.ApiClient;
import com.dorberia.wirelesscamera.http.bean.ContentData;
import com.dorberia.wirelesscamera.http.viewmodel.DeviceViewModel;
import com.dorberia.wirelesscamera.util.LogUtil;
import com.dorberia.wirelesscamera.util.MyToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PictureListDeleteActivity extends BaseActivity {

    @BindView(R.id.pictureRecycler)
    RecyclerView pictureRecycler;

    @BindView(R.id.tv_share)
    TextView tv_share;
    @BindView(R.id.cb_check_all)
    CheckBox cb_check_all;
    private PictureDeleteAdapter mAdapter;
    private DeviceViewModel deviceViewModel;
    /**
     * Intent extra key under which the caller passes the ArrayList of ContentData parcelables
     * shown in the grid; the screen fetches no list of its own.
     */
    public static final String PARAM_CONTENT_DATA = "PARAM_CONTENT_DATA";
    /**
     * Content URIs for the share in progress, added in the same order as urls; toShare clears them
     * so URIs from an earlier share are not sent again.
     */
    private ArrayList<Uri> shareUris = new ArrayList<>();
    /**
     * URLs of the selected items for the share in progress; download reads them by its index
     * argument and compares the index with urls.size() - 1 to know when it has handled the last
     * one.
     */
    private ArrayList<String> urls = new ArrayList<>();

    //下载到本地的路径
    private String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_picture_list_delete;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initAppBar(R.mipmap.icon_left_white_arrow);
        pictureRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new PictureDeleteAdapter(R.layout.item_picture_list_delete);
        pictureRecycler.setAdapter(mAdapter);
        // Items come only from the starting intent, in the order the caller put them.
        ArrayList<ContentData> dataList = getIntent().getParcelableArrayListExtra(PARAM_CONTENT_DATA);
        mAdapter.addData(dataList);
        deviceViewModel = ViewModelProviders.of(this).get(DeviceViewModel.class);
        // The delete-result observer is registered here, before the right-hand action can start a
        // delete request.
        subscribeDeleteImg();
        tv_share.setOnClickListener(v -> {
            // The check runs before any work starts, so sharing is refused offline even when every
            // selected file is already saved locally.
            if (!NetworkUtils.isConnected()) {
                MyToast.showToast("Network Unavailable");
                return;
            }
            toShare();
        });
        // Checking adds the id of every loaded item to the selection, and unchecking empties it.
        // Single selections made in the grid are dropped too, not only the ones added by
        // check-all.
        cb_check_all.setOnClickListener(v -> {
            if (cb_check_all.isChecked()) {
                if (mAdapter.getData() != null && mAdapter.getData().size() > 0) {
                    for (ContentData item : mAdapter.getData()) {
                        mAdapter.getSelItemIds().add(item.getId());
                    }
                }
            } else {
                mAdapter.getSelItemIds().clear();
            }
            // Redraws the whole grid so that every cell shows its new checked state.
            mAdapter.notifyDataSetChanged();
        });
        // Write permission is requested with request code 111 because sharing saves images into
        // the public Downloads folder; no result is checked in this class.
        requestPermissions(111, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        // The extra defaults to true, so a caller that omits it gets the owner behaviour with
        // delete.
        boolean isOwner = getIntent().getBooleanExtra("isOwner", true);
        // For non-owners the bottom share button is hidden and the right-hand title reads "Share";
        // onRightClick then sends them to the share handler instead of deleting.
        if (!isOwner) {
            tv_share.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_right)).setText("Share");
        }
    }

    @Override
    public String setTitle() {
        return getString(R.string.edit_text);
    }

    @Override
    public String setRightTitle() {
        return getString(R.string.delete_text);
    }

    @Override
    public void onRightClick() {
        boolean isOwner = getIntent().getBooleanExtra("isOwner", true);

        if (!isOwner) {
            // performClick runs the share button's click listener, so non-owners get the same
            // network check and toShare flow as the share button.
            tv_share.performClick();
            return;
        }
        // The selection is copied into an array first; with nothing selected the user only gets a
        // toast and no request is sent.
        int size = mAdapter.getSelItemIds().size();
        String[] strings = new String[size];
        mAdapter.getSelItemIds().toArray(strings);
        if (size == 0) {
            MyToast.showToast("Please select image to delete");
            return;
        }
        // Builds the comma-separated id list, e.g. ids "12", "15", "20" give "12,15,20"; the comma
        // is added only while i < size - 1, so there is no trailing separator.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            stringBuilder.append(strings[i]);
            if (i < size - 1) {
                stringBuilder.append(",");
            }
        }
        String token = MyApplication.getInstance().getToken_2(this);
        // The outcome is not returned here; it arrives through the live data observed in
        // subscribeDeleteImg.
        deviceViewModel.deleteCameraImg(token, stringBuilder.toString(), true);
    }


    private void subscribeDeleteImg() {
        // Code 200 counts as success: it shows a toast, sends a local broadcast so listening
        // screens can reload their pictures, and closes this screen. Any other code only shows a
        // toast and leaves the selection as it was.
        deviceViewModel.getDeleteCameraImgLiveData().observe(this, stringBaseBean -> {
            if (stringBaseBean.getCode() == 200) {
                MyToast.showToast("Image deleted successfully.");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.dorberia.change.picture"));
                finish();
            } else {
                MyToast.showToast("Image deletion failed");
            }
        });
    }

    /**
     * Walks the adapter's items in display order and keeps those whose id is selected. It uses the
     * full-image URL and falls back to the thumbnail URL when the full one is null or empty. With
     * nothing selected it returns without a dialog or a message.
     */
    private void toShare() {
        shareUris.clear();
        if (mAdapter.getData() != null && mAdapter.getData().size() > 0) {
            urls = new ArrayList<>();
            for (ContentData item : mAdapter.getData()) {
                String url = "";
                if (mAdapter.getSelItemIds().contains(item.getId())) {
                    if (!TextUtils.isEmpty(item.getFullimageUrl())) {
                        url = item.getFullimageUrl();
                    } else {
                        url = item.getThumbnailUrl();
                    }
                    LogUtil.e("share url:" + url);
                    urls.add(url);
                }
            }
            if (urls.size() > 0) {
                // The loading dialog opened here is closed by download, either after the chooser
                // opens or on the first failure.
                showLoadingDialog("Downloading...");
                download(urls.get(0), 0);
            }
        }
    }

    /**
     * Handles urls one index at a time: once the file for index is on disk and its URI is added,
     * it either opens the chooser (last index) or calls itself with index + 1. Saved files move on
     * at once inside the same call, and downloaded files move on from the network callback, so
     * shareUris always follows the order of urls.
     */
    private void download(String url, int index) {
        // The local file name is the text after the last slash, e.g. ".../img/abc.jpg" gives
        // "abc.jpg", so URLs with the same last segment map to one local file.
        String fileName = url.split("/")[url.split("/").length - 1];
        File file = new File(downloadPath, fileName);
        // An existing file is reused as is, with no download and no check of its contents.
        if (file.exists()) {
            // The authority is the package name plus ".fileprovider"; FileProvider throws unless a
            // provider with that authority has paths covering the Downloads folder.
            Uri uriForFile = FileProvider.getUriForFile(mContext, AppUtils.getAppPackageName() + ".fileprovider", new File(downloadPath, fileName));
            shareUris.add(uriForFile);
            if (index == urls.size() - 1) {
                closeProgressDialog();
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);// 设置分享行为
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareUris);// 添加分享内容
                shareIntent.setType("*/*");
                startActivity(Intent.createChooser(shareIntent, "Share"));
            } else {
                download(urls.get(index + 1), index + 1);
            }
        } else {
            // Retrofit runs the request asynchronously, and the chain carries on only from this
            // callback.
            Call<ResponseBody> responseBodyCall = ApiClient.getApiService().download(url);
            responseBodyCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A non-2xx response, a failed write and a network failure each close the
                    // dialog, show "Download failed" and stop the chain; no chooser opens for the
                    // images already collected.
                    if (response.isSuccessful()) {
                        if (writeResponseBodyToDisk(response.body(), fileName)) {
                            Uri uriForFile = FileProvider.getUriForFile(mContext, AppUtils.getAppPackageName() + ".fileprovider", new File(downloadPath, fileName));
                            shareUris.add(uriForFile);
                            if (index == urls.size() - 1) {
                                closeProgressDialog();
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);// 设置分享行为
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareUris);// 添加分享内容
                                shareIntent.setType("*/*");
                                startActivity(Intent.createChooser(shareIntent, "Share"));
                            } else {
                                download(urls.get(index + 1), index + 1);
                            }
                        } else {
                            closeProgressDialog();
                            MyToast.showToast("Download failed");
                        }
                    } else {
                        closeProgressDialog();
                        MyToast.showToast("Download failed");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    closeProgressDialog();
                    MyToast.showToast("Download failed");
                }
            });
        }
    }

    /**
     * Creates the Downloads folder if it is missing, using mkdir, which makes only the last level.
     * It returns true at once for an existing file without reading the body. Otherwise it copies
     * the body stream in 4096-byte chunks until read returns -1. An IOException while closing
     * replaces the inner result, so the outer catch then returns false.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, String fileName) {
        try {
            File downloadFileDirectory = new File(downloadPath);
            if (!downloadFileDirectory.exists()) {
                downloadFileDirectory.mkdir();
            }
            File futureStudioIconFile = new File(downloadPath, fileName);
            if (futureStudioIconFile.exists()) {
                return true;
            }
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                body.contentLength();

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);
                }

                outputStream.flush();

                return true;
            } catch (IOException ignored) {
                // Removes the partly written file so that download's exists check does not later
                // treat it as already saved.
                futureStudioIconFile.delete();
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException ignored) {
            return false;
        }
    }
}
