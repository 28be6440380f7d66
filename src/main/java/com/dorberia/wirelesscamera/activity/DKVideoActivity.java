/*
 * Plays one camera video clip and lets the user download it, delete it, or request a full image.
 * The clip details arrive as intent extras, and the player uses the high-definition URL when one
 * is given, otherwise the standard one. Toolbar clicks open dialogs whose callbacks either start a
 * DownLoadManager task or call DeviceViewModel. LiveData observers registered in initView handle
 * the results of those calls. Every download uses the tag "VideoActivity", so the dialog's cancel
 * and onDestroy both stop the same task, and the player pauses, resumes and is released with the
 * activity.
 */
package com.dorberia.wirelesscamera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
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
import com.dorberia.wirelesscamera.http.bean.BaseBean;
import com.dorberia.wirelesscamera.http.viewmodel.DeviceViewModel;
import com.dorberia.wirelesscamera.util.ActivityStack;
import com.dorberia.wirelesscamera.util.FileUtils;
import com.dorberia.wirelesscamera.util.MyToast;
import com.evlevia.easyretrofit.download.DownLoadBackListener;
import com.evlevia.easyretrofit.download.DownLoadManager;
import com.evlevia.easyretrofit.download.db.DownLoadEntity;

import java.io.File;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * 使用ExoPlayer播放器播放视频
 */
public class DKVideoActivity extends BaseActivity {
    /**
     * Clip URLs, names and the picture id come from intent extras in initView; token authorises
     * the delete and full-image requests.
     */
    private String pictureId, smallVideoUrl, smallVideoName, bigVideoUrl, bigVideoName, videoThumbUrl, token;
    private int hasFullImage;
    private MoreDialog moreDialog;
    private DeviceViewModel deviceViewModel;
    private TipDialog tipDialog;
    private DownloadVideoDialog downloadVideoDialog;

    @BindView(R.id.video_player)
    VideoView videoPlayer;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_video_dk;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        initAppBar(R.mipmap.icon_left_white_arrow);
        // The token is read once and reused for every request sent from this screen.
        token = MyApplication.getInstance().getToken_2(this);
        deviceViewModel = ViewModelProviders.of(this).get(DeviceViewModel.class);
        // Observers are attached before any request can be sent, and they are tied to this
        // activity's lifecycle so they stop when it is destroyed.
        subscribeDeleteViewModel(deviceViewModel);
        subscribeDownloadFullImage(deviceViewModel);
        pictureId = getIntent().getStringExtra("pictureId");
        smallVideoUrl = getIntent().getStringExtra("smallVideoUrl");
        smallVideoName = getIntent().getStringExtra("smallVideoName");
        bigVideoUrl = getIntent().getStringExtra("bigVideoUrl");
        bigVideoName = getIntent().getStringExtra("bigVideoName");
        // Falls back to -1 when the extra is absent.
        hasFullImage = getIntent().getIntExtra("hasFullImage", -1);
        videoThumbUrl = getIntent().getStringExtra("videoThumbUrl");

        if (!TextUtils.isEmpty(smallVideoName)) {
            Log.d("LogUtil", "smallVideoName: " + smallVideoName);
        }

        if (!TextUtils.isEmpty(bigVideoName)) {
            Log.d("LogUtil", "bigVideoName: " + bigVideoName);
        }

        // The player is set up only when the standard URL is non-empty. A clip that has only
        // bigVideoUrl therefore shows no player and no title.
        if (!TextUtils.isEmpty(smallVideoUrl)) {
            Log.d("LogUtil", "smallVideoUrl: " + smallVideoUrl);

            //这里替换播放链接
            if (!TextUtils.isEmpty(bigVideoUrl)) {
                videoPlayer.setUrl(bigVideoUrl);
            } else {
                videoPlayer.setUrl(smallVideoUrl);
            }
            StandardVideoController controller = new StandardVideoController(this);

            //根据大图判断是标清还是高清
            if (!TextUtils.isEmpty(bigVideoUrl) && !TextUtils.isEmpty(bigVideoName)) {
                tvTitle.setText(bigVideoName);
                controller.addDefaultControlComponent(bigVideoName, false);
            }else if (!TextUtils.isEmpty(smallVideoName)) {
                tvTitle.setText(smallVideoName);
                controller.addDefaultControlComponent(smallVideoName, false);
            }


            videoPlayer.setVideoController(controller);//设置控制器
            // The ExoPlayer factory is set before start so that this decoder is the one that plays
            // the clip.
            videoPlayer.setPlayerFactory(ExoMediaPlayerFactory.create());//使用ExoPlayer解码
            videoPlayer.start(); //开始播放，不调用则不自动播放
        }


    }

    @OnClick({R.id.tv_more, R.id.tv_delete, R.id.tv_download})
    void viewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_more:
                //判断是否是标清视频，如果高清视频链接为空，则是标清视频，
                boolean isStandardDefinition = TextUtils.isEmpty(bigVideoUrl);
                if (isStandardDefinition) {
                    moreDialog = MoreDialog.newInstance(bigVideoUrl, 2);
                    moreDialog.setOnItemClickListener(new MoreDialog.OnItemClickListener() {
                        @Override
                        public void downloadFullImage() {
                            // The loading dialog opened here is closed by the observer in
                            // subscribeDownloadFullImage once the response arrives.
                            showLoadingDialog("Loading...");
                            deviceViewModel.downloadFullImage(pictureId, token);
                        }
                    }).show(getSupportFragmentManager(), "MoreDialog");
                }
                break;
            case R.id.tv_download:
                //判断是否是标清视频，如果高清视频链接为空，则是标清视频，
                boolean isStandardDefinition_1 = TextUtils.isEmpty(bigVideoUrl);
                if (isStandardDefinition_1) {
                    // The dialog receives 1 for a standard clip and 2 for a high-definition clip.
                    downloadVideoDialog = DownloadVideoDialog.newInstance(1);
                    downloadVideoDialog
                            .setDownloadCallback(new DownloadVideoDialog.DownloadCallback() {
                                @Override
                                public void startDownload() {
                                    // Splits the small clip's name on single backslashes. For
                                    // example, a name starting with "\" yields an empty first
                                    // element, which is why index 5 is used; otherwise the last
                                    // segment is taken. A name starting with "\" and with fewer
                                    // segments throws ArrayIndexOutOfBoundsException.
                                    String[] videoName = smallVideoName.split("\\\\");
                                    if (smallVideoName.startsWith("\\")) {
                                        download(smallVideoUrl, "small_" + videoName[5]);
                                    } else {
                                        download(smallVideoUrl, "small_" + videoName[videoName.length - 1]);
                                    }

                                }

                                @Override
                                public void cancelDownload() {
                                    // Cancels by the same tag that download uses, which stops the
                                    // task started by startDownload.
                                    DownLoadManager.getInstance().cancel("VideoActivity");
                                }
                            }).show(getSupportFragmentManager(), "DownloadDialog");
                } else {
                    downloadVideoDialog = DownloadVideoDialog.newInstance(2);
                    downloadVideoDialog
                            .setDownloadCallback(new DownloadVideoDialog.DownloadCallback() {
                                @Override
                                public void startDownload() {
                                    // The high-definition name follows the same split rule as the
                                    // standard name. For example, "a\b\c.mp4" gives
                                    // ["a","b","c.mp4"] and the saved file is "big_c.mp4".
                                    String[] videoName = bigVideoName.split("\\\\");
                                    if (bigVideoName.startsWith("\\")) {
                                        download(bigVideoUrl, "big_" + videoName[5]);
                                    } else {
                                        download(bigVideoUrl, "big_" + videoName[videoName.length - 1]);
                                    }
                                }

                                @Override
                                public void cancelDownload() {
                                    DownLoadManager.getInstance().cancel("VideoActivity");
                                }
                            }).show(getSupportFragmentManager(), "DownloadDialog");
                }
                break;
            case R.id.tv_delete:
                tipDialog = TipDialog.newInstance("Delete or not?");
                tipDialog.setOnItemClickListener(new TipDialog.OnItemClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // Sends the delete request only after the user confirms; the result
                        // arrives in subscribeDeleteViewModel.
                        deviceViewModel.deleteCameraImg(token, pictureId, false);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show(getSupportFragmentManager(), "TipDialog");
                break;
        }
    }

    private void subscribeDeleteViewModel(DeviceViewModel deviceViewModel) {
        deviceViewModel.getDeleteCameraImgLiveData().observe(this, new Observer<BaseBean>() {
            @Override
            public void onChanged(BaseBean baseBean) {
                // Only code 200 counts as success, and any other code shows the failure toast with
                // the screen left open.
                if (baseBean.getCode() == 200) {
                    MyToast.showToast("Video deleted successfully.");

                    // Sends an in-process broadcast with this action to any receiver registered
                    // for it.
                    LocalBroadcastManager.getInstance(mContext)
                            .sendBroadcast(new Intent("com.dorberia.change.picture"));

                    // Closes the album screen from the activity stack and then this screen, so
                    // neither still shows the deleted clip.
                    ActivityStack.finishActivity("DeviceAlbumActivity");
                    finish();
                } else {
                    MyToast.showToast("Video deletion failed");
                }
            }
        });
    }

    private void subscribeDownloadFullImage(DeviceViewModel deviceViewModel) {
        deviceViewModel.getDownloadFullImageLiveData().observe(this, new Observer<BaseBean>() {
            @Override
            public void onChanged(BaseBean baseBean) {
                // Closes the loading dialog and shows the server's comments whatever the result
                // code is.
                closeProgressDialog();
                MyToast.showToast(baseBean.getComments());
            }
        });
    }

    private void download(String url, String saveName) {
        // Makes sure Constants.VIDEO_PATH exists, but the file itself is written under the
        // DCIM/Camera folder on external storage.
        FileUtils.makeRootDirectory(Constants.VIDEO_PATH);
        DownLoadEntity downLoadEntity = new DownLoadEntity();
        downLoadEntity.url = url;
        // For example, saveName "small_c.mp4" becomes <external storage>/DCIM/Camera/small_c.mp4.
        downLoadEntity.saveName = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + saveName;
        DownLoadManager.getInstance().downLoad(downLoadEntity, "VideoActivity", new DownLoadBackListener() {
            @Override
            public void onStart(double allSize) {
                // The start value is scaled by 100 and truncated in the same way as onDownLoading
                // before it is shown in the dialog.
                int progress = (int) (allSize * 100.0D);
                downloadVideoDialog.setProgressPercent(progress);
                downloadVideoDialog.setProgressText(progress);
                MyToast.showToast(getString(R.string.download_start_text));
            }

            @Override
            public void onCancel() {
                MyToast.showToast(getString(R.string.download_cancelled_text));
            }

            @Override
            public void onDownLoading(double progress) {
                Log.d("LogUtil", "onDownLoading: " + progress);
                // Scales a fractional progress value to a whole percent by truncation, so 0.457
                // becomes (int) 45.7 = 45.
                int percent = (int) (progress * 100.0D);
                downloadVideoDialog.setProgressPercent(percent);
                downloadVideoDialog.setProgressText(percent);
            }

            @Override
            public void onCompleted() {
                MyToast.showToast("Video saved in " + downLoadEntity.saveName);
                // The progress dialog closes itself only on completion; after a cancel or an error
                // it stays open.
                downloadVideoDialog.dismiss();
            }

            @Override
            public void onError(DownLoadEntity downLoadEntity, Throwable throwable) {
                MyToast.showToast(getString(R.string.download_error_text));
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any download still running under the shared tag, then releases the player's
        // resources.
        DownLoadManager.getInstance().cancel("VideoActivity");
        videoPlayer.release();
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open; otherwise normal
        // back handling runs.
        if (!videoPlayer.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
