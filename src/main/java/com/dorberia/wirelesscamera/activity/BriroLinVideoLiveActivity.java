/*
 * Shows a camera device's live stream and, around it, offers mute, screenshots, screen recording,
 * talkback, two-way video calls, stream switching and playback of SD-card and cloud recordings.
 * initView reads the intent extras, then initBriroLinData builds one DeviceFacade, the live,
 * SD-card and cloud media sources and a single DeviceMediaRender that shows one source at a time;
 * playSource swaps that source. The connection-status observer drives the loading and retry views.
 * On each successful connect it queries device abilities, which create the MediaCaptor used by
 * talkback and video calls, and storage information, which sets hasSdCard. onResume, onPause and
 * onDestroy start, stop and release the stream, each guarded by a non-empty device ID.
 */
package com.dorberia.wirelesscamera.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.dorberia.wirelesscamera.MyApplication;
import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.dialog.TipDialog;
import com.dorberia.wirelesscamera.http.api.ApiRepository;
import com.dorberia.wirelesscamera.http.api.DefaultObserver;
import com.dorberia.wirelesscamera.http.api.RxSchedulers;
import com.dorberia.wirelesscamera.http.bean.BriroLinBean;
import com.dorberia.wirelesscamera.http.viewmodel.DeviceViewModel;
import com.dorberia.wirelesscamera.util.LogUtil;
import com.dorberia.wirelesscamera.util.MyToast;
import com.dorberia.wirelesscamera.util.PreferencesUtils;
import com.brirolin.ai.iot.core.media.capture.MediaCaptor;
import com.brirolin.ai.iot.core.media.capture.video.AudioCaptureConfigure;
import com.brirolin.ai.iot.core.media.capture.video.CaptureObserver;
import com.brirolin.ai.iot.core.media.capture.video.CodecType;
import com.brirolin.ai.iot.core.media.capture.video.VideoCapture;
import com.brirolin.ai.iot.core.media.capture.video.VideoCaptureConfigure;
import com.brirolin.ai.iot.core.media.capture.video.VideoFrame;
import com.brirolin.ai.iot.core.media.capture.video.processor.RotationProcessor;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.core.access.token.Authentication;
import com.brirolin.core.data.structure.Resp;
import com.brirolin.core.device.facade.ConnectStatus;
import com.brirolin.core.device.facade.DeviceFacade;
import com.brirolin.core.device.facade.Status;
import com.brirolin.core.device.manage.DeviceInfoQuery;
import com.brirolin.core.device.manage.DeviceTimezone;
import com.brirolin.core.media.render.DeviceMediaRender;
import com.brirolin.core.media.render.DeviceScreenRecord;
import com.brirolin.core.media.source.MediaSource;
import com.brirolin.core.media.source.impl.cloud.CloudStorageMediaSource;
import com.brirolin.core.media.source.impl.live.DeviceLiveMediaSource;
import com.brirolin.core.media.source.impl.live.LiveResolutions;
import com.brirolin.core.media.source.impl.local.DeviceStorageMediaSource;
import com.brirolin.core.media.source.impl.local.DeviceStoragePlayback;
import com.brirolin.core.universal.instructions.BasicInstruction;
import com.brirolin.core.video.capture.VideoCaptor;
import com.brirolin.module.media.play.util.BitmapUtil;
import com.tg.app.camera.Camera;
import com.tg.appcommon.android.Packet;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import kotlin.Pair;

/**
 * 预览页
 *
 * BriroLin Camera Live View Page
 */
public class BriroLinVideoLiveActivity extends BaseActivity {

    /**
     * Obtained in initView; openLive is sent through it when the page is built and closeLive when
     * it is destroyed, both with cameraId and token.
     */
    private DeviceViewModel deviceViewModel;
    /**
     * Read once in initView and passed unchanged to both openLive and closeLive, so the two calls
     * use the same value.
     */
    private String token;
    @Override
    public void initView(Bundle savedInstanceState) {
        // The extras must be read before initBriroLinData runs, because isBriroLinDevice tests
        // tangedeviceid, and openLive and the DeviceFacade use the IDs read here. A missing user
        // ID becomes 0.
        token = MyApplication.getInstance().getToken_2(this);
        initAppBar(R.mipmap.icon_left_white_arrow);
        tangedeviceid = getIntent().getStringExtra(PARAM_DEVICE_ID);
        userid = getIntent().getIntExtra(PARAM_USER_ID, 0);
        cameraId = getIntent().getStringExtra("cameraId");
        cameraName = getIntent().getStringExtra("cameraName");
        deviceViewModel = ViewModelProviders.of(this).get(DeviceViewModel.class);
        setTitle(cameraName);
        initBriroLinData();
    }

    /**
     * Exchanges the stored login token for a platform access token and hands it to Authentication.
     * Only after that succeeds does it build the stream and start it with initBriroLinData and
     * resumeCamera. Without a device ID it hides the player; with a user ID of 0 it sends no
     * request.
     */
    private void initBriroLinToken(){
        if(!isBriroLinDevice()){
            container.setVisibility(View.GONE); // 非平台设备
            return;
        }
        container.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(tangedeviceid) || userid == 0) {
            return;
        }

        String loginToken = PreferencesUtils.getString(this.getApplication(), "token");
        ApiRepository.getBrirolinToken(userid, loginToken).compose(RxSchedulers.<BriroLinBean>rx_io_main()).subscribe(new DefaultObserver<BriroLinBean>() {
            @Override
            public void subscribe(Disposable d) {

            }

            @Override
            public void onSuccess(BriroLinBean returnBean) {
                // Only code 200 carries a usable access token. Any other code shows the response's
                // comments as a toast and goes no further.
                if(returnBean.getCode() == 200){
                    // The callback closes the progress dialog on both outcomes; the stream is
                    // built and resumed only when the check passes.
                    Authentication.configure(returnBean.getData().getAccess_token(), resp -> {
                        closeProgressDialog();
                        if (resp.getSuccess()) {
                            LogUtil.e("用户校验成功");
                            initBriroLinData();
                            resumeCamera();
                        } else {
                            LogUtil.e("用户校验失败");
                            MyToast.showToast("User verification failed");
                        }
                    });
                }else{
                    closeProgressDialog();
                    MyToast.showToast(returnBean.getComments());
                }
            }

            @Override
            public void onFail(String message) {
                // A failed request ends with the message as a toast and the progress dialog
                // closed; nothing is built.
                BriroLinBean fail = new BriroLinBean();
                fail.setCode(40000004);
                fail.setComments(message);
                closeProgressDialog();
                MyToast.showToast(message);
            }
        });
    }

    /**
     * Builds the whole playback graph in order: a facade for the device, sources that read from
     * it, and a render that shows the live source inside player_container. Every object the
     * lifecycle methods touch is created here, and only when isBriroLinDevice holds. resumeCamera,
     * pauseCamera and destoryCamera test the same condition, so they never reach these fields
     * before they exist.
     */
    private void initBriroLinData(){
        if(!isBriroLinDevice()){
            container.setVisibility(View.GONE); // 非平台设备
            return;
        }

        // Signals the live session to the server with the camera ID; destoryCamera later sends
        // closeLive with the same pair.
        deviceViewModel.openLive(cameraId, token);

        iv_video_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In landscape this back button only leaves full screen; it closes the page only
                // in portrait.
                if (isLandscape) {
                    switchFullScreen();
                } else {
                    finish();
                }
            }
        });
        container.setVisibility(View.VISIBLE);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // LAN mode is passed to the facade below and also decides whether the cloud source and the
        // time-zone query are set up.
        lanMode = getIntent().getBooleanExtra(PARAM_LAN_MODE, false);
        // The cover image, when given, shows while the stream loads. An absent extra becomes an
        // empty string, which skips it.
        String videoCoverPath = getIntent().hasExtra(PARAM_VIDEO_COVER) ? getIntent().getStringExtra(PARAM_VIDEO_COVER) : "";
        if (!TextUtils.isEmpty(videoCoverPath)) {
            cover.setVisibility(View.VISIBLE);
            Glide.with(this).load(videoCoverPath).into(cover);
        }

        // [重要] 注册连接状态
        connectStatusObserver = status -> {
            // Status callbacks can arrive off the main thread, so every view change below is
            // posted with runOnUiThread.
            LogUtil.i(TAG, "[connect-status] ${it.status}");
            runOnUiThread(() -> {
                if (status.getStatus() != Status.SUCCESS) {
                    // A disconnect started by the device closes the page 3000 ms later. loading is
                    // only used as a Handler for the delay here.
                    if (status.getStatus() == Status.DISCONNECTED_BY_DEVICE) {
                        MyToast.showToast("The device side actively disconnected and will automatically close the page after 3 seconds");
                        loading.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 3000);
                    } else if(status.getStatus() == Status.FAILED) {
                        // 连接失败：显示手动连接按钮
                        loading.setVisibility(View.GONE);
                        connect.setVisibility(View.VISIBLE);
                        connect.setText("View");
                        MyToast.showToast( "Connection failed：" + status.getErrorMessage());
                    }else {
                        // Any other non-success status counts as still connecting, so the spinner
                        // stays shown.
                        loading.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The spinner hides here only if a frame has already been drawn; otherwise the
                    // first-frame observer hides it. This way a connect that succeeds before the
                    // first frame does not leave a blank player.
                    if (rendered) {
                        loading.setVisibility(View.GONE);
                    }
                    // 连接成功，查询设备能力与存储信息
                    quueryDeviceAbilities();
                    // Both queries run again on every successful connect, so a reconnect refreshes
                    // the abilities and the SD-card flag.
                    queryStorageConfigure();
                }
            });
            return;

        };

        // The same facade feeds the live source, both SD-card helpers, the talkback camera and the
        // instruction channel. Its connect, disconnect and observer calls therefore govern all of
        // them.
        deviceFacade = new DeviceFacade(tangedeviceid);
        deviceFacade.enableLanMode(lanMode);

        // The observer must be kept in the field, because destoryCamera unregisters this same
        // instance.
        deviceFacade.observeConnectStatus(connectStatusObserver);

        // [重要] 创建直播源
        deviceLiveMediaSource = new DeviceLiveMediaSource(deviceFacade);
        // SD-card recordings: their days and lists, and their playback in the same render
        deviceStoragePlayback = new DeviceStoragePlayback(deviceFacade);
        // Its seek takes a recording's start time, as launchLocalPlayback shows when it plays a
        // chosen recording.
        deviceStorageMediaSource = new DeviceStorageMediaSource(deviceFacade);

        // 帧率与码率显示
        deviceLiveMediaSource.setOnFrameRate(vps -> {
            // With "#.00" there are always two decimals but no forced leading zero: 25.5 prints
            // "25.50", 0.5 prints ".50".
            DecimalFormat format = new DecimalFormat("#.00");
            frame_rate_label.setText(format.format(vps) + " FPS");
        });
        deviceLiveMediaSource.setOnBitrate(kbps -> {
            DecimalFormat format = new DecimalFormat("#.00");
            bitrate_label.setText(format.format(kbps) + " kB/s");
        });


        // [重要] 创建渲染上下文，数据来自直播源
        deviceMediaRender = new DeviceMediaRender(this, deviceLiveMediaSource);
        deviceMediaRender.mute(false); // 默认不静音

        // The render's view fills player_container and is centred there; switchFullScreen later
        // asks it to resize after rotation.
        deviceMediaRender.attach(player_container, createCenterLayoutParams());
        deviceMediaRender.observeFirstFrameRendered(() -> {
            LogUtil.i(TAG, "[first-rendered] ");
            // Once set, rendered stays true, so later connect successes can hide the spinner
            // straight away.
            rendered = true;
            loading.setVisibility(View.GONE);
            return;
        });


        // [可选] 渲染状态观察
        deviceMediaRender.setRenderStatusObserver(new DeviceMediaRender.RenderStatusObserver() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete() {
                // Posted to the view because the observer may fire off the main thread.
                video_chat_control.post(()->{
                    video_chat_control.setVisibility(View.GONE);
                });
            }
        });

        // [可选] 设备时间戳更新通知
        deviceMediaRender.setOnTimestampUpdate((timestamp) -> {
            play_timestamp.post(()-> {
                // The timestamp row appears only once the first timestamp arrives, and stays
                // visible afterwards.
                if(play_timestamp_layout.getVisibility() != View.VISIBLE){
                    play_timestamp_layout.setVisibility(View.VISIBLE);
                }
                play_timestamp.setText("Device UTC Time: "+ DateUtil.getStrToTime(timestamp));
            });
        });

        // [可选] 视频渲染延迟通知
        deviceMediaRender.setOnVideoDelayUpdate((delay) -> {
            // Throttles the delay label to one update per second at most. Since lastDelayUpdate
            // starts at 0, the first report always shows. With reports at t=0, 400 ms and 1200 ms,
            // the 400 ms one is dropped and the 1200 ms one is shown.
            if(System.currentTimeMillis() - lastDelayUpdate > 1 * 1000){
                lastDelayUpdate = System.currentTimeMillis();
                video_delay_label.post(() -> {
                    video_delay_label.setText(delay+"s Delay");
                });
            }
            return;
        });

        // [可选] 录屏状态观察
        deviceMediaRender.screenRecord().setRecordStatusObserver(new DeviceScreenRecord.RecordStatusObserver() {
                    @Override
                    public void onStart() {
                        LogUtil.i(TAG, "[RecordStatusObserver][onStart] ");
                    }

                    @Override
                    public void onDurationUpdate(long duration) {
                        LogUtil.i(TAG, "[RecordStatusObserver][onDurationUpdate] $duration");
                    }

                    @Override
                    public void onComplete(boolean success) {
                        LogUtil.i(TAG, "[RecordStatusObserver][onComplete] $success");
                    }
                });

        // 显示加载菊花
        loading.setVisibility(View.VISIBLE);
        // The volume-on icon matches mute(false) above; switchAudio keeps icon and mute state in
        // step from here on.
        audio.setImageDrawable(ContextCompat.getDrawable(BriroLinVideoLiveActivity.this, R.drawable.ic_baseline_volume_on_24));
        audio.setOnClickListener((View v) -> {
            switchAudio();
        });

        screen_shot.setOnClickListener((View v) -> {
            screenshot();
        });

        screen_record.setOnClickListener((View v) -> {
            screenRecord();
        });

        talk_back.setOnClickListener((View v) -> {
            talkback();
        });

        full_screen.setOnClickListener((View v) -> {
            switchFullScreen();
        });

        connect.setOnClickListener((View v) -> {
            // The retry button hides itself before reconnecting. A new FAILED status shows it
            // again.
            connect.setVisibility(View.GONE);
            deviceFacade.connect();
        });

        local_playback.setOnClickListener((View v) -> {
            launchLocalPlayback();
        });

        cloud_playback.setOnClickListener((View v) -> {
            launchCloudPlayback();
        });

        resolutions.setOnClickListener((View v) -> {
            queryResolutions();
        });

        // LAN mode skips all cloud work, so cloudStorageMediaSource stays null.
        // launchCloudPlayback must refuse in LAN mode before touching it.
        if (!lanMode) {
            // The cloud recordings' source, made now so that it has fetched their key by the first tap.
            cloudStorageMediaSource = new CloudStorageMediaSource(this, tangedeviceid);
            // Replaces the default phone time zone with the device's only when the response
            // carries a formatted zone. launchCloudPlayback uses this zone to find the start of
            // today.
            DeviceInfoQuery.requireTimezone(tangedeviceid, new Consumer<Resp<DeviceTimezone>>() {
                @Override
                public void accept(Resp<DeviceTimezone> resp) {
                    if (resp.getData() != null) {
                        if (resp.getData().format() != null) {
                            timeZone = resp.getData().format();
                        }
                    }
                }

            });
        }
    }


    // 获取设备ID判断是否为平台设备
    private boolean isBriroLinDevice(){
        // The single test for whether this page drives a platform device: any non-empty device ID
        // passes.
        return !TextUtils.isEmpty(tangedeviceid);
    }


    @Override
    public String setTitle() {
        return cameraName;
    }

    /**
     *  相机事件回调
     */
    protected void onResume() {
        super.onResume();
        // Runs after initView on first show, so the stream starts here, and again after every
        // return from the background.
        resumeCamera();
    }

    /**
     * Turns on the live source and the render together. The render plays whichever source it
     * holds, which can be a recording chosen earlier.
     */
    private void resumeCamera(){
        if(isBriroLinDevice()) {
            // 开启流
            deviceLiveMediaSource.enableProduce(true);
            // 播放媒体流
            deviceMediaRender.play(true);
        }
    }

    /**
     * Releases the render, drops the connection and removes the status observer; all three were
     * set up in initBriroLinData.
     */
    protected void onDestroy() {
        super.onDestroy();
        // 释放媒体流
        destoryCamera();
    }

    /**
     * 释放相机资源
     */
    private void destoryCamera(){
        if(isBriroLinDevice()){
            // The rate callbacks are cleared first so they no longer reach labels of a finished
            // page.
            deviceLiveMediaSource.setOnBitrate(null);
            deviceLiveMediaSource.setOnFrameRate(null);
            // A recording still playing stops too.
            deviceMediaRender.getMediaSource().enableProduce(false);
            // Release comes after producing stops, so the render is not fed while it shuts down.
            deviceMediaRender.release();
            // 释放SDK资源
            deviceFacade.disconnect();
            // Unregistering needs the same observer instance that was registered in
            // initBriroLinData.
            deviceFacade.unObserveConnectStatus(connectStatusObserver);
            deviceViewModel.closeLive(cameraId, token);
        }
    }

    /**
     * Sends the device-info instruction and reads a little-endian int at byte offset 40 of the
     * reply. Any positive value sets hasSdCard, which launchLocalPlayback requires. An empty reply
     * leaves the flag unchanged; a failed one only shows a toast.
     */
    private void queryStorageConfigure() {
        deviceFacade.getInstruct().create(INSTRUCTION_DEV_INFO_REQ).send(resp -> {
            if (resp.getSuccess()) {
                byte[] data = resp.getData();
                if (data != null) {
                    int sdCapacity = Packet.byteArrayToInt_Little(data, 40);
                    hasSdCard = sdCapacity > 0;
                }
            } else {
                MyToast.showToast("Failed to query device information");
            }
        });
    }

    /**
     * Reads the device's ability map. Two entries matter here: whether the "Microphone" value
     * mentions "aec", which decides talkback's audio source, and the "Screen" value, which sets up
     * the video-call captor. A reply with no data or no abilities changes nothing, so mediaCaptor
     * can stay null.
     */
    private void quueryDeviceAbilities() {
        BasicInstruction basicInstruction = new BasicInstruction(deviceFacade);
        basicInstruction.queryProperties(new Consumer<Resp<BasicInstruction.DeviceProperties>>() {
            @Override
            public void accept(Resp<BasicInstruction.DeviceProperties> deviceProperties) {
                if (deviceProperties.getData() == null) {
                    return;
                }
                if (deviceProperties.getData().getAbilities() == null) {
                    return;
                }
                Map<String, String> abilities = deviceProperties.getData().getAbilities();
                if (abilities.containsKey("Microphone")) {
                    if (!TextUtils.isEmpty(abilities.get("Microphone"))) {
                        String configure = TextUtils.isEmpty(abilities.get("Microphone")) ? "" : abilities.get("Microphone");
                        // The check ignores case, so "AEC" or "g711,aec" both switch on
                        // echo-cancelling capture in talkback.
                        deviceSupportAec = configure.toLowerCase(Locale.getDefault()).contains("aec");
                        LogUtil.i(TAG, "[queryScreenConfigure] Microphone.configure = $configure");
                    }
                }
                if (abilities.containsKey("Screen") && !TextUtils.isEmpty(abilities.get("Screen"))) {
                    String configure = TextUtils.isEmpty(abilities.get("Screen")) ? "" : abilities.get("Screen");
                    LogUtil.i(TAG, "[queryScreenConfigure] configure = $configure");
                    // The value has the form codec:WIDTHxHEIGHT. "h264:640x480" gives AVC at 640
                    // by 480, and "mjpeg" alone gives MJPEG at the 320 by 240 default. Any codec
                    // other than exactly "h264" becomes MJPEG, and a size part that is not a
                    // decimal number makes parseInt throw.
                    String[] configures = configure.split(":");
                    String codecTypeString = configures.length > 0 ? configures[0] : "h264";
                    String resolutionString = configures.length > 1 ? configures[1] : "320x240";
                    String[] resolutions = resolutionString.split("x");
                    int width = resolutions.length > 0 && !TextUtils.isEmpty(resolutions[0]) ? Integer.parseInt(resolutions[0]) : 320;
                    int height = resolutions.length > 1 && !TextUtils.isEmpty(resolutions[1]) ? Integer.parseInt(resolutions[1]) : 240;
                    CodecType codecType = "h264".equals(codecTypeString) ? CodecType.AVC : CodecType.MJPEG;
                    final String resolution = resolutionString;
                    LogUtil.i(TAG, "[queryScreenConfigure] width = $width");
                    LogUtil.i(TAG, "[queryScreenConfigure] height = $height");
                    LogUtil.i(TAG, "[queryScreenConfigure] codecType = $codecType");
                    // The ability label is a view, and this callback is not assumed to be on the
                    // main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            screen_ability.setText(String.valueOf(codecType)+","+resolution);
                        }
                    });
                    // The captor is built once, on the first connect that reports a screen. Later
                    // reconnects reuse it.
                    if (mediaCaptor == null) {
                        LogUtil.i(TAG, "[queryScreenConfigure] create mediaCaptor");
                        videoChatPreviewConfigure(codecType, width, height);
                    }
                } else {
                    LogUtil.i(TAG, "[queryScreenConfigure] not configured.");
                    // A device without a screen gets a captor with no codec: talkback can still
                    // use it, but the video-call button stays hidden.
                    videoChatPreviewConfigure(null, 320, 240);
                }
            }
        });
    }

    /**
     * Creates the MediaCaptor for talkback and video calls and attaches its camera preview. The
     * call and camera-switch buttons are wired only when a codec is given, so only devices with a
     * screen offer video calls.
     */
    private void videoChatPreviewConfigure(CodecType codecType, int width, int height) {
        if (codecType != null) {
            video_chat_btn.setVisibility(View.VISIBLE);
            video_chat_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips between front and back camera in the shared configure object; a call
                    // started later uses the new side.
                    videoCaptureConfigure.setFrontCamera(!videoCaptureConfigure.getFrontCamera());
                    // A running call goes on with the other camera.
                    if (video_chat_preview_container.getVisibility() == View.VISIBLE) {
                        mediaCaptor.stopVideoCapture();
                        mediaCaptor.startVideoCapture(videoCaptureConfigure);
                    }
                }
            });
            video_chat.setOnClickListener((View v) -> {
                // 视频通话前校验：是否连接上了设备
                if(!deviceFacade.connected()){
                    MyToast.showToast("device not connected！");
                    return;
                }
                videoCaptureInternal();
            });
        }
        mediaCaptor = new MediaCaptor(getApplicationContext(), deviceFacade, codecType);
        videoCaptureConfigure = new VideoCaptureConfigure(width, height, 15, 300000, 2, true);
        VideoCaptor videoCaptor = mediaCaptor.getVideoCaptor();
        if (videoCaptor != null) {
            // ROTATE_90_ON_CAPTURE is false, so nothing here runs. If set, frames would be turned
            // 90 degrees before sending and the local preview turned CW_270.
            if (ROTATE_90_ON_CAPTURE) {
                videoCaptor.imageProcessors().add(new RotationProcessor(90));
                videoCaptor.setRotationOnPreview(VideoCapture.PreviewRotation.CW_270);
            }
            videoCaptor.attachPreview(video_chat_preview_container, createCenterLayoutParams());
            videoCaptor.setVideoCaptureListener(new CaptureObserver() {
                @Override
                public void onError(int code, String message) {
                    runOnUiThread(()->{
                        // Capture errors are reported on the main thread because they show a
                        // toast.
                        MyToast.showToast("Abnormal video capture：code:"+code+",message:"+message);
                    });
                }

                @Override
                public void onPrepared(VideoFrame frame) {
                    LogUtil.d(TAG, "[videoChatPreviewConfigure] VideoFrame codecType:"+frame.getCodecType()+"keyFrame: "+frame.getKeyFrame()+"timestampMs: "+frame.getTimestampMs());
                }

                @Override
                public void onInitialFramePrepared(Pair<Integer, Integer> pair) {
                    // A new name based on the current time is kept each time capture produces its
                    // first frame.
                    fileName = com.brirolin.base.toolkit.DateUtil.getCurrentTime()+".h254";
                    LogUtil.d(TAG, "[videoChatPreviewConfigure] VideoFrame onInitialFramePrepared ");
                }
            });
        }
    }

    /**
     * Without camera permission it asks for it and shows a toast; the request itself is only made
     * on API 23 and later. With it, a tap starts the call and the next one ends it; the preview
     * shows while the call runs.
     */
    private void videoCaptureInternal() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                this.requestPermissions(100, new String[]{Manifest.permission.CAMERA});
            }
            MyToast.showToast("Give camera permission and retry");
            return;
        }
        // The preview's visibility is the call state: visible means a call is running, so this tap
        // ends it.
        if (video_chat_preview_container.getVisibility() == View.VISIBLE) {
            stopVideoCapture();
        } else {
            startVideoCapture();
        }
    }

    private void startVideoCapture() {
        // The icon, preview, ability label and cover are shown before capture starts, and
        // stopVideoCapture hides the same four views.
        video_chat.setImageDrawable(ContextCompat.getDrawable(BriroLinVideoLiveActivity.this, R.drawable.ic_video_chat_on));
        video_chat_preview_container.setVisibility(View.VISIBLE);
        screen_ability.setVisibility(View.VISIBLE);
        video_chat_cover.setVisibility(View.VISIBLE);
        mediaCaptor.startVideoCapture(videoCaptureConfigure);
    }

/**
 * Undoes startVideoCapture: the views go back to off and capture stops.
 */
private void stopVideoCapture() {
        video_chat.setImageDrawable(ContextCompat.getDrawable(BriroLinVideoLiveActivity.this, R.drawable.ic_video_chat_off));
        video_chat_preview_container.setVisibility(View.GONE);
        screen_ability.setVisibility(View.GONE);
        video_chat_cover.setVisibility(View.GONE);
        mediaCaptor.stopVideoCapture();
}

    /**
     * 查询支持视频流
     */
    private void queryResolutions() {
        // Stream switching needs the render to be playing and the device to be connected;
        // otherwise it shows a toast and does nothing.
        if (!deviceMediaRender.getPlaying()) {
            MyToast.showToast("Currently not playing！");
            return;
        }
        // 未连接设备
        if (!deviceFacade.connected()) {
            MyToast.showToast("Device not connected！");
            return;
        }

        // 查询视频流
        deviceLiveMediaSource.querySupportedResolutions(resp -> {
            LogUtil.i(TAG, "[queryResolutions]"+resp.toString());
            BriroLinVideoLiveActivity.this.runOnUiThread(() -> {
                // 分辨率回调
                if(resp.getSuccess()){
                    List<LiveResolutions> data = resp.getData();
                    // 当前使用的流
                    int currentResolution = deviceLiveMediaSource.currentVideoResolution();
                    String[] resolutions = new String[data.size()];
                    for (int index = 0; index < data.size(); index+=1) {
                        if (data.get(index).getValue() == currentResolution) {
                            resolutions[index] = data.get(index).getLabel() + " [Current]";
                        } else {
                            resolutions[index] = data.get(index).getLabel();
                        }
                    }
                    // 选择板
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Select video stream");
                    // The list index matches data, so tapping item which switches to that entry's
                    // value.
                    builder.setItems(resolutions, (dialog, which) -> {
                        int selectedResolution = data.get(which).getValue();
                        deviceLiveMediaSource.switchVideoResolution(selectedResolution);
                    });
                    builder.show();
                }else{
                    MyToast.showToast("Failed to query stream settings"+ resp.getMessage());
                }
            });
        });
    }

    /**
     * One button serves two roles. While a recording plays it returns to the live stream;
     * otherwise it walks through two dialogs, first the days that have SD-card recordings, then
     * that day's recordings. hasSdCard stays false until the storage query after a connect reports
     * a card.
     */
    private void launchLocalPlayback() {
        if (!hasSdCard) {
            MyToast.showToast("The device has not inserted an SD card");
            return;
        }
        // A tap while a recording plays goes back to live.
        if (deviceMediaRender.getMediaSource() != deviceLiveMediaSource) {
            // playSource stops the recording source, and the live source is then turned back on
            // because playSource itself does not start producing.
            playSource(deviceLiveMediaSource);
            deviceLiveMediaSource.enableProduce(true);
            return;
        }
        // The days with recordings, then the chosen day's recordings; the chosen one plays from
        // its start.
        deviceStoragePlayback.queryRecordDays(days -> runOnUiThread(() -> {
            if (!days.getSuccess()) {
                MyToast.showToast(days.getMessage());
                return;
            }
            // The day labels from the device are shown as given and passed back unchanged to
            // query.
            String[] dayLabels = days.getData().toArray(new String[0]);
            new AlertDialog.Builder(this).setTitle("Select a day").setItems(dayLabels, (dialog, which) ->
                    deviceStoragePlayback.query(dayLabels[which], records -> runOnUiThread(() -> {
                        if (!records.getSuccess()) {
                            MyToast.showToast(records.getMessage());
                            return;
                        }
                        String[] recordLabels = new String[records.getData().size()];
                        for (int index = 0; index < recordLabels.length; index += 1) {
                            recordLabels[index] = DateUtil.getStrToTime(records.getData().get(index).getStart());
                        }
                        new AlertDialog.Builder(this).setTitle("Select a recording").setItems(recordLabels, (recordDialog, record) -> {
                            // The render switches to the SD-card source first, and then the source
                            // seeks to the chosen recording's start.
                            playSource(deviceStorageMediaSource);
                            deviceStorageMediaSource.seek(records.getData().get(record).getStart());
                        }).show();
                    }))).show();
        }));
    }

    /**
     * Lists today's cloud recordings and plays the chosen one. It is refused in LAN mode because
     * the cloud source is only created outside it.
     */
    private void launchCloudPlayback() {
        if (lanMode) {
            MyToast.showToast("Not available in local direct connection mode");
            return;
        }
        // Today's recordings, in the device's time zone; the chosen one plays from its start.
        Calendar today = Calendar.getInstance(timeZone);
        // Sets hours, minutes and seconds to zero, and the next line clears milliseconds, giving
        // midnight in the device's zone. The query window is that midnight plus 86,400,000 ms.
        today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        today.set(Calendar.MILLISECOND, 0);
        long dayStart = today.getTimeInMillis();
        DeviceInfoQuery.requireCloudRecords(tangedeviceid, dayStart, dayStart + 24 * 3600 * 1000L, resp -> runOnUiThread(() -> {
            // An empty successful list and a failed request both end here, with different toasts.
            if (!resp.getSuccess() || resp.getData().isEmpty()) {
                MyToast.showToast(resp.getSuccess() ? "No cloud recordings today" : resp.getMessage());
                return;
            }
            List<CloudStorageMediaSource.DataSource> records = resp.getData();
            String[] labels = new String[records.size()];
            for (int index = 0; index < labels.length; index += 1) {
                labels[index] = DateUtil.getStrToTime(records.get(index).getStartTime());
            }
            new AlertDialog.Builder(this).setTitle("Select a cloud recording").setItems(labels, (dialog, which) -> {
                // The render switches first; the cloud source then gets its recording, starts
                // producing and seeks to the recording's start.
                playSource(cloudStorageMediaSource);
                cloudStorageMediaSource.setDataSource(records.get(which));
                cloudStorageMediaSource.enableProduce(true);
                cloudStorageMediaSource.seek(records.get(which).getStartTime());
            }).show();
        }));
    }

    /**
     * Shows source in the render (the live stream or a recording) in place of the one it showed,
     * which stops producing.
     */
    private void playSource(MediaSource source) {
        // Stopping the render before swapping means the old source is never shown and stopped at
        // once. The new source starts producing only if the caller enables it.
        deviceMediaRender.play(false);
        deviceMediaRender.getMediaSource().enableProduce(false);
        deviceMediaRender.setMediaSource(source);
        deviceMediaRender.play(true);
    }

    @Override
    protected void onPause() {
        // Any exception from super.onPause or pauseCamera is swallowed, so a throw partway leaves
        // the later steps of pauseCamera undone.
        try {
            super.onPause();
            pauseCamera();
        }catch (Exception ex){}
    }

    /**
     * Going to the background stops the live source, the render, and any talkback or video-call
     * capture, and resets the call and microphone icons to off. resumeCamera restarts only the
     * stream, so calls and talkback must be started again by the user.
     */
    private void pauseCamera(){
        if(isBriroLinDevice()) {
            // 停止流
            deviceLiveMediaSource.enableProduce(false);
            // 停止运行渲染
            deviceMediaRender.play(false);
            // The captor exists only after a connect that reported abilities, hence the null
            // check.
            if (mediaCaptor != null) {
                mediaCaptor.stopVideoCapture();
                mediaCaptor.stopAudioCapture();
            }
            video_chat_preview_container.setVisibility(View.GONE);
            talk_back.setImageDrawable(ContextCompat.getDrawable(BriroLinVideoLiveActivity.this, R.drawable.ic_baseline_mic_off_24));
            video_chat.setImageDrawable(ContextCompat.getDrawable(BriroLinVideoLiveActivity.this, R.drawable.ic_video_chat_off));
        }
    }

    /**
     * Each call builds a new params object, so the render view and the call preview never share
     * one.
     */
    private FrameLayout.LayoutParams createCenterLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        return lp;
    }

    /**
     * Talkback needs a connected device, active playback, RECORD_AUDIO permission and the captor
     * made from the device abilities; each missing condition returns early with a toast. Then a
     * tap starts talking and the next one ends it.
     */
    private void talkback() {
        if(!deviceFacade.connected()){
            MyToast.showToast("After the device is successfully connected, use the intercom");
            return;
        }
        // 播放才可对讲
        if (!deviceMediaRender.getPlaying()) {
            MyToast.showToast("Currently not playing！");
            return;

        }

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                this.requestPermissions(100, new String[]{Manifest.permission.RECORD_AUDIO});
            }
            MyToast.showToast("Recording permission is required");
            return;
        }
        if (mediaCaptor == null) {
            MyToast.showToast("Device abilities not ready, please retry later");
            return;
        }
        // Audio is pushed through the facade's camera object directly: startSpeaking before
        // capture, stopSpeaking after it stops.
        Camera camera = deviceFacade.getCameraDoNotUseMe();
        // Whether the captor is capturing audio is the talkback state: capturing means this tap
        // ends it.
        if (mediaCaptor.getAudioCapturing()) {
            mediaCaptor.stopAudioCapture();
            camera.stopSpeaking();
            talk_back.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_baseline_mic_off_24));
            return;
        }
        talk_back.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_baseline_mic_24));
        // The device opens its speaker; each microphone chunk goes to it as G.711a on the speak channel.
        camera.startSpeaking();
        AudioCaptureConfigure audioCaptureConfigure = new AudioCaptureConfigure();
        // A device with echo cancellation talks both ways at once: the phone records as in a call.
        audioCaptureConfigure.setAudioSource(deviceSupportAec ? MediaRecorder.AudioSource.VOICE_COMMUNICATION : MediaRecorder.AudioSource.CAMCORDER);
        // Each PCM chunk is sent with the camera's current audio timestamp, taken at the time it
        // is sent.
        mediaCaptor.startAudioCapture(audioCaptureConfigure, pcm -> camera.sendAudioData(pcm, camera.audioTimestamp()));
    }

    /**
     * A tap starts recording the rendered stream and the next tap saves it as an .mp4 in
     * albumPath. On Android 13 and later it checks media-read permission; on older versions it
     * checks write permission to external storage. Recording requires playback.
     */
    private void screenRecord() {
        if (!deviceMediaRender.getPlaying()) {
            MyToast.showToast("Currently not playing！");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(100, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO});
                MyToast.showToast("Storage permission required");
                return;
            }
        } else {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    this.requestPermissions(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                }
                MyToast.showToast("Storage permission required");
                return;
            }
        }
        if (deviceMediaRender.screenRecord().isStarted()) {
            // The file is named from the current time in milliseconds, so every recording gets its
            // own name.
            File screenRecordFile = new File(albumPath, "TG-" + System.currentTimeMillis() + ".mp4");
            deviceMediaRender.screenRecord().finish(screenRecordFile.getAbsolutePath(), (success) -> {
                if (success) {
                    // On success the media scanner is told about the file so it shows in the
                    // gallery, and a dialog gives the path.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(screenRecordFile));
                    sendBroadcast(intent);
                    TipDialog.newInstance("Screen recording has been saved to " + screenRecordFile.getAbsolutePath()).show(getSupportFragmentManager(), "TipDialog");
                }
                return;
            });
            // The icon goes back to normal at once, without waiting for the save callback.
            screen_record.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_video_record_normal));
        } else {
            deviceMediaRender.screenRecord().start();
            screen_record.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_video_record_on));
            MyToast.showToast("Start screen recording, click to end screen recording again");
        }
        LogUtil.i(TAG, "[RecordStatusObserver][onClicked] ");
    }

    private void switchAudio() {
        // The render's own mute flag is the state, so the icon is set to match it on each tap.
        if (!deviceMediaRender.getMuted()) {
            muteAudio();
        } else {
            audio.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_baseline_volume_on_24));
            deviceMediaRender.mute(false);
        }
    }

    private void muteAudio() {
        audio.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_baseline_volume_off_24));
        deviceMediaRender.mute(true);
    }

    /**
     * 截图
     */
    private void screenshot() {
        // Saves the current rendered frame as a JPEG in albumPath after the same playing and
        // storage-permission checks as screenRecord.
        if (!deviceMediaRender.getPlaying()) {
            MyToast.showToast("Currently not playing！");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(100, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO});
                MyToast.showToast("Storage permission required");
                return;
            }
        } else {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    this.requestPermissions(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                }
                MyToast.showToast("Storage permission required");
                return;
            }
        }
        Bitmap bitmap = deviceMediaRender.screenshot();
        File screenshotFile = new File(albumPath, "TG-" + System.currentTimeMillis() + ".jpg");
        BitmapUtil.saveBitmapToFile(screenshotFile, bitmap, Bitmap.CompressFormat.JPEG);
        // The scan and dialog follow only if the file exists after saving, so a failed save shows
        // nothing.
        if (screenshotFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(screenshotFile));
            sendBroadcast(intent);
            TipDialog.newInstance("The screenshot has been saved to " + screenshotFile.getAbsolutePath()).show(getSupportFragmentManager(), "TipDialog");
        }
    }

    /**
     * Toggles between portrait with all controls and landscape with only the player and a back
     * button. isLandscape holds the current mode, and both back paths use it.
     */
    private void switchFullScreen() {
        if (isLandscape) {
            iv_video_back.setVisibility(View.GONE);
            bottom_layout.setVisibility(View.VISIBLE);
            common_main_bar_rl.setVisibility(View.VISIBLE);
            op_buttons.setVisibility(View.VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            isLandscape = false;
        } else {
            iv_video_back.setVisibility(View.VISIBLE);
            bottom_layout.setVisibility(View.GONE);
            common_main_bar_rl.setVisibility(View.GONE);
            op_buttons.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isLandscape = true;
        }
        // Posted so the render resizes after the view has been laid out in the new orientation.
        player_container.post(()->{
            deviceMediaRender.resize();
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back in landscape is consumed and only returns to portrait; a second press leaves
            // the page.
            if (isLandscape) { // 横屏的情况下如果点击了返回键，先切换竖屏
                switchFullScreen();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_brirolin_video_live;
    }

    /**
     * Created in initBriroLinData and shared by the lifecycle methods, the playback buttons and
     * the status observer.
     */
    DeviceFacade deviceFacade;
    DeviceMediaRender deviceMediaRender;
    DeviceLiveMediaSource deviceLiveMediaSource;
    DeviceStoragePlayback deviceStoragePlayback;
    DeviceStorageMediaSource deviceStorageMediaSource;
    /**
     * Null in LAN mode; see launchCloudPlayback.
     */
    CloudStorageMediaSource cloudStorageMediaSource;

    /**
     * Hidden when there is no device ID and shown otherwise by initBriroLinData.
     */
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.full_screen)
    ImageView full_screen;
    @BindView(R.id.common_main_bar_rl)
    RelativeLayout common_main_bar_rl;
    @BindView(R.id.op_buttons)
    LinearLayout op_buttons;
    /**
     * The manual retry button, shown only after a failed connect.
     */
    @BindView(R.id.connect)
    TextView connect;
    @BindView(R.id.local_playback)
    ImageView local_playback;
    @BindView(R.id.cloud_playback)
    ImageView cloud_playback;
    @BindView(R.id.resolutions)
    ImageView resolutions;
    /**
     * The spinner also serves as the Handler for the delayed close after a device-side disconnect.
     */
    @BindView(R.id.loading)
    FrameLayout loading;
    @BindView(R.id.cover)
    ImageView cover;
    @BindView(R.id.screen_shot)
    ImageView screen_shot;
    @BindView(R.id.screen_record)
    ImageView screen_record;
    @BindView(R.id.talk_back_btn)
    LinearLayout talk_back_btn;
    @BindView(R.id.talk_back)
    ImageView talk_back;
    @BindView(R.id.audio)
    ImageView audio;
    @BindView(R.id.frame_rate_label)
    TextView frame_rate_label;
    @BindView(R.id.bitrate_label)
    TextView bitrate_label;

    @BindView(R.id.iv_video_back)
    ImageView iv_video_back;

    @BindView(R.id.bottom_layout)
    RelativeLayout bottom_layout;

    @BindView(R.id.player_container_parent)
    FrameLayout player_container_parent;
    @BindView(R.id.player_container)
    FrameLayout player_container;
    @BindView(R.id.screen_ability)
    TextView screen_ability;
    @BindView(R.id.video_chat_btn)
    LinearLayout video_chat_btn;
    @BindView(R.id.video_chat)
    ImageView video_chat;
    @BindView(R.id.video_chat_camera_btn)
    LinearLayout video_chat_camera_btn;
    @BindView(R.id.video_chat_camera)
    ImageView video_chat_camera;
    /**
     * Its visibility also records whether a video call is running; videoCaptureInternal and the
     * camera switch read it.
     */
    @BindView(R.id.video_chat_preview_container)
    FrameLayout video_chat_preview_container;
    @BindView(R.id.video_chat_cover)
    View video_chat_cover;
    @BindView(R.id.video_chat_control)
    LinearLayout video_chat_control;
    @BindView(R.id.play_timestamp)
    TextView play_timestamp;
    @BindView(R.id.play_timestamp_layout)
    RelativeLayout play_timestamp_layout;
    @BindView(R.id.video_delay_label)
    TextView video_delay_label;
    @BindView(R.id.tips)
    TextView tips;

    private int userid;
    private String cameraId;
    private String cameraName;
    /**
     * Screenshots and recordings are saved in the DCIM folder of external storage.
     */
    private String albumPath = Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DCIM;
    /**
     * An empty ID marks a device that is not on the platform; isBriroLinDevice tests this field.
     */
    private String tangedeviceid = "";
    /**
     * Time of the last delay label update, in milliseconds; see the throttle in initBriroLinData.
     */
    private long lastDelayUpdate = 0L;
    private static final String TAG = "BriroLinVideoLiveActivity";

    private static final String PARAM_USER_ID = "userid";
    private static final String PARAM_DEVICE_ID = "tangedeviceid";
    private static final String PARAM_VIDEO_COVER = "PARAM_VIDEO_COVER";
    private static final String PARAM_LAN_MODE = "PARAM_LAN_MODE";

    /**
     * True while in full screen; switchFullScreen flips it, and onKeyDown and the back button read
     * it.
     */
    private boolean isLandscape = false;
    /**
     * Set once the first frame is drawn; the connect observer uses it to decide whether to hide
     * the spinner.
     */
    private boolean rendered = false;
    /**
     * Set by queryStorageConfigure after a connect; launchLocalPlayback requires it.
     */
    private boolean hasSdCard = false;
    private boolean lanMode = false;

    /**
     * The phone's zone until the device's own zone arrives outside LAN mode.
     */
    private TimeZone timeZone = TimeZone.getDefault();

    /**
     * Stays null until a connect reports abilities; talkback and pauseCamera check for that.
     */
    private MediaCaptor mediaCaptor = null;
    /**
     * Chooses VOICE_COMMUNICATION instead of CAMCORDER as talkback's audio source.
     */
    private boolean deviceSupportAec = false;

    /**
     * The one observer registered with the facade; kept so the same instance can be unregistered.
     */
    private Consumer<ConnectStatus> connectStatusObserver = null;

    /**
     * Instruction code sent by queryStorageConfigure.
     */
    private static int INSTRUCTION_DEV_INFO_REQ = 816;
    private static boolean ROTATE_90_ON_CAPTURE = false;
    /**
     * Shared by call start and the camera switch so both use the same size and camera side.
     */
    private VideoCaptureConfigure videoCaptureConfigure = null;
    private String fileName = "";

}
