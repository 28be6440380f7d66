/*
 * Plays a camera video with the GSY player and offers three actions: ask the camera for the HD
 * file, download the file being shown, and delete the picture record. Intent extras give the
 * picture id and the SD and HD urls and names; the token comes from MyApplication. Every click
 * decides again whether this is an SD video, which holds when bigVideoUrl is empty. Server replies
 * come through the DeviceViewModel LiveData observed in subscribeViewModel. Downloads run in
 * DownLoadManager under the "VideoActivity" tag, which the dialog's cancel and onDestroy both use
 * to stop them.
 */
package com.dorberia.wirelesscamera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorberia.wirelesscamera.MyApplication;
import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.dialog.DownloadVideoDialog;
import com.dorberia.wirelesscamera.dialog.MoreDialog;
import com.dorberia.wirelesscamera.dialog.TipDialog;
import com.dorberia.wirelesscamera.http.api.Constants;
import com.dorberia.wirelesscamera.http.viewmodel.DeviceViewModel;
import com.dorberia.wirelesscamera.util.ActivityStack;
import com.dorberia.wirelesscamera.util.FileUtils;
import com.dorberia.wirelesscamera.util.MyToast;
import com.evlevia.easyretrofit.download.DownLoadBackListener;
import com.evlevia.easyretrofit.download.DownLoadManager;
import com.evlevia.easyretrofit.download.db.DownLoadEntity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.File;

/**
 * The same video screen as DKVideoActivity on the GSY player, for the 895 cameras' standard
 * definition videos: play, ask the camera for the HD file, download, delete.
 */
public class GSYVideoActivity extends BaseActivity {
    /**
     * All but token are read from the intent in initView and are null when an extra is missing;
     * TextUtils.isEmpty treats null as empty.
     */
    private String pictureId, smallVideoUrl, smallVideoName, bigVideoUrl, bigVideoName, token;
    private DeviceViewModel deviceViewModel;
    /**
     * Kept in a field because the download callbacks and showProgress update this dialog long
     * after viewClick has returned.
     */
    private DownloadVideoDialog downloadVideoDialog;

    @BindView(R.id.video_player)
    StandardGSYVideoPlayer videoPlayer;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_video_gsy;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initAppBar(R.mipmap.icon_left_white_arrow);
        token = MyApplication.getInstance().getToken_2(this);
        deviceViewModel = ViewModelProviders.of(this).get(DeviceViewModel.class);
        // The observers are registered before any request can be sent from this screen.
        subscribeViewModel();
        pictureId = getIntent().getStringExtra("pictureId");
        smallVideoUrl = getIntent().getStringExtra("smallVideoUrl");
        smallVideoName = getIntent().getStringExtra("smallVideoName");
        bigVideoUrl = getIntent().getStringExtra("bigVideoUrl");
        bigVideoName = getIntent().getStringExtra("bigVideoName");

        // As in DKVideoActivity: the HD url is played when there is one, and nothing plays
        // without a small video url.
        if (!TextUtils.isEmpty(smallVideoUrl)) {
            boolean hd = !TextUtils.isEmpty(bigVideoUrl);
            // The second argument true turns on GSY's play-while-caching. For example, with
            // bigVideoUrl "" the player plays smallVideoUrl under the title smallVideoName.
            videoPlayer.setUp(hd ? bigVideoUrl : smallVideoUrl, true, hd ? bigVideoName : smallVideoName);
            videoPlayer.startPlayLogic();
        }
    }

    @OnClick({R.id.tv_more, R.id.tv_delete, R.id.tv_download})
    void viewClick(View view) {
        // With no HD url the screen counts as SD, and only then does the More button open a
        // dialog.
        boolean isStandardDefinition = TextUtils.isEmpty(bigVideoUrl);
        switch (view.getId()) {
            case R.id.tv_more:
                if (isStandardDefinition) {
                    // Choosing the item asks the camera for the full file. The
                    // getDownloadFullImageLiveData observer closes this loading dialog and shows
                    // the server's comments.
                    MoreDialog.newInstance(bigVideoUrl, 2).setOnItemClickListener(() -> {
                        showLoadingDialog("Loading...");
                        deviceViewModel.downloadFullImage(pictureId, token);
                    }).show(getSupportFragmentManager(), "MoreDialog");
                }
                break;
            case R.id.tv_download:
                // SD saves as "small_<name>", HD as "big_<name>"; the name is the file segment of
                // the camera path (index 5 when the path starts with "\", else the last).
                final String url = isStandardDefinition ? smallVideoUrl : bigVideoUrl;
                final String name = isStandardDefinition ? smallVideoName : bigVideoName;
                final String prefix = isStandardDefinition ? "small_" : "big_";
                // The dialog is opened in mode 1 for SD and mode 2 for HD.
                downloadVideoDialog = DownloadVideoDialog.newInstance(isStandardDefinition ? 1 : 2);
                downloadVideoDialog.setDownloadCallback(new DownloadVideoDialog.DownloadCallback() {
                    @Override
                    public void startDownload() {
                        // Splits on one backslash. "\a\b\c\d\clip.mp4" splits into "", "a", "b",
                        // "c", "d", "clip.mp4", so index 5 gives "clip.mp4". "d\clip.mp4" gives
                        // its last part, "clip.mp4". A name with no backslash is used whole.
                        String[] segments = name.split("\\\\");
                        download(url, prefix + segments[name.startsWith("\\") ? 5 : segments.length - 1]);
                    }

                    @Override
                    public void cancelDownload() {
                        // Cancels by the same tag that download() uses, so only this screen's
                        // transfer stops.
                        DownLoadManager.getInstance().cancel("VideoActivity");
                    }
                }).show(getSupportFragmentManager(), "DownloadDialog");
                break;
            case R.id.tv_delete:
                TipDialog.newInstance("Delete or not?").setOnItemClickListener(new TipDialog.OnItemClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // The result arrives through the getDeleteCameraImgLiveData observer in
                        // subscribeViewModel.
                        deviceViewModel.deleteCameraImg(token, pictureId, false);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show(getSupportFragmentManager(), "TipDialog");
                break;
        }
    }

    private void subscribeViewModel() {
        deviceViewModel.getDeleteCameraImgLiveData().observe(this, baseBean -> {
            if (baseBean.getCode() == 200) {
                MyToast.showToast("Video deleted successfully.");
                // On success the screen sends a local "com.dorberia.change.picture" broadcast,
                // closes DeviceAlbumActivity through ActivityStack, then finishes itself. No
                // loading dialog was opened for the delete, so none is closed.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.dorberia.change.picture"));
                ActivityStack.finishActivity("DeviceAlbumActivity");
                finish();
            } else {
                MyToast.showToast("Video deletion failed");
            }
        });
        deviceViewModel.getDownloadFullImageLiveData().observe(this, baseBean -> {
            closeProgressDialog();
            MyToast.showToast(baseBean.getComments());
        });
    }

    private void download(String url, String saveName) {
        // Makes sure Constants.VIDEO_PATH exists before the transfer starts.
        FileUtils.makeRootDirectory(Constants.VIDEO_PATH);
        DownLoadEntity downLoadEntity = new DownLoadEntity();
        downLoadEntity.url = url;
        // The file goes to external storage under DCIM/Camera; for example an HD "clip.mp4" ends
        // as .../DCIM/Camera/big_clip.mp4.
        downLoadEntity.saveName = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + saveName;
        DownLoadManager.getInstance().downLoad(downLoadEntity, "VideoActivity", new DownLoadBackListener() {
            @Override
            public void onStart(double fraction) {
                showProgress(fraction);
                MyToast.showToast(getString(R.string.download_start_text));
            }

            @Override
            public void onDownLoading(double fraction) {
                showProgress(fraction);
            }

            @Override
            public void onError(DownLoadEntity entity, Throwable e) {
                MyToast.showToast(getString(R.string.download_error_text));
            }

            @Override
            public void onCompleted() {
                MyToast.showToast("Video saved in " + downLoadEntity.saveName);
                // Only completion dismisses the dialog; after an error or a cancel it stays open
                // showing the last progress.
                downloadVideoDialog.dismiss();
            }

            @Override
            public void onCancel() {
                MyToast.showToast(getString(R.string.download_cancelled_text));
            }
        });
    }

    private void showProgress(double fraction) {
        // The fraction (0 to 1) becomes a whole percent, cut down rather than rounded: 0.456 gives
        // 45.
        int progress = (int) (fraction * 100.0D);
        downloadVideoDialog.setProgressPercent(progress);
        downloadVideoDialog.setProgressText(progress);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any transfer still running under the tag so its callbacks end, then releases the
        // player.
        DownLoadManager.getInstance().cancel("VideoActivity");
        videoPlayer.release();
    }
}
