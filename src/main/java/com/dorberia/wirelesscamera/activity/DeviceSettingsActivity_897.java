/*
 * Shows and edits the settings of one camera, chosen by the "cameraId" extra, and sends them back
 * through DeviceViewModel. initView asks the view model for the camera's settings. A reply with
 * code 200 is parsed into the shared settingsData object, and refreshUI copies it into the
 * widgets. Most radio buttons, checkboxes, seek bars and dialogs then write the user's choice
 * straight into settingsData, and they ignore changes the user did not press. The save button
 * stamps the time, coordinates and time zone, serialises settingsData with Gson, drops some keys
 * depending on isSetDefault and isSetCoordinate, and posts the result. Separate LiveData observers
 * report the save, SD-card format and firmware-update replies.
 */
package com.dorberia.wirelesscamera.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorberia.wirelesscamera.MyApplication;
import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.dialog.InputDialog;
import com.dorberia.wirelesscamera.dialog.PasswordDialog;
import com.dorberia.wirelesscamera.dialog.SelectListDialog;
import com.dorberia.wirelesscamera.dialog.SyncDataDialog;
import com.dorberia.wirelesscamera.dialog.TimeZoneDialog;
import com.dorberia.wirelesscamera.dialog.TipDialog;
import com.dorberia.wirelesscamera.http.bean.BaseBean;
import com.dorberia.wirelesscamera.http.bean.SettingsBean;
import com.dorberia.wirelesscamera.http.bean.SettingsData;
import com.dorberia.wirelesscamera.http.bean.TimeZoneBean;
import com.dorberia.wirelesscamera.http.viewmodel.DeviceViewModel;
import com.dorberia.wirelesscamera.util.CalculateUtils;
import com.dorberia.wirelesscamera.util.LocationUtil;
import com.dorberia.wirelesscamera.util.MyToast;
import com.dorberia.wirelesscamera.util.RxPremissionUtils;
import com.dorberia.wirelesscamera.widget.HorizontalProgressView;
import com.dorberia.wirelesscamera.widget.ProgressData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 设置（897--摄像头）
 */
public class DeviceSettingsActivity_897 extends BaseActivity implements RxPremissionUtils.OnRequestPermission {

    @BindView(R.id.horizontal_progress)
    HorizontalProgressView horizontalProgress;
    @BindView(R.id.tv_date_time)
    TextView tvDateTime;
    @BindView(R.id.battery_progress_bar)
    ProgressBar batteryProgressBar;
    @BindView(R.id.tv_battery_percent)
    TextView tvBatteryPercent;
    @BindView(R.id.tv_sd_capacity)
    TextView tvSDCapacity;
    @BindView(R.id.tv_sd_rest_capacity)
    TextView tvSDRestCapacity;
    @BindView(R.id.tv_capacity)
    TextView tvCapacity;
    @BindView(R.id.tv_quantity)
    TextView tvQuantity;
    @BindView(R.id.tv_language)
    TextView tvLanguage;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_camera_name)
    TextView tvCameraName;
    @BindView(R.id.view_password_edit)
    View viewPasswordEdit;
    @BindView(R.id.psd_cb)
    CheckBox psdCheckbox;
    @BindView(R.id.image_format_cb)
    CheckBox imageFormatCheckbox;
    @BindView(R.id.image_recycle_cb)
    CheckBox imageRecycleCheckbox;
    @BindView(R.id.video_sound_cb)
    CheckBox videoSoundCheckbox;
    @BindView(R.id.time_stamp_cb)
    CheckBox timeStampCheckbox;
    @BindView(R.id.sms_switch_cb)
    CheckBox smsSwitchCheckbox;
    @BindView(R.id.daily_radio_btn)
    RadioButton dailyRadioBtn;
    @BindView(R.id.immediately_radio_btn)
    RadioButton immediatelyRadioBtn;
    @BindView(R.id.weekly_radio_btn)
    RadioButton weeklyRadioBtn;
    @BindView(R.id.camera_mode_btn)
    RadioButton cameraModeBtn;
    @BindView(R.id.video_mode_btn)
    RadioButton videoModeBtn;
    @BindView(R.id.dual_mode_btn)
    RadioButton dualModeBtn;
    @BindView(R.id.image_size_one_btn)
    RadioButton imageSizeOneBtn;
    @BindView(R.id.image_size_two_btn)
    RadioButton imageSizeTwoBtn;
    @BindView(R.id.image_size_three_btn)
    RadioButton imageSizeThreeBtn;
    @BindView(R.id.image_quality_one_btn)
    RadioButton imageQualityOneBtn;
    @BindView(R.id.image_quality_two_btn)
    RadioButton imageQualityTwoBtn;
    @BindView(R.id.image_quality_three_btn)
    RadioButton imageQualityThreeBtn;
    @BindView(R.id.night_short_range_btn)
    RadioButton nightShortRangeBtn;
    @BindView(R.id.night_fast_btn)
    RadioButton nightFastBtn;
    @BindView(R.id.night_long_range_btn)
    RadioButton nightLongRangeBtn;
    @BindView(R.id.video_night_short_range_btn)
    RadioButton videoNightShortRangeBtn;
    @BindView(R.id.video_night_fast_btn)
    RadioButton videoNightFastBtn;
    @BindView(R.id.video_night_long_range_btn)
    RadioButton videoNightLongRangeBtn;
    @BindView(R.id.sensor_level_auto_btn)
    RadioButton sensorLevelAutoBtn;
    @BindView(R.id.sensor_level_high_btn)
    RadioButton sensorLevelHighBtn;
    @BindView(R.id.sensor_level_normal_btn)
    RadioButton sensorLevelNormalBtn;
    @BindView(R.id.sensor_level_low_btn)
    RadioButton sensorLevelLowBtn;
    @BindView(R.id.video_size_one_btn)
    RadioButton videoSizeOneBtn;
    @BindView(R.id.video_size_two_btn)
    RadioButton videoSizeTwoBtn;
    @BindView(R.id.video_size_three_btn)
    RadioButton videoSizeThreeBtn;
    @BindView(R.id.image_wireless_arrow)
    ImageView imageWirelessArrow;
    @BindView(R.id.ll_wireless_options)
    LinearLayout llWirelessOptions;
    @BindView(R.id.image_advanced_settings_arrow)
    ImageView imageAdvancedSettingsArrow;
    @BindView(R.id.ll_advanced_settings_options)
    LinearLayout llAdvancedSettingsOptions;
    @BindView(R.id.capture_seek_bar)
    SeekBar captureSeekBar;
    @BindView(R.id.delay_seek_bar)
    SeekBar delaySeekBar;
    @BindView(R.id.video_length_seek_bar)
    SeekBar videoLengthSeekbar;
    @BindView(R.id.video_delay_seek_bar)
    SeekBar videoDelaySeekBar;
    @BindView(R.id.tv_delay_progress)
    TextView tvDelayProgress;
    @BindView(R.id.tv_capture_progress)
    TextView tvCaptureProgress;
    @BindView(R.id.tv_video_delay_progress)
    TextView tvVideoDelayProgress;
    @BindView(R.id.tv_video_length)
    TextView tvVideoLength;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_time_zone)
    TextView tvTimeZone;
    @BindView(R.id.view_need_update)
    View viewNeedUpdate;
    @BindView(R.id.date_time_text)
    TextView dateTimeText;
    @BindView(R.id.ll_camera_settings)
    LinearLayout llCameraSettings;
    @BindView(R.id.ll_video_settings)
    LinearLayout llVideoSettings;
    @BindView(R.id.ll_video_night_image)
    LinearLayout llVideoNightImage;
    @BindView(R.id.ll_video_delay_interval)
    LinearLayout llVideoDelayInterval;

    /**
     * Flags passed to showSyncDataDialog that choose both the dialog title and the action run on
     * confirm; DATE_TIME has a confirm branch but no title branch, so it would get an empty title.
     */
    private static final int DATE_TIME = 100;
    private static final int SYNC_COORDINATE = 101;
    private static final int CLEAR_SDCARD = 102;
    private static final int DEFAULT_SET = 103;

    private String cameraId;
    private DeviceViewModel deviceViewModel;
    private String mFirmwareVersion;
    /**
     * Segment colours for the SD-card bar in refreshUI: colors[0] paints the used part and
     * colors[1] the free part.
     */
    private int[] colors = {0xFFF93251, 0xFFC1C1C1};
    private InputDialog inputDialog;
    private String token;
    private PasswordDialog passwordDialog;
    private String[] timeZoneArray;
    private String[] timeZoneDescArray;
    private ArrayList<TimeZoneBean> timeZoneList;
    private TimeZoneDialog timeZoneDialog;
    /**
     * Read-only status values cached by the last refreshUI, so defaultSettings can put them back
     * after it resets the editable fields.
     */
    private int mSignal;
    private int mBattery;
    private int mSDCardFree;
    private int mSDCardSize;
    private int mMediaNumber;
    private int mSDRemainder;
    private RxPremissionUtils rxPremissionUtils;
    private TipDialog tipDialog;
    private String cameraName;
    private String currPasswordStr;
    private String passwordStr;
    /**
     * Both collapsible sections start expanded, so the first tap on either header collapses it.
     */
    private boolean isShowWireless = true;
    private boolean isShowAdvancedSettings = true;
    private SelectListDialog selectListDialog;

    /**
     * REQUEST_LOCATION tags the permission request and comes back in requestSuccCallback;
     * REQUEST_GPS tags the system location-settings screen; REQUEST_SYNC_COORDINATE is the only
     * code onActivityResult acts on.
     */
    private static final int REQUEST_LOCATION = 1;
    private static final int REQUEST_GPS = 2;
    private static final int REQUEST_SYNC_COORDINATE = 104;
    /**
     * Set by syncCoordinateCheckedListener before it opens the SYNC_COORDINATE dialog; on confirm,
     * true becomes CoordinateSwitch 0 and false becomes 1.
     */
    private boolean sync_coordinate_status = false;
    /**
     * Copied from each successful settings load; it drives the update badge and gates the firmware
     * row.
     */
    private boolean isNeedUpdate = false;
    /**
     * Set true by a confirmed DEFAULT_SET and never cleared here; it stops refreshUI from
     * overwriting coordinateSwitchStatus, is passed to the work-period and field-scan screens, and
     * changes which keys tv_save strips.
     */
    private boolean isSetDefault = false;
    /**
     * Sent to SyncCoordinateActivity and read back from its result; on save, 0 fetches a GPS fix
     * and any other value marks the coordinates as manual.
     */
    private int coordinateSwitchStatus = 1; //1:手动 0:GPS
    /**
     * Only a RESULT_OK return from the coordinate screen sets it; while it is false and no default
     * set is pending, tv_save strips every coordinate key.
     */
    private boolean isSetCoordinate = false; //是否进入过同步坐标界面
    /**
     * Shared, mutable copy of the camera's settings; it stays null until the first load with code
     * 200, and while it is null the edit listeners and tv_save return without doing anything.
     */
    private SettingsData settingsData;
    private SyncDataDialog syncDataDialog;

    @Override
    public String setTitle() {
        return getString(R.string.camera_settings_text);
    }

    /**
     * The right-hand action labelled here is handled by onRightClick, which reloads the settings
     * from the camera.
     */
    @Override
    public String setRightTitle() {
        return "Sync";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_device_settings_897;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initAppBar(R.mipmap.icon_left_white_arrow);
        // token and cameraId go into every view-model request below; a missing "cameraId" extra
        // leaves cameraId null.
        token = MyApplication.getInstance().getToken_2(this);
        cameraId = getIntent().getStringExtra("cameraId");
        Log.d("LogUtil", "cameraId: " + cameraId);
        timeZoneArray = getResources().getStringArray(R.array.timeZoneArray);
        timeZoneDescArray = getResources().getStringArray(R.array.timeZoneDescArray);

        // Pairs the two string arrays by index into TimeZoneBean items for the picker;
        // timeZoneDescArray needs at least as many entries as timeZoneArray, or the loop throws
        // ArrayIndexOutOfBoundsException.
        timeZoneList = new ArrayList<>();
        for (int i = 0; i < timeZoneArray.length; i++) {
            TimeZoneBean bean = new TimeZoneBean(timeZoneArray[i], timeZoneDescArray[i]);
            timeZoneList.add(bean);
        }

        // ViewModelProviders scopes the view model to this activity, so it survives configuration
        // changes.
        deviceViewModel = ViewModelProviders.of(this).get(DeviceViewModel.class);

        showLoadingDialog("Synchronous data...");
        // The load request goes out before the observers are attached; LiveData hands an active
        // observer its latest value, so an early reply still reaches
        // subscribeGetCameraSettingsViewModel.
        deviceViewModel.getCameraSetting(cameraId, token);
        subscribeSettingsViewModel(deviceViewModel);
        subscribeFormatSdcardViewModel(deviceViewModel);
        subscribeGetCameraSettingsViewModel(deviceViewModel);
        subscribeUpdateStatusViewModel(deviceViewModel);

        rxPremissionUtils = RxPremissionUtils.getInstance(this);
        rxPremissionUtils.setOnRequestPermission(this);
        // Checks location permission on start: without it a request goes out, and with it
        // prepareSyncCoordinate may offer to turn GPS on.
        requestPermission();

        dateTimeText.setText("Date & Time");
        // The label shows the phone's date when the screen opens; tv_save stamps a fresh value at
        // send time.
        tvDateTime.setText(CalculateUtils.getCurrentDate());
        tvSave.setText("Save & Send Settings");

        // The extra defaults to true, so a missing flag counts as the owner; non-owners get the
        // save button made INVISIBLE, which hides it but keeps its layout space.
        boolean isOwner = getIntent().getBooleanExtra("isOwner", true);
        if (!isOwner) {
            tvSave.setVisibility(View.INVISIBLE);
        }

        // videoDelaySeekBar gets its own delaySeekBarListener instance, so both interval bars edit
        // the same PIRInterval value and update both labels.
        psdCheckbox.setOnCheckedChangeListener(new psdCheckboxListener());
        imageFormatCheckbox.setOnCheckedChangeListener(new imageFormatCheckboxListener());
        imageRecycleCheckbox.setOnCheckedChangeListener(new imageRecycleCheckboxListener());
        videoSoundCheckbox.setOnCheckedChangeListener(new videoSoundCheckboxListener());
        timeStampCheckbox.setOnCheckedChangeListener(timeStampCheckedListener);
        smsSwitchCheckbox.setOnCheckedChangeListener(smsSwitchCheckedListener);

        captureSeekBar.setOnSeekBarChangeListener(new captureSeekBarListener());
        delaySeekBar.setOnSeekBarChangeListener(new delaySeekBarListener());
        videoLengthSeekbar.setOnSeekBarChangeListener(new videolengthSeekbarListener());
        videoDelaySeekBar.setOnSeekBarChangeListener(new delaySeekBarListener());

        initRadioButtonCheckListener();
    }

    /**
     * Each setting's buttons share one listener, which switches on the button id to pick the code
     * it stores.
     */
    private void initRadioButtonCheckListener() {
        immediatelyRadioBtn.setOnCheckedChangeListener(transmitFrequencyCheckedListener);
        dailyRadioBtn.setOnCheckedChangeListener(transmitFrequencyCheckedListener);
        weeklyRadioBtn.setOnCheckedChangeListener(transmitFrequencyCheckedListener);
        cameraModeBtn.setOnCheckedChangeListener(cameraModeCheckedListener);
        videoModeBtn.setOnCheckedChangeListener(cameraModeCheckedListener);
        dualModeBtn.setOnCheckedChangeListener(cameraModeCheckedListener);
        imageSizeOneBtn.setOnCheckedChangeListener(imageSizeCheckedListener);
        imageSizeTwoBtn.setOnCheckedChangeListener(imageSizeCheckedListener);
        imageSizeThreeBtn.setOnCheckedChangeListener(imageSizeCheckedListener);
        imageQualityOneBtn.setOnCheckedChangeListener(imageQualityCheckedListener);
        imageQualityTwoBtn.setOnCheckedChangeListener(imageQualityCheckedListener);
        imageQualityThreeBtn.setOnCheckedChangeListener(imageQualityCheckedListener);
        nightShortRangeBtn.setOnCheckedChangeListener(nightImageCheckedListener);
        nightFastBtn.setOnCheckedChangeListener(nightImageCheckedListener);
        nightLongRangeBtn.setOnCheckedChangeListener(nightImageCheckedListener);
        videoNightShortRangeBtn.setOnCheckedChangeListener(nightImageCheckedListener);
        videoNightFastBtn.setOnCheckedChangeListener(nightImageCheckedListener);
        videoNightLongRangeBtn.setOnCheckedChangeListener(nightImageCheckedListener);
        videoSizeOneBtn.setOnCheckedChangeListener(videoSizeCheckedListener);
        videoSizeTwoBtn.setOnCheckedChangeListener(videoSizeCheckedListener);
        videoSizeThreeBtn.setOnCheckedChangeListener(videoSizeCheckedListener);
        sensorLevelAutoBtn.setOnCheckedChangeListener(sensorLevelCheckedListener);
        sensorLevelHighBtn.setOnCheckedChangeListener(sensorLevelCheckedListener);
        sensorLevelNormalBtn.setOnCheckedChangeListener(sensorLevelCheckedListener);
        sensorLevelLowBtn.setOnCheckedChangeListener(sensorLevelCheckedListener);
    }

    /**
     * Copies a loaded or defaulted settings object into the widgets and caches the read-only
     * status values. Widget listeners ignore these setChecked calls because the buttons are not
     * pressed, so settingsData is not written back here (psdCheckbox's listener has no such
     * check, but opens the password dialog only when pressed).
     */
    private void refreshUI(SettingsData settingsData) {
        // Keeps the loaded name so showInputDialog can tell an empty name from a set one.
        cameraName = settingsData.getCameraName();
        tvCameraName.setText(settingsData.getCameraName());

        // 密码
        psdCheckbox.setChecked(settingsData.getPassword() == 1);
        // The stored PIN is cached but not displayed anywhere.
        currPasswordStr = settingsData.getPasswordSet();

        // 传输频率 0:Immediately,1:Daily,2:Weekly
        if (settingsData.getTransmitFrequency() == 0) { // Immediately
            immediatelyRadioBtn.setChecked(true);
        } else if (settingsData.getTransmitFrequency() == 1) { // Daily
            dailyRadioBtn.setChecked(true);
        } else { // Weekly
            weeklyRadioBtn.setChecked(true);
        }
        // 相机工作模式 0:Camera,1:Video,2:Camera and Video
        if (settingsData.getCameraMode() == 0) { // Camera
            cameraModeBtn.setChecked(true);
            llCameraSettings.setVisibility(View.VISIBLE);
            llVideoSettings.setVisibility(View.GONE);
        } else if (settingsData.getCameraMode() == 1) { // Video
            videoModeBtn.setChecked(true);
            llCameraSettings.setVisibility(View.GONE);
            llVideoSettings.setVisibility(View.VISIBLE);
            llVideoNightImage.setVisibility(View.VISIBLE);
            llVideoDelayInterval.setVisibility(View.VISIBLE);
        } else { // Camera and Video
            dualModeBtn.setChecked(true);
            llCameraSettings.setVisibility(View.VISIBLE);
            llVideoSettings.setVisibility(View.VISIBLE);
            llVideoNightImage.setVisibility(View.GONE);
            llVideoDelayInterval.setVisibility(View.GONE);
        }
        // 照片大小
        if (settingsData.getImageSize() == 0) {
            imageSizeOneBtn.setChecked(true);
        } else if (settingsData.getImageSize() == 1) {
            imageSizeTwoBtn.setChecked(true);
        } else {
            imageSizeThreeBtn.setChecked(true);
        }
        // 照片画质
        if (settingsData.getImageQuality() == 0) {
            imageQualityThreeBtn.setChecked(true);
        } else if (settingsData.getImageQuality() == 1) {
            imageQualityTwoBtn.setChecked(true);
        } else {
            imageQualityOneBtn.setChecked(true);
        }
        // 视频大小
        if (settingsData.getVideoSize() == 0) {
            videoSizeOneBtn.setChecked(true);
        } else if (settingsData.getVideoSize() == 1) {
            videoSizeTwoBtn.setChecked(true);
        } else {
            videoSizeThreeBtn.setChecked(true);
        }
        // 夜间图像 0:短,1:快,2:长
        if (settingsData.getImageNight() == 0) { // 短
            nightShortRangeBtn.setChecked(true);
            videoNightShortRangeBtn.setChecked(true);
        } else if (settingsData.getImageNight() == 1) { // 快
            nightFastBtn.setChecked(true);
            videoNightFastBtn.setChecked(true);
        } else {// 长
            nightLongRangeBtn.setChecked(true);
            videoNightLongRangeBtn.setChecked(true);
        }

        // 图片格式
        imageFormatCheckbox.setChecked(settingsData.getImageFormat() == 1);
        // CaptureNumber is zero-based while the bar and label are one-based: a stored 2 puts the
        // bar at 3 and shows "3pics", and captureSeekBarListener subtracts the 1 again on release.
        captureSeekBar.setProgress(settingsData.getCaptureNumber() + 1); // 单次捕获图片数量
        tvCaptureProgress.setText((settingsData.getCaptureNumber() + 1) + "pics");
        Log.d("LogUtil", "pirInterval: " + settingsData.getPIRInterval());
        // Both interval bars take the same PIRInterval; delaySeekBarListener turns the position
        // into the seconds or minutes label.
        delaySeekBar.setProgress(settingsData.getPIRInterval());
        videoDelaySeekBar.setProgress(settingsData.getPIRInterval());

        // 视频模式
        if (settingsData.getVideoSize() == 0) {
            videoSizeOneBtn.setChecked(true);
        } else if (settingsData.getVideoSize() == 1) {
            videoSizeTwoBtn.setChecked(true);
        } else {
            videoSizeThreeBtn.setChecked(true);
        }
        // VideoLength is stored as the bar position and shown 5 seconds higher, so a stored 0
        // reads "5s" and a stored 5 reads "10s".
        videoLengthSeekbar.setProgress(settingsData.getVideoLength());
        tvVideoLength.setText((settingsData.getVideoLength() + 5) + "s");

        // 动作敏感选项  -0:高 -1:中 -2:低 -3:自动
        if (settingsData.getSensorLevel() == 0) { // 高
            sensorLevelHighBtn.setChecked(true);
        } else if (settingsData.getSensorLevel() == 1) { // 中
            sensorLevelNormalBtn.setChecked(true);
        } else if (settingsData.getSensorLevel() == 2) { // 低
            sensorLevelLowBtn.setChecked(true);
        } else { // 自动
            sensorLevelAutoBtn.setChecked(true);
        }

        // Only language 0 changes the label; other codes leave whatever text it already had.
        if (settingsData.getLanguage() == 0) { // 0:EN
            tvLanguage.setText("English");
        }

        // 图片循环 0:ON,1:OFF
        imageRecycleCheckbox.setChecked(settingsData.getImageRecycle() == 0);
        // 时间水印 0:ON,1:OFF
        timeStampCheckbox.setChecked(settingsData.getTimeStamp() == 0);
        // 视频声音 0:ON,1:OFF
        videoSoundCheckbox.setChecked(settingsData.getVideoSound() == 0);
        // SMS 0:ON,1:OFF
        smsSwitchCheckbox.setChecked(settingsData.getSmsSwitch() == 0);
        // 坐标 0:GPS,1:手动
        if (!isSetDefault) { // 如果是默认设置后返回，坐标不更新
            coordinateSwitchStatus = settingsData.getCoordinateSwitch();
        }
        Log.d("LogUtil", "refreshUI  coordinateSwitchStatus: " + coordinateSwitchStatus);

        // 信号强度
        mSignal = settingsData.getSignal();

        // 电池电量
        mBattery = settingsData.getBattery();
        tvBatteryPercent.setText(settingsData.getBattery() + "%");
        batteryProgressBar.setProgress(settingsData.getBattery());

        // SD卡大小
        mSDCardFree = settingsData.getSDCardFree();
        // Sizes are read into floats so the divisions below keep their fractions for the
        // one-decimal labels.
        float allSize = settingsData.getSDCardSize();
        mSDCardSize = settingsData.getSDCardSize();
        float freeSize = settingsData.getSDCardFree();

        // used is total minus free; the two values become the coloured segments of the bar, in
        // that order.
        float usedSize = allSize - freeSize;
        List<ProgressData> dataList = new ArrayList<>();
        ProgressData progressData1 = new ProgressData(usedSize, colors[0]);
        ProgressData progressData2 = new ProgressData(freeSize, colors[1]);
        dataList.add(progressData1);
        dataList.add(progressData2);
        horizontalProgress.setData(dataList);

        DecimalFormat df = new DecimalFormat("0.0");
        // Each step divides by 1000. A used size of 2,500,000 gives 2500 after one division, which
        // is at least 1000, so it shows "2.5G used/"; 800,000 gives 800 and shows "800.0M used/".
        if (usedSize / 1000 >= 1000) {
            String format = df.format(usedSize / 1000 / 1000);
            tvSDRestCapacity.setText(format + "G used/");
        } else {
            String format = df.format(usedSize / 1000);
            tvSDRestCapacity.setText(format + "M used/");
        }

        // The total uses the same scaling, so the labels read, for example, "2.5G used/" followed
        // by "32.0G".
        if (allSize / 1000 >= 1000) {
            String format = df.format(allSize / 1000 / 1000);
            tvSDCapacity.setText(format + "G");
        } else {
            String format = df.format(allSize / 1000);
            tvSDCapacity.setText(format + "M");
        }

        // 照片数
        mMediaNumber = settingsData.getMediaNumber();
        tvQuantity.setText("" + settingsData.getMediaNumber());
        // 剩余SD卡容量
        mSDRemainder = settingsData.getSDRemainder();
        tvCapacity.setText("" + settingsData.getSDRemainder());

        // An empty time zone leaves the current label text in place, and tv_save later sends
        // whatever that label shows.
        if (!TextUtils.isEmpty(settingsData.getTimeZone())) {
            tvTimeZone.setText(settingsData.getTimeZone());
        }

        // 固件版本
        mFirmwareVersion = settingsData.getFirmwareVersion();
        tvVersion.setText(settingsData.getFirmwareVersion());
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        showLoadingDialog("Synchronous data...");
        // The reply replaces settingsData as a whole, so edits that were not yet sent are dropped
        // from the screen.
        deviceViewModel.getCameraSetting(cameraId, token);
    }

    /**
     * Butter Knife routes all twelve ids to this one method, which branches on the clicked view's
     * id.
     */
    @OnClick({R.id.tv_save, R.id.ll_update_firmware, R.id.tv_clear_sdcard,
            R.id.view_camera_name_edit, R.id.view_password_edit, R.id.rl_wireless,
            R.id.rl_advanced_settings, R.id.rl_default_set, R.id.rl_field_scan,
            R.id.rl_work_period, R.id.rl_sync_coordinate, R.id.ll_time_zone})
    void viewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_time_zone: // 时区设置
                // Picking an item only changes the label, as "zone/description"; the value reaches
                // settingsData only when tv_save copies the label.
                timeZoneDialog = TimeZoneDialog.newInstance(timeZoneList);
                timeZoneDialog.setOnSelectItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        timeZoneDialog.dismiss();
                        TimeZoneBean bean = (TimeZoneBean) adapter.getData().get(position);
                        tvTimeZone.setText(bean.getTimeZone() + "/" + bean.getTimeZoneDesc());
                    }
                }).show(getSupportFragmentManager(), "TimeZoneDialog");
                break;
            case R.id.ll_update_firmware: // 固件更新
                // Nothing happens unless the last load reported an update; confirming sends the
                // request, and subscribeUpdateStatusViewModel shows the reply.
                if (isNeedUpdate) {
                    tipDialog = TipDialog.newInstance("The camera can be firmware upgraded.");
                    tipDialog.setOnItemClickListener(new TipDialog.OnItemClickListener() {
                        @Override
                        public void onConfirmClick() {
                            showLoadingDialog("Loading");
                            deviceViewModel.updateCameraFirmware(cameraId, token);
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    }).show(getSupportFragmentManager(), "TipDialog");
                }
                break;
            case R.id.rl_advanced_settings: // 高级设置
                // The flag is flipped first, so the branch below applies the state after the tap.
                isShowAdvancedSettings = !isShowAdvancedSettings;
                if (isShowAdvancedSettings) {
                    imageAdvancedSettingsArrow.setBackgroundResource(R.mipmap.icon_white_down_arrow);
                    llAdvancedSettingsOptions.setVisibility(View.VISIBLE);
                } else {
                    imageAdvancedSettingsArrow.setBackgroundResource(R.mipmap.icon_white_enter_arrow);
                    llAdvancedSettingsOptions.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_wireless: // 无线选项
                isShowWireless = !isShowWireless;
                if (isShowWireless) {
                    imageWirelessArrow.setBackgroundResource(R.mipmap.icon_white_down_arrow);
                    llWirelessOptions.setVisibility(View.VISIBLE);
                } else {
                    imageWirelessArrow.setBackgroundResource(R.mipmap.icon_white_enter_arrow);
                    llWirelessOptions.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_clear_sdcard: // 清除SD卡
                // Nothing is erased until the dialog is confirmed; the format reply arrives
                // through subscribeFormatSdcardViewModel.
                showSyncDataDialog(CLEAR_SDCARD);
                break;
            case R.id.view_camera_name_edit: // 相机名称
                showInputDialog();
                break;
            case R.id.view_password_edit: // 密码设置
                // Type 2 marks the dialog as opened from the edit row, so cancelling it leaves the
                // checkbox and settingsData unchanged.
                showPasswordDialog(2);
                Log.d("LogUtil", "viewClick: ");
                break;
            case R.id.rl_work_period:  // 工作时段
                // The work-period and field-scan screens get the same cameraId and isSetDefault,
                // and both are started without asking for a result.
                Intent intent = new Intent(mContext, WorkPeriodActivity.class);
                intent.putExtra("cameraId", cameraId);
                intent.putExtra("isSetDefault", isSetDefault);
                startActivity(intent);
                break;
            case R.id.rl_field_scan: // 定时扫描
                Intent intent2 = new Intent(mContext, FieldScanActivity.class);
                intent2.putExtra("cameraId", cameraId);
                intent2.putExtra("isSetDefault", isSetDefault);
                startActivity(intent2);
                break;
            case R.id.rl_sync_coordinate: // 同步坐标
                Intent intent1 = new Intent(mContext, SyncCoordinateActivity.class);
                intent1.putExtra("coordinateSwitchStatus", coordinateSwitchStatus);
                // Started for a result so onActivityResult can read the chosen mode and set
                // isSetCoordinate.
                startActivityForResult(intent1, REQUEST_SYNC_COORDINATE);
                break;
            case R.id.rl_default_set: //默认设置
                showSyncDataDialog(DEFAULT_SET);
                break;
            case R.id.tv_save:
                // Without loaded settings there is nothing to send.
                if (settingsData == null) return;
                // Each save stamps the phone's current date-time string into DataTime.
                String datetimeStr = CalculateUtils.getCurrentDateStr();
                Log.d("LogUtil", "datetimeStr: " + datetimeStr);
                settingsData.setDataTime(datetimeStr);
                // In GPS mode the current fix is formatted by CalculateUtils and stored both in
                // the separate fields and in CoordinateInput, which is the longitude string
                // directly followed by the latitude string. Manual mode only sets the switch and
                // keeps the coordinates already in settingsData.
                if (coordinateSwitchStatus == 0) { // GPS
                    LocationUtil.getLocation(mContext);
                    double mLongitude = LocationUtil.getLongitude();
                    double mLatitude = LocationUtil.getLatitude();
                    String longitudeStr = CalculateUtils.getLongitudeStr(mLongitude);
                    String latitudeStr = CalculateUtils.getLatitudeStr(mLatitude);
                    Log.d("LogUtil", "longitudeStr: " + longitudeStr + "  latitudeStr: " + latitudeStr);
                    settingsData.setLongitude(longitudeStr);
                    settingsData.setLatitude(latitudeStr);
                    settingsData.setCoordinateSwitch(0);
                    settingsData.setCoordinateInput(longitudeStr + latitudeStr);
                } else {
                    settingsData.setCoordinateSwitch(1);
                }
                // The label holds either the loaded value or "zone/description" from the picker;
                // it is copied in unless it is empty.
                String timeZone = tvTimeZone.getText().toString().trim();
                if (!TextUtils.isEmpty(timeZone)) {
                    settingsData.setTimeZone(timeZone);
                }
                // Gson writes the whole object, which is then parsed back into a JsonObject so
                // that single keys can be dropped before sending; the key names follow Gson's
                // naming of SettingsData's fields.
                String settingsData897Str = new Gson().toJson(settingsData);
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = parser.parse(settingsData897Str).getAsJsonObject();
                // These two keys are never sent from this screen.
                jsonObject.remove("isUploadImg");
                jsonObject.remove("FieldScan");
                // On a normal save the work-period and field-scan keys are dropped, and so are the
                // coordinate keys unless the coordinate screen returned OK. After DEFAULT SET the
                // work-period and field-scan defaults are sent, and the coordinate keys are always
                // dropped.
                if (!isSetDefault) { // 没有设置默认情况下
                    jsonObject.remove("WorkPeriod");
                    jsonObject.remove("WorkRangeA");
                    jsonObject.remove("WorkRangeB");
                    jsonObject.remove("TimeScan");
                    jsonObject.remove("FieldScanInterval");
                    jsonObject.remove("FieldScanRangeA");
                    jsonObject.remove("FieldScanRangeB");
                    if (!isSetCoordinate) {  // 没有设置坐标情况下
                        jsonObject.remove("Longitude");
                        jsonObject.remove("Latitude");
                        jsonObject.remove("CoordinateSwitch");
                        jsonObject.remove("CoordinateInput");
                    }
                } else {
                    jsonObject.remove("Longitude");
                    jsonObject.remove("Latitude");
                    jsonObject.remove("CoordinateSwitch");
                    jsonObject.remove("CoordinateInput");
                }
                // The trimmed JSON string goes to cameraSettings, and subscribeSettingsViewModel
                // handles the reply.
                String settingsDataStr = jsonObject.toString();
                Log.d("LogUtil", "cameraId: " + cameraId);
                showLoadingDialog("Loading...");
                deviceViewModel.cameraSettings(token, cameraId, settingsDataStr);
                break;
            default:
                break;
        }
    }

    /**
     * 普通开关参数设置
     */
    private CompoundButton.OnCheckedChangeListener timeStampCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // isPressed is true only for a user tap, so refreshUI's setChecked calls return here
            // without writing; a checked box stores 0 (on) and an unchecked one stores 1.
            if (!buttonView.isPressed() || settingsData == null) return;
            if (isChecked) {
                settingsData.setTimeStamp(0);
            } else {
                settingsData.setTimeStamp(1);
            }
            showSpecialTipDialog(mHandler, true);
        }
    };

    private CompoundButton.OnCheckedChangeListener smsSwitchCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Same rule as the time-stamp switch: checked stores SmsSwitch 0 and unchecked stores
            // 1.
            if (!buttonView.isPressed() || settingsData == null) return;
            if (isChecked) {
                settingsData.setSmsSwitch(0);
            } else {
                settingsData.setSmsSwitch(1);
            }
            showSpecialTipDialog(mHandler, true);
        }
    };

    private CompoundButton.OnCheckedChangeListener syncCoordinateCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Without location permission this only requests it. Turning the switch on while GPS
            // is off also goes to requestPermission, which, with permission granted, calls
            // prepareSyncCoordinate to offer GPS. Otherwise the SYNC_COORDINATE dialog asks before
            // the switch value is stored.
            if (!buttonView.isPressed()) return;
            if (hasLocationPermission()) {
                if (isChecked) {
                    if (LocationUtil.checkGPSIsOpen(mContext)) {
                        sync_coordinate_status = true;
                        showSyncDataDialog(SYNC_COORDINATE);
                    } else {
                        requestPermission();
                    }
                } else {
                    sync_coordinate_status = false;
                    showSyncDataDialog(SYNC_COORDINATE);
                }
            } else {
                requestPermission();
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener transmitFrequencyCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only the button the user pressed writes; the codes are 0 Immediately, 1 Daily and 2
            // Weekly, matching refreshUI.
            if (!buttonView.isPressed() || settingsData == null) return;
            switch (buttonView.getId()) {
                case R.id.immediately_radio_btn:
                    settingsData.setTransmitFrequency(0);
                    break;
                case R.id.daily_radio_btn:
                    settingsData.setTransmitFrequency(1);
                    break;
                case R.id.weekly_radio_btn:
                    settingsData.setTransmitFrequency(2);
                    break;
            }
            showSpecialTipDialog(mHandler, true);
        }
    };

    private CompoundButton.OnCheckedChangeListener cameraModeCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Besides storing CameraMode, this repeats the block visibility that refreshUI uses
            // for the same mode, so the two places must change together.
            if (!buttonView.isPressed() || settingsData == null) return;
            switch (buttonView.getId()) {
                case R.id.camera_mode_btn:
                    llCameraSettings.setVisibility(View.VISIBLE);
                    llVideoSettings.setVisibility(View.GONE);
                    settingsData.setCameraMode(0);
                    break;
                case R.id.video_mode_btn:
                    llCameraSettings.setVisibility(View.GONE);
                    llVideoSettings.setVisibility(View.VISIBLE);
                    llVideoNightImage.setVisibility(View.VISIBLE);
                    llVideoDelayInterval.setVisibility(View.VISIBLE);
                    settingsData.setCameraMode(1);
                    break;
                case R.id.dual_mode_btn:
                    llCameraSettings.setVisibility(View.VISIBLE);
                    llVideoSettings.setVisibility(View.VISIBLE);
                    llVideoNightImage.setVisibility(View.GONE);
                    llVideoDelayInterval.setVisibility(View.GONE);
                    settingsData.setCameraMode(2);
                    break;
            }
            showSpecialTipDialog(mHandler, true);
        }
    };

    private CompoundButton.OnCheckedChangeListener imageSizeCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) return;
            // Button order maps directly to codes 0, 1 and 2, as refreshUI reads them back.
            switch (buttonView.getId()) {
                case R.id.image_size_one_btn:
                    settingsData.setImageSize(0);
                    break;
                case R.id.image_size_two_btn:
                    settingsData.setImageSize(1);
                    break;
                case R.id.image_size_three_btn:
                    settingsData.setImageSize(2);
                    break;
            }
            showSpecialTipDialog(mHandler, true);
        }
    };

    private CompoundButton.OnCheckedChangeListener imageQualityCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Reversed mapping: the first button stores 2 and the third stores 0, matching
            // refreshUI.
            if (!buttonView.isPressed() || settingsData == null) return;
            switch (buttonView.getId()) {
                case R.id.image_quality_one_btn:
                    settingsData.setImageQuality(2);
                    break;
                case R.id.image_quality_two_btn:
                    settingsData.setImageQuality(1);
                    break;
                case R.id.image_quality_three_btn:
                    settingsData.setImageQuality(0);
                    break;
            }
            showSpecialTipDialog(mHandler, true);
        }
    };

    private CompoundButton.OnCheckedChangeListener nightImageCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // A button in either group sets the same ImageNight code and checks the matching
            // button in the other group. Those programmatic checks are not pressed, so they return
            // early instead of running this again.
            if (!buttonView.isPressed() || settingsData == null) return;
            switch (buttonView.getId()) {
                case R.id.night_short_range_btn:
                case R.id.video_night_short_range_btn:
                    settingsData.setImageNight(0);
                    nightShortRangeBtn.setChecked(true);
                    videoNightShortRangeBtn.setChecked(true);
                    break;
                case R.id.night_fast_btn:
                case R.id.video_night_fast_btn:
                    settingsData.setImageNight(1);
                    nightFastBtn.setChecked(true);
                    videoNightFastBtn.setChecked(true);
                    break;
                case R.id.night_long_range_btn:
                case R.id.video_night_long_range_btn:
                    settingsData.setImageNight(2);
                    nightLongRangeBtn.setChecked(true);
                    videoNightLongRangeBtn.setChecked(true);
                    break;
            }
            showSpecialTipDialog(mHandler, true);
        }
    };

    private CompoundButton.OnCheckedChangeListener videoSizeCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) return;
            switch (buttonView.getId()) {
                // Button order maps directly to codes 0, 1 and 2, as refreshUI reads them back.
                case R.id.video_size_one_btn:
                    settingsData.setVideoSize(0);
                    break;
                case R.id.video_size_two_btn:
                    settingsData.setVideoSize(1);
                    break;
                case R.id.video_size_three_btn:
                    settingsData.setVideoSize(2);
                    break;
            }
            showSpecialTipDialog(mHandler, true);
        }
    };

    private CompoundButton.OnCheckedChangeListener sensorLevelCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) return;
            // Codes are 0 high, 1 normal, 2 low and 3 auto; refreshUI treats any other value as
            // auto.
            switch (buttonView.getId()) {
                case R.id.sensor_level_high_btn:
                    settingsData.setSensorLevel(0);
                    break;
                case R.id.sensor_level_normal_btn:
                    settingsData.setSensorLevel(1);
                    break;
                case R.id.sensor_level_low_btn:
                    settingsData.setSensorLevel(2);
                    break;
                case R.id.sensor_level_auto_btn:
                    settingsData.setSensorLevel(3);
                    break;
            }
            showSpecialTipDialog(mHandler, true);
        }
    };

    private void subscribeSettingsViewModel(DeviceViewModel mViewModel) {
        // Reply to the save request: code 200 shows the success tip, and any other code shows the
        // failure tip plus the server's comments as a toast. The loading dialog is closed in both
        // cases.
        mViewModel.getCameraSettingsLiveData().observe(this, new Observer<BaseBean>() {
            @Override
            public void onChanged(BaseBean bean) {
                closeProgressDialog();
                if (bean.getCode() == 200) {
                    showSpecialTipDialog(mHandler, true);
                } else {
                    showSpecialTipDialog(mHandler, false);
                    MyToast.showToast(bean.getComments());
                }
            }
        });
    }

    private void subscribeFormatSdcardViewModel(DeviceViewModel mViewModel) {
        // Reply to the SD-card format request, handled the same way as the save reply.
        mViewModel.getFormatSdcardLiveData().observe(this, new Observer<BaseBean>() {
            @Override
            public void onChanged(BaseBean bean) {
                closeProgressDialog();
                if (bean.getCode() == 200) {
                    showSpecialTipDialog(mHandler, true);
                } else {
                    showSpecialTipDialog(mHandler, false);
                    MyToast.showToast(bean.getComments());
                }
            }
        });
    }

    private void subscribeGetCameraSettingsViewModel(DeviceViewModel mViewModel) {
        // Load reply: on code 200 it records isNeedUpdate, parses the settings and redraws. Any
        // other code only closes the loading dialog and leaves settingsData as it was, which is
        // still null after a failed first load.
        mViewModel.getSettingsLiveData().observe(this, new Observer<SettingsBean>() {
            @Override
            public void onChanged(SettingsBean bean) {
                closeProgressDialog();
                if (bean.getCode() == 200) {
                    isNeedUpdate = bean.getData().isNeedUpdate();
                    Gson gson = new Gson();
                    // The settings arrive as a JSON string inside the data object, so they need a
                    // second Gson parse; the new object replaces the old one, along with any edits
                    // made to it.
                    settingsData = gson.fromJson(bean.getData().getSettings(), SettingsData.class);
                    refreshUI(settingsData);
                    if (isNeedUpdate) {
                        viewNeedUpdate.setVisibility(View.VISIBLE);
                    } else {
                        viewNeedUpdate.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void subscribeUpdateStatusViewModel(DeviceViewModel mViewModel) {
        // The firmware reply only shows a toast; the settings are not reloaded.
        mViewModel.getUpdateFirmwareLiveData().observe(this, new Observer<BaseBean>() {
            @Override
            public void onChanged(BaseBean bean) {
                closeProgressDialog();
                if (bean.getCode() == 200) {
                    MyToast.showToast("Notify camera of successful firmware update.");
                } else {
                    MyToast.showToast("Notify camera that firmware update failed.");
                }
            }
        });
    }

    private void showInputDialog() {
        // With no loaded name the prefill is "CAMNAME"; otherwise it is the current label, which
        // may hold an edit that was not yet sent.
        if (TextUtils.isEmpty(cameraName)) {
            cameraName = "CAMNAME";
        } else {
            cameraName = tvCameraName.getText().toString();
        }
        Log.d("LogUtil", "cameraName: " + cameraName);
        inputDialog = InputDialog.newInstance("Please Input Camera Name", cameraName);
        inputDialog.setOnResultListener(new InputDialog.OnResultListener() {
            @Override
            public void onConfirm() {
                String cameraNameStr = inputDialog.getEditName();
                Log.d("LogUtil", "cameraNameStr: " + cameraNameStr);
                // Accepts letters, digits and spaces, with at least one character, and the check
                // below caps the length at 10. A failed check toasts and keeps the dialog open:
                // "Trail Cam 1" has 11 characters and is rejected, while "Trail Cam1" passes.
                Pattern regex = Pattern.compile("^[a-zA-Z0-9 ]+$");
                boolean isMatch = regex.matcher(cameraNameStr).matches();
                if (!isMatch) {
                    Toast.makeText(mContext, "Enter only numeric English and Spaces.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (cameraNameStr.length() > 10) {
                    Toast.makeText(mContext, "Only support maximum of 10 characters", Toast.LENGTH_SHORT).show();
                    return;
                }
                inputDialog.dismiss();
                tvCameraName.setText(cameraNameStr);
                // The label changes even before any settings have loaded; settingsData is written
                // only when present.
                if (settingsData != null) {
                    settingsData.setCameraName(cameraNameStr);
                }
                showSpecialTipDialog(mHandler, true);
            }
        }).show(getSupportFragmentManager(), "InputDialog");
    }

    /**
     * Type 1 comes from unchecking psdCheckbox and type 2 from the edit row; only type 1 reacts to
     * cancel.
     */
    private void showPasswordDialog(int type) {
        passwordDialog = PasswordDialog.newInstance();
        passwordDialog.setOnResultListener(new PasswordDialog.OnResultListener() {
            @Override
            public void onCancel() {
                // Cancelling after an uncheck rechecks the box, stores Password 1 and locks the
                // edit row again; psdCheckboxListener opens this only when settingsData is loaded.
                if (type == 1) {
                    psdCheckbox.setChecked(true);
                    settingsData.setPassword(1);
                    viewPasswordEdit.setClickable(false);
                }
            }

            @Override
            public void onConfirm() {
                // The only check is a length of exactly 4; a null or wrong-length entry toasts and
                // keeps the dialog open, while a valid one stores Password 0 together with the new
                // code.
                passwordStr = passwordDialog.getEditPassword();
                if (passwordStr != null) {
                    if (passwordStr.length() != 4) {
                        MyToast.showToast("Please Set Four Numeric Codes.");
                    } else {
                        passwordDialog.dismiss();
                        if (settingsData != null) {
                            settingsData.setPassword(0);
                            settingsData.setPasswordSet(passwordStr);
                        }
                        showSpecialTipDialog(mHandler, true);
                    }
                } else {
                    MyToast.showToast("Please Set Four Numeric Codes.");
                }
            }
        }).show(getSupportFragmentManager(), "PasswordDialog");
    }

    /**
     * flag picks the title now and the action on confirm; the listener captures flag, so each
     * dialog acts on the value it was built with.
     */
    private void showSyncDataDialog(int flag) {
        String title = "";
        if (flag == SYNC_COORDINATE) { // 同步坐标
            title = "Sync Coordinate Data?";
        } else if (flag == CLEAR_SDCARD) { // 清除SDCard
            title = "Clear SD Card?";
        } else if (flag == DEFAULT_SET) { // 默认设置
            title = "DEFAULT SET?";
        }

        syncDataDialog = SyncDataDialog.newInstance(title);
        syncDataDialog.setOnResultListener(new SyncDataDialog.OnResultListener() {
            @Override
            public void onConfirm() {
                if (flag == DATE_TIME) { // 同步日期时间
                    CalculateUtils.getCurrentDateStr();
                    showSpecialTipDialog(mHandler, true);
                } else if (flag == SYNC_COORDINATE) { // 同步坐标
                    Log.d("LogUtil", "sync_coordinate_status: " + sync_coordinate_status);
                    // true (switch turned on) stores CoordinateSwitch 0 (GPS), and false stores 1
                    // (manual).
                    if (sync_coordinate_status) {
                        settingsData.setCoordinateSwitch(0);
                    } else {
                        settingsData.setCoordinateSwitch(1);
                    }
                    showSpecialTipDialog(mHandler, true);
                } else if (flag == CLEAR_SDCARD) { // 清除SDCard
                    // The loading dialog stays until the format reply observer closes it.
                    deviceViewModel.formatSdcard(cameraId, token);
                    showLoadingDialog("Loading...");
                } else if (flag == DEFAULT_SET && settingsData != null) { // 默认设置
                    isSetDefault = true;
                    defaultSettings();
                    showSpecialTipDialog(mHandler, true);
                }

            }

            @Override
            public void onCancel() {

            }
        }).show(getSupportFragmentManager(), "SyncDataDialog");
    }

    /**
     * Passed to every showSpecialTipDialog call. The field is initialised with the activity on the
     * main thread, so the no-argument constructor binds it to the main looper, and onDestroy
     * clears its queue.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * 判断是否有定位权限
     */
    private boolean hasLocationPermission() {
        return rxPremissionUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * 获取定位权限
     */
    private void requestPermission() {
        // Without the permission, a request goes out tagged REQUEST_LOCATION, and success returns
        // through requestSuccCallback to prepareSyncCoordinate; with it, prepareSyncCoordinate
        // runs at once.
        if (!hasLocationPermission()) {
            rxPremissionUtils.requestPermission(REQUEST_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION);

        } else {
            prepareSyncCoordinate();
        }
    }

    /**
     * Resets the editable settings to fixed values, puts back the cached status values and
     * redraws; nothing is sent until tv_save. Traced through refreshUI: PIRInterval 9 shows "10s"
     * on both delay bars, VideoLength 5 shows "10s", CaptureNumber 0 shows "1pics", and
     * ImageQuality 2 checks the first quality button.
     */
    private void defaultSettings() {
        settingsData.setCameraMode(0);// 相机工作模式 0:Camera,1:Video,2:Camera and Video
        settingsData.setImageSize(0);// 照片大小
        settingsData.setCaptureNumber(0);// 单次捕获图片数量
        settingsData.setImageQuality(2);// 照片画质
        settingsData.setImageFormat(0);// 图片格式
        settingsData.setVideoSize(2);// 视频大小
        settingsData.setVideoLength(5);// 视频长度
        settingsData.setCameraName("CAMNAME");// 相机名称
        settingsData.setPIRInterval(9);// PIR时间间距
        settingsData.setImageNight(2);// 夜间图像 0:短,1:快,2:长
        settingsData.setPIRMode(0);// PIR模式
        settingsData.setSensorLevel(3);// 动作敏感选项  -0:高 -1:中  -2:低 -3:自动
        settingsData.setPassword(1);// 密码 0:打开,1:关闭
        settingsData.setPasswordSet("0000");// 输入密码 4位数字
        settingsData.setImageRecycle(1);// 图片循环 0:ON,1:OFF
        settingsData.setTimeStamp(0);// 时间水印 0:ON,1:OFF
        settingsData.setVideoSound(0);// 视频声音 0:ON,1:OFF
        settingsData.setWireless(0);// 无线
        settingsData.setTransmitFrequency(0);// 传输频率 0:Immediately,1:Daily,2:Weekly
        settingsData.setThumbnailSize(0);// 缩略图大小
        settingsData.setLanguage(0);// 0:EN
        // These status fields take the values cached by the last refreshUI, so the reset does not
        // blank them.
        settingsData.setSignal(mSignal);// 信号强度
        settingsData.setBattery(mBattery);// 电池电量
        settingsData.setSDCardFree(mSDCardFree);// SD卡剩余空间
        settingsData.setSDCardSize(mSDCardSize);// SD卡大小
        settingsData.setMediaNumber(mMediaNumber);// 照片数
        settingsData.setSDRemainder(mSDRemainder);// 剩余SD卡容量
        settingsData.setFirmwareVersion(mFirmwareVersion);// 固件版本
        settingsData.setRequestInterval(0);// 请求间隔
        settingsData.setWorkPeriod(1);// 工作时段
        // The work-time and field-scan ranges A and B all get the same string.
        settingsData.setWorkRangeA("0000S2359E");// 工作时间A
        settingsData.setWorkRangeB("0000S2359E");// 工作时间B
        settingsData.setTimeScan(1);// 时间扫描
        settingsData.setFieldScanRangeA("0000S2359E");// 定时扫描A
        settingsData.setFieldScanRangeB("0000S2359E");// 定时扫描B
        settingsData.setFieldScanInterval(4);// 定时扫描间隔
        // The empty time zone leaves tvTimeZone unchanged in refreshUI.
        settingsData.setTimeZone("");// 时区
        refreshUI(settingsData);
    }

    /**
     * 准备同步位置
     */
    private void prepareSyncCoordinate() {
        // Acts only when GPS is off; with GPS on nothing happens.
        if (!LocationUtil.checkGPSIsOpen(mContext)) {
            openGPSDialog(REQUEST_GPS);
        }
    }

    /**
     * 提示用户开启GPS
     */
    private void openGPSDialog(final int REQUEST_CODE) {
        // LocationUtil.openGPS shows the prompt. The second listener opens the system
        // location-source settings for a result tagged REQUEST_CODE, and onActivityResult does not
        // act on that code.
        LocationUtil.openGPS(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setSyncCoorCheckboxStatus();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }

    private void setSyncCoorCheckboxStatus() {
    }

    @Override
    public void requestSuccCallback(int requestCode) {
        // Only the location request leads on to the GPS check.
        if (requestCode == REQUEST_LOCATION) {
            prepareSyncCoordinate();
        }
    }

    @Override
    public void requestFailCallback(int requestCode) {
        // Any failed request shows the location-access toast, whatever its code.
        MyToast.showToast(getResources().getString(R.string.location_access_failed_text));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK return from the coordinate screen counts. The mode defaults to 1 (manual)
        // when the extra is absent, and isSetCoordinate lets tv_save send the coordinate keys.
        if (requestCode == REQUEST_SYNC_COORDINATE && resultCode == RESULT_OK) {
            coordinateSwitchStatus = data.getIntExtra("coordinateSwitchStatus", 1);
            isSetCoordinate = true;
            Log.d("LogUtil", "onActivityResult  coordinateSwitchStatus: " + coordinateSwitchStatus);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so nothing posted through showSpecialTipDialog runs after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        rxPremissionUtils.instanceToEmpty();
    }

    /**
     * The label counts pictures from 1. Position 0 is pushed back to 1, which calls
     * onProgressChanged again with 1, so the bar never rests at 0 and the stored CaptureNumber
     * never goes below 0. The label also follows programmatic moves, but settingsData changes only
     * when a drag ends.
     */
    private class captureSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            tvCaptureProgress.setText(progress + "pics");
            if (progress == 0) {
                captureSeekBar.setProgress(1);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            System.out.println("capture stop progress: " + seekBar.getProgress());
            if (settingsData == null) return;
            // Stores the zero-based count: releasing at 3 stores 2.
            settingsData.setCaptureNumber(seekBar.getProgress() - 1);
            showSpecialTipDialog(mHandler, true);
        }
    }

    /**
     * Turns one bar position into a label shown on both interval rows. Positions 0 to 58 are 1 to
     * 59 seconds and higher positions are minutes, so 58 shows "59s", 59 shows "1m" and 61 shows
     * "3m".
     */
    private class delaySeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (progress <= 58) {
                tvDelayProgress.setText((progress + 1) + "s");
                tvVideoDelayProgress.setText((progress + 1) + "s");
            } else {
                tvDelayProgress.setText((progress - 58) + "m");
                tvVideoDelayProgress.setText((progress - 58) + "m");
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            System.out.println("delay stop progress: " + seekBar.getProgress());
            // Drags before the first load change only the labels; after it, the raw position is
            // stored as PIRInterval.
            if (settingsData == null) return;
            settingsData.setPIRInterval(seekBar.getProgress());
            showSpecialTipDialog(mHandler, true);
        }
    }

    /**
     * The label adds 5 seconds to the position, while the raw position is stored on release:
     * position 10 shows "15s" and stores VideoLength 10.
     */
    private class videolengthSeekbarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Log.d("LogUtil", "progress: " + progress);
            tvVideoLength.setText((progress + 5) + "s");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.d("LogUtil", "onStopTrackingTouch: " + seekBar.getProgress());
            if (settingsData == null) return;
            settingsData.setVideoLength(seekBar.getProgress());
            showSpecialTipDialog(mHandler, true);
        }
    }

    private class videoSoundCheckboxListener implements CheckBox.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checked stores VideoSound 0 (on), unchecked stores 1.
            if (!buttonView.isPressed() || settingsData == null) return;
            if (isChecked) {
                settingsData.setVideoSound(0);
            } else {
                settingsData.setVideoSound(1);
            }
            showSpecialTipDialog(mHandler, true);
        }
    }

    private class imageRecycleCheckboxListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checked stores ImageRecycle 0 (on), unchecked stores 1, matching how refreshUI reads
            // it.
            if (!buttonView.isPressed() || settingsData == null) return;
            if (isChecked) {
                settingsData.setImageRecycle(0);
            } else {
                settingsData.setImageRecycle(1);
            }
            showSpecialTipDialog(mHandler, true);
        }
    }

    private class imageFormatCheckboxListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // This flag runs the other way from the on/off flags: checked stores ImageFormat 1 and
            // unchecked stores 0.
            if (!buttonView.isPressed() || settingsData == null) return;
            if (isChecked) {
                settingsData.setImageFormat(1);
            } else {
                settingsData.setImageFormat(0);
            }
            showSpecialTipDialog(mHandler, true);
        }
    }

    private class psdCheckboxListener implements CheckBox.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unlike the other listeners it does not require isPressed, so refreshUI also sets the
            // row's clickability. Checking stores Password 1, the value defaultSettings uses, and
            // locks the edit row. Unchecking unlocks it and, only on a real tap, opens the type-1
            // PIN dialog, whose confirm stores Password 0.
            if (settingsData == null) return;
            if (isChecked) {
                settingsData.setPassword(1);
                viewPasswordEdit.setClickable(false);
            } else {
                if (buttonView.isPressed()) showPasswordDialog(1);
                viewPasswordEdit.setClickable(true);
            }
        }
    }
}
