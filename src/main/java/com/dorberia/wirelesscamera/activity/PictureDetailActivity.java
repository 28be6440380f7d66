/*
 * Shows one picture full screen, taking its name and a relative URL from the launching intent. The
 * URL is prefixed with Constants.BASE_URL and looked up in a cache directory. A cached file is
 * shown at once; otherwise GlideUtils downloads the picture into that directory and reports back
 * through MyGlideCacheListener. That listener only posts a message to MyHandler, which closes the
 * loading dialog and either displays the cached file or shows a toast. While a finger is down on
 * the image area, imageFront and imageNext are shown; they are hidden again on release.
 */
package com.dorberia.wirelesscamera.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.http.api.Constants;
import com.dorberia.wirelesscamera.util.MyToast;
import com.dorberia.wirelesscamera.util.handler.BaseHandler;
import com.dorberia.wirelesscamera.widget.glide.GlideCacheListener;
import com.dorberia.wirelesscamera.widget.glide.GlideUtils;

import java.io.File;

public class PictureDetailActivity extends BaseActivity {

    private Context mContext;
    private String pictureName;
    /**
     * The directory that GlideUtils both checks and writes to; initView creates it if it is
     * absent, and the handler reads the downloaded file from it.
     */
    private File cacheFile;
    /**
     * Holds the full URL once initView adds the prefix; the same string is the cache key for
     * haveCache, getCache and cacheImage, so all three calls must receive the identical value.
     */
    private String largePictureUrl;

    @BindView(R.id.rl_imageview)
    RelativeLayout rlImageView;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.image_front)
    ImageView imageFront;
    @BindView(R.id.image_next)
    ImageView imageNext;
    @BindView(R.id.tv_picture_name)
    TextView tvPictureName;

    /**
     * Message codes passed in msg.what from MyGlideCacheListener to MyHandler.
     */
    private final int LOAD_PICTURE_SUCC = 0;
    private final int LOAD_PICTURE_FAIL = 1;
    /**
     * Created with the instance, so it already exists when initView starts a download that posts
     * to it.
     */
    private MyHandler myHandler = new MyHandler(this);

    @Override
    public int getLayoutResId() {
        return R.layout.activity_picture_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mContext = this;
        initAppBar(R.mipmap.icon_left_white_arrow);

        pictureName = getIntent().getStringExtra("pictureName");
        largePictureUrl = getIntent().getStringExtra("thumbnailUrl");
        if (!TextUtils.isEmpty(pictureName)) {
            tvPictureName.setText(pictureName);
        }
        // For example, a relative path "/pic/a.jpg" becomes BASE_URL followed by "/pic/a.jpg", so
        // the extra is expected without a host.
        largePictureUrl = Constants.BASE_URL + largePictureUrl;

        cacheFile = new File(Constants.CACHE_PICTURE_PATH);
        // mkdirs also creates any missing parent directories of the cache path.
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }

        // The dialog is closed on every path: right away when the picture is cached, otherwise by
        // MyHandler on success or failure.
        showLoadingDialog("Loading picture");
        Log.d("LogUtil", "判断自定义缓存目录 是否有缓存: " + GlideUtils.haveCache(cacheFile, largePictureUrl));
        if (GlideUtils.haveCache(cacheFile, largePictureUrl)) {
            Glide.with(this).load(GlideUtils.getCache(cacheFile, largePictureUrl)).into(imageView);
            closeProgressDialog();
        } else {
            // The callbacks do no view work themselves; they post a message that MyHandler turns
            // into closing the dialog and loading the image.
            GlideUtils.cacheImage(largePictureUrl, mContext, cacheFile, new MyGlideCacheListener());
        }

        rlImageView.setOnTouchListener(new onTouchListener());
    }

    @Override
    public String setTitle() {
        return getString(R.string.photo_text);
    }

    @Override
    public boolean isWidthOrientation() {
        return false;
    }

    @Override
    public boolean isMainThread() {
        // True only on the thread that runs the main looper.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    private class onTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true for every action, including DOWN, makes this view receive the rest of
            // the gesture, so UP arrives and hides the images; MOVE and CANCEL only log, so a
            // cancelled gesture leaves the images visible.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    imageFront.setVisibility(View.VISIBLE);
                    imageNext.setVisibility(View.VISIBLE);
                    Log.e("LogUtil", "onTouch ACTION_DOWN");
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.e("LogUtil", "onTouch ACTION_MOVE");
                    break;
                case MotionEvent.ACTION_UP:
                    imageFront.setVisibility(View.GONE);
                    imageNext.setVisibility(View.GONE);
                    Log.e("LogUtil", "onTouch ACTION_UP");
                    break;
                case MotionEvent.ACTION_CANCEL:
                    Log.e("LogUtil", "onTouch ACTION_CANCEL");
                    break;
            }
            return true;
        }
    }

    private class MyGlideCacheListener implements GlideCacheListener {

        @Override
        public void success(String cacheFilePath) {
            // The downloaded path is not passed on, because the handler reads the file again
            // through getCache with the same directory and key.
            Message msg = Message.obtain();
            msg.what = LOAD_PICTURE_SUCC;
            myHandler.sendMessage(msg);
        }

        @Override
        public void error(Exception e) {
            Message msg = Message.obtain();
            msg.what = LOAD_PICTURE_FAIL;
            myHandler.sendMessage(msg);
        }
    }

    private class MyHandler extends BaseHandler {

        public MyHandler(Activity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg, int activityState) {
            switch (msg.what) {
                case LOAD_PICTURE_SUCC:
                    closeProgressDialog();
                    Glide.with(PictureDetailActivity.this).load(GlideUtils.getCache(cacheFile, largePictureUrl)).into(imageView);
                    break;
                case LOAD_PICTURE_FAIL:
                    closeProgressDialog();
                    MyToast.showToast("Image load failed.");
                    break;
            }
        }
    }
}
