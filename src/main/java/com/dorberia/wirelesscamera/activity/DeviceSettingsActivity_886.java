/*
 * Shows one camera's configuration, lets the user edit it, and sends it back to the server as
 * JSON. initView registers LiveData observers on DeviceViewModel and requests the settings. A
 * code-200 response is parsed into the shared settingsData object, and refreshUI copies it into
 * the widgets. The user-driven listeners then write each edit straight into that same object. Save
 * adds the current date, the time zone label and, when coordinateSwitchStatus is 0, the device
 * location. The flags isSetDefault and isSetCoordinate decide which JSON keys are stripped before
 * the upload.
 */
package com.dorberia.wirelesscamera.activity;

import android.Manifest;
import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

/**
 * Implements RxPremissionUtils.OnRequestPermission so that location permission results come back
 * to requestSuccCallback and requestFailCallback.
 */
public class DeviceSettingsActivity_886 extends BaseActivity implements RxPremissionUtils.OnRequestPermission {


    @BindView(R.id.tv_camera_name)
    TextView tvCameraName;
    @BindView(R.id.image_wireless_arrow)
    ImageView imageWirelessArrow;
    @BindView(R.id.ll_wireless_options)
    LinearLayout llWirelessOptions;
    @BindView(R.id.image_advanced_settings_arrow)
    ImageView imageAdvancedSettingsArrow;
    @BindView(R.id.tv_battery_percent)
    TextView tvBatteryPercent;
    @BindView(R.id.battery_progress_bar)
    ProgressBar batteryProgressBar;
    @BindView(R.id.tv_sd_rest_capacity)
    TextView tvSDRestCapacity;
    @BindView(R.id.tv_sd_capacity)
    TextView tvSDCapacity;
    @BindView(R.id.tv_quantity)
    TextView tvQuantity;
    @BindView(R.id.tv_capacity)
    TextView tvCapacity;
    @BindView(R.id.tv_time_zone)
    TextView tvTimeZone;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.horizontal_progress)
    HorizontalProgressView horizontalProgress;
    @BindView(R.id.view_password_edit)
    View viewPasswordEdit;
    @BindView(R.id.psd_cb)
    CheckBox psdCheckbox;
    @BindView(R.id.image_format_cb)
    CheckBox imageFormatCheckbox;
    @BindView(R.id.image_recycle_cb)
    CheckBox imageRecycleCheckbox;
    @BindView(R.id.time_stamp_cb)
    CheckBox timeStampCheckbox;
    @BindView(R.id.video_sound_cb)
    CheckBox videoSoundCheckbox;
    @BindView(R.id.date_time_text)
    TextView dateTimeText;
    @BindView(R.id.tv_date_time)
    TextView tvDateTime;
    @BindView(R.id.ll_advanced_settings_options)
    LinearLayout llAdvancedSettingsOptions;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.capture_seek_bar)
    SeekBar captureSeekBar;
    @BindView(R.id.delay_seek_bar)
    SeekBar delaySeekBar;
    @BindView(R.id.video_length_seek_bar)
    SeekBar videoLengthSeekbar;
    @BindView(R.id.tv_delay_progress)
    TextView tvDelayProgress;
    @BindView(R.id.tv_video_delay_progress)
    TextView tvVideoDelayProgress;
    @BindView((R.id.tv_capture_progress))
    TextView tvCaptureProgress;
    @BindView(R.id.tv_video_length)
    TextView tvVideoLength;
    @BindView(R.id.sms_switch_cb)
    CheckBox smsSwitchCheckbox;
    @BindView(R.id.daily_radio_btn)
    RadioButton dailyRadioBtn;
    @BindView(R.id.immediately_radio_btn)
    RadioButton immediatelyRadioBtn;
    @BindView(R.id.tv_language)
    TextView tvLanguage;
    @BindView(R.id.weekly_radio_btn)
    RadioButton weeklyRadioBtn;
    @BindView(R.id.video_delay_seek_bar)
    SeekBar videoDelaySeekBar;
    @BindView(R.id.view_need_update)
    View viewNeedUpdate;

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
    @BindView(R.id.night_long_range_btn)
    RadioButton nightLongRangeBtn;
    @BindView(R.id.night_fast_btn)
    RadioButton nightFastBtn;
    @BindView(R.id.sensor_level_high_btn)
    RadioButton sensorLevelHighBtn;
    @BindView(R.id.sensor_level_normal_btn)
    RadioButton sensorLevelNormalBtn;
    @BindView(R.id.sensor_level_auto_btn)
    RadioButton sensorLevelAutoBtn;
    @BindView(R.id.sensor_level_low_btn)
    RadioButton sensorLevelLowBtn;
    @BindView(R.id.video_size_one_btn)
    RadioButton videoSizeOneBtn;
    @BindView(R.id.video_size_two_btn)
    RadioButton videoSizeTwoBtn;
    @BindView(R.id.video_size_three_btn)
    RadioButton videoSizeThreeBtn;
    @BindView(R.id.video_night_short_range_btn)
    RadioButton videoNightShortRangeBtn;
    @BindView(R.id.video_night_fast_btn)
    RadioButton videoNightFastBtn;
    @BindView(R.id.video_night_long_range_btn)
    RadioButton videoNightLongRangeBtn;
    @BindView(R.id.ll_camera_settings)
    LinearLayout llCameraSettings;
    @BindView(R.id.ll_video_settings)
    LinearLayout llVideoSettings;
    @BindView(R.id.ll_video_night_image)
    LinearLayout llVideoNightImage;
    @BindView(R.id.ll_video_delay_interval)
    LinearLayout llVideoDelayInterval;

    /**
     * Obtained through ViewModelProviders for this activity, so the observers registered in
     * initView and the calls made from click handlers share one instance.
     */
    private DeviceViewModel deviceViewModel;
    private PasswordDialog passwordDialog;
    /**
     * passwordStr holds the last code typed into the password dialog, and currPasswordStr is
     * copied from the fetched settings. cameraId comes from the launching intent and goes on every
     * request. cameraName seeds the rename dialog.
     */
    private String passwordStr, currPasswordStr, cameraId, cameraName;
    private InputDialog inputDialog;
    private TimeZoneDialog timeZoneDialog;
    private SelectListDialog selectListDialog;
    /**
     * Null until the first settings response with code 200 is parsed. Each later fetch replaces it
     * with a new object, so edits that were not saved are dropped.
     */
    private SettingsData settingsData;
    /**
     * Both collapsible sections start expanded. viewClick flips these flags and swaps the arrow
     * image to match.
     */
    private boolean isShowWireless = true;
    private boolean isShowAdvancedSettings = true;
    private String token;
    /**
     * ARGB colours for the SD card bar: index 0 paints used space and index 1 paints free space.
     */
    private int[] colors = new int[]{0xfff93251, 0xffc1c1c1};
    private TipDialog tipDialog;
    /**
     * Parallel string arrays from resources, zipped by index into timeZoneList for TimeZoneDialog.
     */
    private String[] timeZoneArray;
    private String[] timeZoneDescArray;
    private ArrayList<TimeZoneBean> timeZoneList;
    private SyncDataDialog syncDataDialog;
    /**
     * Written by the sync-coordinate checkbox listener. On confirm, true becomes CoordinateSwitch
     * 0 and false becomes 1.
     */
    private boolean sync_coordinate_status = false;
    /**
     * Copied from the settings response. It decides whether the firmware row opens the upgrade
     * dialog and whether the update marker is shown.
     */
    private boolean isNeedUpdate = false;
    /**
     * Set true only after the user confirms a default set, and nothing in this class resets it.
     * While true, refreshUI keeps the local coordinateSwitchStatus and Save keeps the work-period
     * and field-scan keys. The flag is also passed to the work-period and field-scan screens.
     */
    private boolean isSetDefault = false;
    /**
     * Save compares this against 0 to decide whether to read the device location and send
     * coordinates.
     */
    private int coordinateSwitchStatus = 1;//配置参数中 1 非透传 0透传
    /**
     * Becomes true when SyncCoordinateActivity returns RESULT_OK. When no default set is active,
     * this keeps the coordinate keys in the JSON that Save sends.
     */
    private boolean isSetCoordinate = false;
    private RxPremissionUtils rxPremissionUtils;

    /**
     * Device status values cached by refreshUI. defaultSettings writes them back after resetting
     * the configuration, so the reset does not zero them.
     */
    private int mSignal;
    private int mBattery;
    private int mSDCardFree;
    private int mSDCardSize;
    private int mMediaNumber;
    private int mSDRemainder;
    private String mFirmwareVersion;

    /**
     * Request code for the location permission request; only this code continues into
     * prepareSyncCoordinate.
     */
    private static final int REQUEST_LOCATION = 1;
    /**
     * Request code used when opening the system location settings screen from openGPSDialog.
     */
    private static final int REQUEST_GPS = 0x02;
    /**
     * Request code for SyncCoordinateActivity, matched in onActivityResult.
     */
    private static final int REQUEST_SYNC_COORDINATE = 0x68;

    /**
     * Flags passed to showSyncDataDialog. Each one picks the confirmation message and the action
     * run on confirm.
     */
    private static final int DATE_TIME = 100;
    private static final int SYNC_COORDINATE = 101;
    private static final int CLEAR_SDCARD = 102;
    private static final int DEFAULT_SET = 103;


    /**
     * Passed to every showSpecialTipDialog call. Its callbacks and messages are removed in
     * onDestroy.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Runs setup in a fixed order: credentials and camera id, the time zone list, the settings
     * request and its observers, the location permission check, fixed texts, and finally the
     * widget listeners.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        initAppBar(R.mipmap.icon_left_white_arrow);

        // This token is sent with every view-model request made by this screen.
        token = MyApplication.getInstance().getToken_2(DeviceSettingsActivity_886.this);
        // Every request from this screen is keyed by this id.
        cameraId = getIntent().getStringExtra("cameraId");
        Log.d("LogUtil", "cameraId: " + cameraId);

        timeZoneArray = getResources().getStringArray(R.array.timeZoneArray);
        timeZoneDescArray = getResources().getStringArray(R.array.timeZoneDescArray);
        timeZoneList = new ArrayList<>();
        // Reads both arrays at the same index, so timeZoneDescArray needs at least as many entries
        // as timeZoneArray.
        for (int i = 0; i < timeZoneArray.length; i++) {
            TimeZoneBean timeZoneBean = new TimeZoneBean(timeZoneArray[i], timeZoneDescArray[i]);
            timeZoneList.add(timeZoneBean);
        }

        deviceViewModel = ViewModelProviders.of(DeviceSettingsActivity_886.this).get(DeviceViewModel.class);
        // Each observer closes this loading dialog when its response arrives.
        showLoadingDialog("Synchronous data...");
        // The request is sent before the observers subscribe. LiveData hands its latest value to
        // an observer once it subscribes and the activity is active, so a quick reply still
        // reaches subscribeGetCameraSettingsViewModel.
        deviceViewModel.getCameraSetting(cameraId, token);
        subscribeSettingsViewModel(deviceViewModel);
        subscribeFormatSdcardViewModel(deviceViewModel);
        subscribeGetCameraSettingsViewModel(deviceViewModel);
        subscribeUpdateStatusViewModel(deviceViewModel);


        // The listener is registered before requestPermission runs, so a grant or denial reaches
        // this activity's callbacks.
        rxPremissionUtils = RxPremissionUtils.getInstance(DeviceSettingsActivity_886.this);
        rxPremissionUtils.setOnRequestPermission(this);
        // 首先判断是否具有定位权限
        requestPermission();


        dateTimeText.setText("Date & Time");
        // Shows the phone's current date at open. Save takes a fresh timestamp instead of reading
        // this label.
        tvDateTime.setText(CalculateUtils.getCurrentDate());
        tvSave.setText("Save & Send Settings");
        // The extra defaults to true, so Save is hidden only when the caller passes false.
        // INVISIBLE keeps the button's layout space.
        if (!getIntent().getBooleanExtra("isOwner", true)) {//如果不是管理员
            tvSave.setVisibility(View.INVISIBLE);
        }
        // Most of these listeners return early unless the widget is being pressed. Programmatic
        // setChecked and setProgress calls in refreshUI therefore do not write back into
        // settingsData.
        psdCheckbox.setOnCheckedChangeListener(new psdCheckboxListener());
        imageFormatCheckbox.setOnCheckedChangeListener(new imageFormatCheckboxListener());
        imageRecycleCheckbox.setOnCheckedChangeListener(new imageRecycleCheckboxListener());
        videoSoundCheckbox.setOnCheckedChangeListener(new videoSoundCheckboxListener());
        timeStampCheckbox.setOnCheckedChangeListener(timeStampCheckedListener);
        smsSwitchCheckbox.setOnCheckedChangeListener(smsSwitchCheckedListener);
        captureSeekBar.setOnSeekBarChangeListener(new captureSeekBarListener());
        delaySeekBar.setOnSeekBarChangeListener(new delaySeekBarListener());
        videoLengthSeekbar.setOnSeekBarChangeListener(new videolengthSeekbarListener());
        // The video delay bar gets its own delaySeekBarListener, which writes the same PIRInterval
        // and updates both delay labels.
        videoDelaySeekBar.setOnSeekBarChangeListener(new delaySeekBarListener());


        initRadioButtonCheckListener();

    }

    /**
     * Each group of radio buttons shares one listener, which tells the buttons apart by view id.
     * The night-image listener serves both the camera night row and the video night row.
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
        sensorLevelLowBtn.setOnCheckedChangeListener(sensorLevelCheckedListener);
        sensorLevelNormalBtn.setOnCheckedChangeListener(sensorLevelCheckedListener);
        sensorLevelHighBtn.setOnCheckedChangeListener(sensorLevelCheckedListener);
    }

    /**
     * 刷新界面
     *
     * @param settingsData
     */
    @SuppressLint("SetTextI18n")
    private void refreshUI(SettingsData settingsData) {

        // Copies every field of the settings into the widgets and caches the status values in the
        // m-prefixed fields. Because these setChecked calls are not presses, the guarded listeners
        // ignore them.
        cameraName = settingsData.getCameraName();
        tvCameraName.setText(settingsData.getCameraName());
        // Password is ticked when the value is 1. psdCheckboxListener has no isPressed check, so
        // this call also runs it, but it opens the password dialog only for a user's uncheck.
        psdCheckbox.setChecked(settingsData.getPassword() == 1);
        // Keeps the code the device reported; confirming the password dialog writes the new code
        // into settingsData instead.
        currPasswordStr = settingsData.getPasswordSet();

        // Anything other than 0 or 1 selects weekly. The blocks below follow the same pattern, so
        // an unknown code checks the last option in each group.
        if (settingsData.getTransmitFrequency() == 0) {
            immediatelyRadioBtn.setChecked(true);
        } else if (settingsData.getTransmitFrequency() == 1) {
            dailyRadioBtn.setChecked(true);
        } else {
            weeklyRadioBtn.setChecked(true);
        }

        // Mode 0 shows only the camera section and mode 1 only the video section. Any other value
        // is dual mode: both sections are shown, with the video night and video delay rows hidden.
        // cameraModeCheckedListener applies the same layout when the user changes mode.
        if (settingsData.getCameraMode() == 0) {
            cameraModeBtn.setChecked(true);
            llCameraSettings.setVisibility(View.VISIBLE);
            llVideoSettings.setVisibility(View.GONE);
        } else if (settingsData.getCameraMode() == 1) {
            videoModeBtn.setChecked(true);
            llCameraSettings.setVisibility(View.GONE);
            llVideoSettings.setVisibility(View.VISIBLE);
            llVideoDelayInterval.setVisibility(View.VISIBLE);
        } else {
            dualModeBtn.setChecked(true);
            llCameraSettings.setVisibility(View.VISIBLE);
            llVideoSettings.setVisibility(View.VISIBLE);
            llVideoNightImage.setVisibility(View.GONE);
            llVideoDelayInterval.setVisibility(View.GONE);
        }
        if (settingsData.getImageSize() == 0) {
            imageSizeOneBtn.setChecked(true);
        } else if (settingsData.getImageSize() == 1) {
            imageSizeTwoBtn.setChecked(true);
        } else {
            imageSizeThreeBtn.setChecked(true);
        }
        // The mapping is reversed: 0 checks the third button and 2 checks the first.
        // imageQualityCheckedListener writes the values back with the same reversed mapping.
        if (settingsData.getImageQuality() == 0) {
            imageQualityThreeBtn.setChecked(true);
        } else if (settingsData.getImageQuality() == 1) {
            imageQualityTwoBtn.setChecked(true);
        } else {
            imageQualityOneBtn.setChecked(true);
        }
        if (settingsData.getVideoSize() == 0) {
            videoSizeOneBtn.setChecked(true);
        } else if (settingsData.getVideoSize() == 1) {
            videoSizeTwoBtn.setChecked(true);
        } else {
            videoSizeThreeBtn.setChecked(true);
        }
        // One stored value drives both night rows, so the camera and video choices always match
        // here.
        if (settingsData.getImageNight() == 0) {
            nightShortRangeBtn.setChecked(true);
            videoNightShortRangeBtn.setChecked(true);
        } else if (settingsData.getImageNight() == 1) {
            nightFastBtn.setChecked(true);
            videoNightFastBtn.setChecked(true);
        } else {
            nightLongRangeBtn.setChecked(true);
            videoNightLongRangeBtn.setChecked(true);
        }
        // Not inverted: a stored 1 checks the box, and imageFormatCheckboxListener writes 1 when
        // it is checked.
        imageFormatCheckbox.setChecked(settingsData.getImageFormat() == 1);
        // The capture count is stored zero-based but shown one-based. A stored 0 moves the bar to
        // 1 and shows "1pics", and captureSeekBarListener subtracts 1 when writing back.
        captureSeekBar.setProgress(settingsData.getCaptureNumber() + 1);
        tvCaptureProgress.setText(settingsData.getCaptureNumber() + 1 + "pics");
        Log.d("LogUtil", "pirInterval: " + settingsData.getPIRInterval());
        // Both delay bars take the same PIRInterval. When the value changes, setProgress triggers
        // delaySeekBarListener.onProgressChanged, which relabels them: 9 shows 10s and 60 shows
        // 2m.
        delaySeekBar.setProgress(settingsData.getPIRInterval());
        videoDelaySeekBar.setProgress(settingsData.getPIRInterval());
        if (settingsData.getVideoSize() == 0) {
            videoSizeOneBtn.setChecked(true);
        } else if (settingsData.getVideoSize() == 1) {
            videoSizeTwoBtn.setChecked(true);
        } else {
            videoSizeThreeBtn.setChecked(true);
        }

        // The video length is stored as seconds above 5: 0 shows 5s and 5 shows 10s.
        // videolengthSeekbarListener uses the same offset.
        videoLengthSeekbar.setProgress(settingsData.getVideoLength());
        tvVideoLength.setText((settingsData.getVideoLength() + 5) + "s");
        // 0 is high, 1 normal and 2 low; any other value checks auto, which
        // sensorLevelCheckedListener writes as 3.
        if (settingsData.getSensorLevel() == 0) {
            sensorLevelHighBtn.setChecked(true);
        } else if (settingsData.getSensorLevel() == 1) {
            sensorLevelNormalBtn.setChecked(true);
        } else if (settingsData.getSensorLevel() == 2) {
            sensorLevelLowBtn.setChecked(true);
        } else {
            sensorLevelAutoBtn.setChecked(true);
        }
        // Only language code 0 updates the label. Any other code leaves the existing text.
        if (settingsData.getLanguage() == 0) {
            tvLanguage.setText("English");
        }

        // These four flags are inverted: a stored 0 checks the box. Their listeners write 0 when
        // checked and 1 when unchecked.
        imageRecycleCheckbox.setChecked(settingsData.getImageRecycle() == 0);
        timeStampCheckbox.setChecked(settingsData.getTimeStamp() == 0);
        smsSwitchCheckbox.setChecked(settingsData.getSmsSwitch() == 0);
        videoSoundCheckbox.setChecked(settingsData.getVideoSound() == 0);

        //查询设备后配置过透传的状态保持 如果没配置 和查询的保持一致
        if (!isSetDefault) {
            coordinateSwitchStatus = settingsData.getCoordinateSwitch();
        }
        Log.d("LogUtil", "refreshUI  coordinateSwitchStatus: " + coordinateSwitchStatus);

        // Signal is not shown on this screen; it is cached only so defaultSettings can restore it.
        mSignal = settingsData.getSignal();

        mBattery = settingsData.getBattery();
        tvBatteryPercent.setText(settingsData.getBattery() + "%");
        // The same battery value drives both the percent text and the progress bar, so the bar's
        // max must match the value's range.
        batteryProgressBar.setProgress(settingsData.getBattery());

        mSDCardFree = settingsData.getSDCardFree();
        // The int subtraction is done first and then widened to float; used space is total minus
        // free.
        float SDCardOccupiedSize = settingsData.getSDCardSize() - settingsData.getSDCardFree();
        List<ProgressData> list = new ArrayList<>();
        mSDCardSize = settingsData.getSDCardSize();
        ProgressData data1 = new ProgressData(SDCardOccupiedSize, colors[0]);
        ProgressData data2 = new ProgressData(settingsData.getSDCardFree(), colors[1]);
        list.add(data1);
        list.add(data2);
        // The bar gets two segments in order, used then free, coloured from colors[0] and
        // colors[1].
        horizontalProgress.setData(list);

        DecimalFormat df = new DecimalFormat("0.0");
        // Divides by 1000 and labels the result M; at 1000 or more it divides again and labels G.
        // For a total of 32000000 with 2000000 free, used is 30000000, which becomes 30000 and
        // then "30.0G used/".
        float SDCardOccupiedSize_G = SDCardOccupiedSize/1000;
        if (SDCardOccupiedSize_G >= 1000){
            float result = SDCardOccupiedSize_G/1000;
            String s = df.format(result);
            tvSDRestCapacity.setText(s + "G used/");
        }else {
            String s = df.format(SDCardOccupiedSize_G);
            tvSDRestCapacity.setText(s + "M" + " used/");
        }
        // The 1000f forces float division, so the total keeps its decimal. 32000000 becomes 32000
        // and then "32.0G".
        float sdcardSize_G = mSDCardSize/1000f;
        if (sdcardSize_G >= 1000){
            float result = sdcardSize_G/1000;
            String s = df.format(result);
            tvSDCapacity.setText(s + "G");
        }else {
            String s = df.format(sdcardSize_G);
            tvSDCapacity.setText(s + "M");
        }


        mMediaNumber = settingsData.getMediaNumber();
        // The counts are shown as plain integers with no unit or scaling.
        tvQuantity.setText(settingsData.getMediaNumber() + "");

        mSDRemainder = settingsData.getSDRemainder();
        tvCapacity.setText(settingsData.getSDRemainder() + "");

        // An empty zone from the device leaves the previous label in place. Save copies that label
        // into settingsData.
        if (!TextUtils.isEmpty(settingsData.getTimeZone())){
            tvTimeZone.setText(settingsData.getTimeZone());
        }
        mFirmwareVersion = settingsData.getFirmwareVersion();
        tvVersion.setText(settingsData.getFirmwareVersion());

    }

    @Override
    public String setTitle() {
        return getString(R.string.camera_settings_text);
    }

    @Override
    public String setRightTitle() {
        // The right-hand app bar action re-fetches the settings through onRightClick.
        return "Sync";
    }

    @Override
    public void onRightClick() {
        // Re-fetches from the device. The reply replaces settingsData through
        // subscribeGetCameraSettingsViewModel, which discards edits made since the last fetch.
        super.onRightClick();
        showLoadingDialog("Synchronous data...");
        deviceViewModel.getCameraSetting(cameraId, token);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_device_settings_886;
    }

    /**
     * One handler for all of these bound views, dispatched by view id.
     */
    @OnClick({R.id.rl_wireless, R.id.view_camera_name_edit, R.id.ll_time_zone, R.id.rl_sync_coordinate, R.id.rl_advanced_settings, R.id.rl_default_set, R.id.tv_clear_sdcard, R.id.tv_save, R.id.ll_update_firmware, R.id.view_password_edit, R.id.rl_work_period, R.id.rl_field_scan})
    void viewClick(View v) {
        switch (v.getId()) {
            case R.id.ll_time_zone:
                // A new dialog is built each time from the same timeZoneList. The listener reads
                // the item from the adapter's own data at the tapped position.
                timeZoneDialog = TimeZoneDialog.newInstance(timeZoneList);
                timeZoneDialog.setOnSelectItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        timeZoneDialog.dismiss();
                        TimeZoneBean timeZoneBean = (TimeZoneBean) adapter.getData().get(position);
                        // Only the label changes here, formatted as "zone/description". Save later
                        // copies this text into settingsData.TimeZone.
                        tvTimeZone.setText(timeZoneBean.getTimeZone() + "/" + timeZoneBean.getTimeZoneDesc());
                    }
                }).show(getSupportFragmentManager(), "TimeZoneDialog");
                break;
            case R.id.ll_update_firmware:
                // Without an available update the click does nothing. On confirm,
                // updateCameraFirmware runs, and its result is toasted by
                // subscribeUpdateStatusViewModel.
                if (isNeedUpdate) {
                    tipDialog = TipDialog.newInstance("The camera can be firmware upgraded.");
                    tipDialog.setOnItemClickListener(new TipDialog.OnItemClickListener() {
                        @Override
                        public void onCancelClick() {

                        }

                        @Override
                        public void onConfirmClick() {
                            showLoadingDialog("Loading");
                            deviceViewModel.updateCameraFirmware(cameraId, token);
                        }
                    }).show(getSupportFragmentManager(), "TipDialog");
                }
                break;
            case R.id.rl_wireless:
                // Flips the expanded state and then applies it, so the arrow and the options stay
                // in step with the flag.
                isShowWireless = !isShowWireless;
                if (isShowWireless) {
                    imageWirelessArrow.setBackgroundResource(R.mipmap.icon_white_down_arrow);
                    llWirelessOptions.setVisibility(View.VISIBLE);
                } else {
                    imageWirelessArrow.setBackgroundResource(R.mipmap.icon_white_enter_arrow);
                    llWirelessOptions.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_advanced_settings:
                isShowAdvancedSettings = !isShowAdvancedSettings;
                if (isShowAdvancedSettings) {
                    imageAdvancedSettingsArrow.setBackgroundResource(R.mipmap.icon_white_down_arrow);
                    llAdvancedSettingsOptions.setVisibility(View.VISIBLE);
                } else {
                    imageAdvancedSettingsArrow.setBackgroundResource(R.mipmap.icon_white_enter_arrow);
                    llAdvancedSettingsOptions.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_default_set:
                // The reset only happens after the confirmation dialog is accepted; see
                // showSyncDataDialog.
                showSyncDataDialog(DEFAULT_SET);
                break;
            case R.id.rl_sync_coordinate:
                Intent intent = new Intent(mContext, SyncCoordinateActivity.class);
                // Sends the current switch value so the coordinate screen opens in the same state.
                // The chosen value comes back through onActivityResult.
                intent.putExtra("coordinateSwitchStatus",coordinateSwitchStatus);
                startActivityForResult(intent, REQUEST_SYNC_COORDINATE);
                break;
            case R.id.tv_clear_sdcard:
                // Formatting goes through a confirmation dialog first, then runs formatSdcard.
                showSyncDataDialog(CLEAR_SDCARD);
                break;
            case R.id.tv_save:
                // settingsData stays null until the first successful settings response, so Save
                // does nothing before then. The other listeners that write to settingsData check
                // for null as well.
                if (settingsData != null) {

                    // The timestamp is taken at the moment of saving, not from the date label
                    // shown at open.
                    String datetimeStr = CalculateUtils.getCurrentDateStr();
                    Log.d("LogUtil", "datetimeStr: " + datetimeStr);
                    settingsData.setDataTime(datetimeStr);

                    // With the switch at 0, the location is read now and formatted.
                    // CoordinateInput is the longitude string followed directly by the latitude
                    // string. Any other value just sends switch 1.
                    if(coordinateSwitchStatus == 0){
                        LocationUtil.getLocation(mContext);
                        double longitude = LocationUtil.getLongitude();
                        double latitude = LocationUtil.getLatitude();
                        String longitudeStr = CalculateUtils.getLongitudeStr(longitude);
                        String latitudeStr = CalculateUtils.getLatitudeStr(latitude);
                        Log.d("LogUtil", "longitudeStr: " + longitudeStr + "  latitudeStr: " + latitudeStr);
                        settingsData.setLongitude(longitudeStr);
                        settingsData.setLatitude(latitudeStr);
                        settingsData.setCoordinateSwitch(0);
                        String coordinateInput = longitudeStr + latitudeStr;
                        settingsData.setCoordinateInput(coordinateInput);
                    }else {
                        settingsData.setCoordinateSwitch(1);
                    }

                    // Trimmed label text. An empty label leaves whatever TimeZone settingsData
                    // already holds.
                    String timeZone = tvTimeZone.getText().toString().trim();
                    if (!TextUtils.isEmpty(timeZone)){
                        settingsData.setTimeZone(timeZone);
                    }

                    // Serialises to a Gson tree so keys can be removed by name. These names must
                    // match SettingsData's serialized field names exactly, or the remove calls do
                    // nothing.
                    Gson gson = new Gson();
                    String settingsDataStr = gson.toJson(settingsData);
                    JsonObject jsonObject = new JsonParser().parse(settingsDataStr).getAsJsonObject();
                    // These two keys are removed on every save.
                    jsonObject.remove("isUploadImg");
                    jsonObject.remove("FieldScan");
                    // With no default set, the work-period and field-scan keys are removed, and
                    // coordinates are sent only if SyncCoordinateActivity returned a choice. After
                    // a default set, those keys are sent with their reset values and the four
                    // coordinate keys are always removed.
                    if (!isSetDefault){
                        jsonObject.remove("WorkPeriod");
                        jsonObject.remove("WorkRangeA");
                        jsonObject.remove("WorkRangeB");
                        jsonObject.remove("TimeScan");
                        jsonObject.remove("FieldScanInterval");
                        jsonObject.remove("FieldScanRangeA");
                        jsonObject.remove("FieldScanRangeB");
                        if (!isSetCoordinate){ //默认设置和设置经纬度后保留经纬度数据
                            jsonObject.remove("Longitude");
                            jsonObject.remove("Latitude");
                            jsonObject.remove("CoordinateSwitch");
                            jsonObject.remove("CoordinateInput");
                        }
                    }else {  //设置为默认设置后不覆盖经度维度
                        jsonObject.remove("Longitude");
                        jsonObject.remove("Latitude");
                        jsonObject.remove("CoordinateSwitch");
                        jsonObject.remove("CoordinateInput");
                    }
                    settingsDataStr = jsonObject.toString();
                    Log.d("LogUtil", "cameraId: " + cameraId + "settingsDataStr: " + settingsDataStr);
                    showLoadingDialog("Loading...");
                    // The server's reply is handled in subscribeSettingsViewModel, which closes
                    // this loading dialog.
                    deviceViewModel.cameraSettings(token, cameraId, settingsDataStr);
                }
                break;
            case R.id.view_camera_name_edit:
                showInputDialog();
                break;
            case R.id.view_password_edit:
                // Type 2 means the dialog was opened from the edit view, so cancelling it changes
                // nothing.
                showPasswordDialog(2);
                Log.d("LogUtil", "viewClick: ");
                break;
            case R.id.rl_work_period:
                Intent intent2 = new Intent(mContext, WorkPeriodActivity.class);
                // The sub-screens get the camera id and the default-set flag, and are started
                // without expecting a result.
                intent2.putExtra("cameraId",cameraId);
                intent2.putExtra("isSetDefault",isSetDefault);
                startActivity(intent2);
                break;
            case R.id.rl_field_scan:
                Intent intent3 = new Intent(mContext, FieldScanActivity.class);
                intent3.putExtra("cameraId",cameraId);
                intent3.putExtra("isSetDefault",isSetDefault);
                startActivity(intent3);
                break;
            default:
                break;
        }
    }

    /**
     * Checked writes TimeStamp 0 and unchecked writes 1, matching the inverted reading in
     * refreshUI. Each accepted change ends with showSpecialTipDialog.
     */
    private CompoundButton.OnCheckedChangeListener timeStampCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) {
                // quit if it is called by program itself (not by user clicking)
                return;
            }
            if (isChecked) {
                settingsData.setTimeStamp(0);
            } else {
                settingsData.setTimeStamp(1);
            }
            showSpecialTipDialog(mHandler, true);
        }
    };

    /**
     * Same inverted mapping as the time stamp box: checked writes SmsSwitch 0.
     */
    private CompoundButton.OnCheckedChangeListener smsSwitchCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) {
                // quit if it is called by program itself (not by user clicking)
                return;
            }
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
            if (!buttonView.isPressed()) {
                // quit if it is called by program itself (not by user clicking)
                return;
            }
            // Without permission, a tap only starts the permission request. Turning the switch on
            // also needs GPS enabled, and turning it off only needs the permission.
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

    private void setSyncCoorCheckboxStatus() {

    }

    /**
     * A radio button listener runs for both the button being checked and its sibling being
     * unchecked. Only the pressed button passes the guard, so its id decides the value. Pressing
     * an already checked button fires nothing.
     */
    private CompoundButton.OnCheckedChangeListener transmitFrequencyCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) {
                // quit if it is called by program itself (not by user clicking)
                return;
            }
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

    /**
     * Switches the visible sections to match the chosen mode, as refreshUI does, and writes 0 for
     * camera, 1 for video or 2 for dual.
     */
    private CompoundButton.OnCheckedChangeListener cameraModeCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) {
                // quit if it is called by program itself (not by user clicking)
                return;
            }
            switch (buttonView.getId()) {
                case R.id.camera_mode_btn:
                    llCameraSettings.setVisibility(View.VISIBLE);
                    llVideoSettings.setVisibility(View.GONE);
                    settingsData.setCameraMode(0);
                    break;
                case R.id.video_mode_btn:
                    llCameraSettings.setVisibility(View.GONE);
                    llVideoSettings.setVisibility(View.VISIBLE);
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

    /**
     * Buttons one to three write ImageSize 0 to 2 in order.
     */
    private CompoundButton.OnCheckedChangeListener imageSizeCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) {
                // quit if it is called by program itself (not by user clicking)
                return;
            }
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

    /**
     * Reversed mapping: the first button writes 2 and the third writes 0, matching refreshUI.
     */
    private CompoundButton.OnCheckedChangeListener imageQualityCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) {
                // quit if it is called by program itself (not by user clicking)
                return;
            }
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

    /**
     * Choosing a value in either night row also checks the matching button in the other row. Those
     * setChecked calls re-enter this listener, but the other button is not pressed, so the guard
     * returns.
     */
    private CompoundButton.OnCheckedChangeListener nightImageCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) {
                // quit if it is called by program itself (not by user clicking)
                return;
            }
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

    /**
     * Buttons one to three write VideoSize 0 to 2 in order.
     */
    private CompoundButton.OnCheckedChangeListener videoSizeCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) {
                // quit if it is called by program itself (not by user clicking)
                return;
            }
            switch (buttonView.getId()) {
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

    /**
     * Writes high as 0, normal as 1, low as 2 and auto as 3, the same codes refreshUI reads.
     */
    private CompoundButton.OnCheckedChangeListener sensorLevelCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) {
                // quit if it is called by program itself (not by user clicking)
                return;
            }
            switch (buttonView.getId()) {
                case R.id.sensor_level_auto_btn:
                    settingsData.setSensorLevel(3);
                    break;
                case R.id.sensor_level_low_btn:
                    settingsData.setSensorLevel(2);
                    break;
                case R.id.sensor_level_normal_btn:
                    settingsData.setSensorLevel(1);
                    break;
                case R.id.sensor_level_high_btn:
                    settingsData.setSensorLevel(0);
                    break;
            }
            showSpecialTipDialog(mHandler, true);
        }
    };

    /**
     * Inverted like the other status boxes: checked writes VideoSound 0.
     */
    private class videoSoundCheckboxListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) {
                // quit if it is called by program itself (not by user clicking)
                return;
            }
            if (isChecked) {
                settingsData.setVideoSound(0);
            } else {
                settingsData.setVideoSound(1);
            }
            showSpecialTipDialog(mHandler, true);
        }
    }

    private class psdCheckboxListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // This is the only checkbox listener without the isPressed guard, so it also reacts to
            // setChecked calls from refreshUI and from the password dialog's cancel path. Only a
            // user's uncheck opens the password dialog.
            if (settingsData == null) {
                return;
            }
            // Checking writes Password 1 and locks the edit view. Unchecking writes nothing here;
            // Password becomes 0 only when the dialog is confirmed with a valid code.
            if (isChecked) {
                settingsData.setPassword(1);
                viewPasswordEdit.setClickable(false);
            } else {
                if (buttonView.isPressed()) {
                    showPasswordDialog(1);
                }
                viewPasswordEdit.setClickable(true);
            }
        }
    }

    /**
     * Inverted mapping: checked writes ImageRecycle 0, unchecked 1.
     */
    private class imageRecycleCheckboxListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) {
                // quit if it is called by program itself (not by user clicking)
                return;
            }
            if (isChecked) {
                settingsData.setImageRecycle(0);
            } else {
                settingsData.setImageRecycle(1);
            }
            showSpecialTipDialog(mHandler, true);
        }
    }

    /**
     * Direct mapping: checked writes ImageFormat 1, unchecked 0.
     */
    private class imageFormatCheckboxListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) {
                // quit if it is called by program itself (not by user clicking)
                return;
            }
            if (isChecked) {
                settingsData.setImageFormat(1);
            } else {
                settingsData.setImageFormat(0);
            }
            showSpecialTipDialog(mHandler, true);
        }
    }

    /**
     * onProgressChanged relabels on every change, whether from the user or from code. settingsData
     * is written only in onStopTrackingTouch, after a drag ends.
     */
    private class captureSeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            tvCaptureProgress.setText(progress + "pics");
            // Keeps the minimum at 1 pic. This setProgress re-enters onProgressChanged and
            // relabels the bar "1pics".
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
            if (settingsData == null) {
                return;
            }
            // Converts back to zero-based: a bar at 3 stores CaptureNumber 2.
            settingsData.setCaptureNumber(seekBar.getProgress() - 1);
            showSpecialTipDialog(mHandler, true);
        }
    }

    private class delaySeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @SuppressLint("SetTextI18n")
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress 0 to 58 shows seconds 1 to 59. From 59 upward it shows minutes as progress
            // minus 58, so 59 is 1m and 61 is 3m. Both labels are written whichever bar moved.
            if (progress <= 58) {
                tvDelayProgress.setText(progress + 1 + "s");
                tvVideoDelayProgress.setText(progress +1 + "s");
            } else {
                tvDelayProgress.setText(progress - 58 + "m");
                tvVideoDelayProgress.setText(progress -58 + "m");
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            System.out.println("delay stop progress: " + seekBar.getProgress());
            if (settingsData == null) {
                return;
            }
            // Stores the raw bar position, not the seconds or minutes shown, so refreshUI can set
            // the bars back to it directly.
            settingsData.setPIRInterval(seekBar.getProgress());
            showSpecialTipDialog(mHandler, true);
        }
    }

    private class videolengthSeekbarListener implements SeekBar.OnSeekBarChangeListener {

        @SuppressLint("SetTextI18n")
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Log.d("LogUtil", "progress: " + progress);
            // The label adds the 5 second offset: progress 10 shows 15s.
            tvVideoLength.setText((progress + 5) + "s");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.d("LogUtil", "onStopTrackingTouch: " + seekBar.getProgress());
            if (settingsData == null) {
                return;
            }
            // Stores the raw position without the offset, matching refreshUI.
            settingsData.setVideoLength(seekBar.getProgress());
            showSpecialTipDialog(mHandler, true);
        }
    }

    /**
     * Handles the reply to a save. The value is dereferenced directly, so a non-null bean is
     * required. Non-200 replies also toast the server's comments.
     */
    private void subscribeSettingsViewModel(DeviceViewModel viewModel) {
        viewModel.getCameraSettingsLiveData()
                .observe(DeviceSettingsActivity_886.this, new Observer<BaseBean>() {
                    @Override
                    public void onChanged(@Nullable BaseBean baseBean) {
                        closeProgressDialog();
                        if (baseBean.getCode() == 200) {
                            showSpecialTipDialog(mHandler, true);
                        } else {
                            showSpecialTipDialog(mHandler, false);
                            MyToast.showToast(baseBean.getComments());
                        }
                    }
                });
    }

    /**
     * Handles the SD card format reply the same way as a save reply.
     */
    private void subscribeFormatSdcardViewModel(DeviceViewModel viewModel) {
        viewModel.getFormatSdcardLiveData()
                .observe(DeviceSettingsActivity_886.this, new Observer<BaseBean>() {
                    @Override
                    public void onChanged(@Nullable BaseBean baseBean) {
                        closeProgressDialog();
                        if (baseBean.getCode() == 200) {
                            showSpecialTipDialog(mHandler, true);
                        } else {
                            showSpecialTipDialog(mHandler, false);
                            MyToast.showToast(baseBean.getComments());
                        }
                    }
                });
    }

    /**
     * The settings field arrives as a JSON string inside the response data and is parsed into a
     * new SettingsData. A non-200 reply only closes the loading dialog and leaves settingsData and
     * the UI as they were.
     */
    private void subscribeGetCameraSettingsViewModel(DeviceViewModel viewModel) {
        viewModel.getSettingsLiveData().observe(DeviceSettingsActivity_886.this, new Observer<SettingsBean>() {
            @Override
            public void onChanged(@Nullable SettingsBean settingsBean) {
                closeProgressDialog();
                if (settingsBean.getCode() == 200) {
                    isNeedUpdate = settingsBean.getData().isNeedUpdate();
                    Gson gson = new Gson();
                    settingsData = gson.fromJson(settingsBean.getData().getSettings(), SettingsData.class);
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

    /**
     * Only toasts the outcome; settings are not re-fetched after a firmware request.
     */
    private void subscribeUpdateStatusViewModel(DeviceViewModel viewModel) {
        viewModel.getUpdateFirmwareLiveData().observe(DeviceSettingsActivity_886.this, new Observer<BaseBean>() {
            @Override
            public void onChanged(BaseBean baseBean) {
                closeProgressDialog();
                if (baseBean.getCode() == 200) {
                    MyToast.showToast("Notify camera of successful firmware update.");
                } else {
                    MyToast.showToast("Notify camera that firmware update failed.");
                }
            }
        });
    }

    private void showInputDialog() {
        // Before any settings arrive, or when the name is empty, the dialog opens with "CAMNAME".
        // Otherwise it opens with the current label.
        if (TextUtils.isEmpty(cameraName)) {
            cameraName = "CAMNAME";
        } else {
            cameraName = tvCameraName.getText().toString();
        }
        Log.d("LogUtil", "cameraName: " + cameraName);
        inputDialog = InputDialog.newInstance("Please Input Camera Name", cameraName);
        inputDialog.setOnResultListener(new InputDialog.OnResultListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onConfirm() {
                String cameraNameStr = inputDialog.getEditName();
                Log.d("LogUtil", "cameraNameStr: " + cameraNameStr);
                // Needs at least one letter, digit or space and nothing else, so an empty entry
                // also fails. A failed check toasts and leaves the dialog open.
                if (!cameraNameStr.matches("^[a-zA-Z0-9 ]+$")) {
                    Toast.makeText(mContext, "Enter only numeric English and Spaces.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // At most 10 characters: "Trail Cam 1" has 11 and is rejected.
                if (cameraNameStr.length() > 10) {
                    Toast.makeText(mContext, "Only support maximum of 10 characters", Toast.LENGTH_SHORT).show();
                    return;
                }

                inputDialog.dismiss();
                // The label updates even before settings arrive, but settingsData is written only
                // once it exists.
                tvCameraName.setText(cameraNameStr);
                if (settingsData != null) {
                    settingsData.setCameraName(cameraNameStr);
                }
                showSpecialTipDialog(mHandler, true);
            }
        }).show(getSupportFragmentManager(), "InputDialog");
    }

    /**
     * 设置密码弹窗
     */
    private void showPasswordDialog(final int type) {
        // Type 1 comes from unchecking the password box, and type 2 from the edit view. Only type
        // 1 rolls back on cancel.
        passwordDialog = PasswordDialog.newInstance();
        passwordDialog.setOnResultListener(new PasswordDialog.OnResultListener() {
            @Override
            public void onConfirm() {
                passwordStr = passwordDialog.getEditPassword();

                if (passwordStr != null) {
                    // Only the length is checked here: exactly 4 characters. A null or
                    // wrong-length entry toasts and keeps the dialog open.
                    if (passwordStr.length() != 4) {
                        MyToast.showToast("Please Set Four Numeric Codes.");
                    } else {
                        passwordDialog.dismiss();
                        if (settingsData != null) {
                            // A confirmed code writes Password 0 together with the new
                            // PasswordSet.
                            settingsData.setPassword(0);
                            settingsData.setPasswordSet(passwordStr);
                        }
                        showSpecialTipDialog(mHandler, true);
                    }
                } else {
                    MyToast.showToast("Please Set Four Numeric Codes.");
                }

            }

            @Override
            public void onCancel() {
                if (type == 1) {
                    // Re-checks the box, which also runs psdCheckboxListener. Password goes back
                    // to 1 and the edit view locks again.
                    psdCheckbox.setChecked(true);
                    settingsData.setPassword(1);
                    viewPasswordEdit.setClickable(false);
                }
            }
        }).show(getSupportFragmentManager(), "PasswordDialog");
    }

    private void showSyncDataDialog(final int flag) {
        // A flag with no matching message shows an empty prompt.
        String showMessage = "";
        if (flag == SYNC_COORDINATE) {
            showMessage = "Sync Coordinate Data?";
        } else if (flag == CLEAR_SDCARD) {
            showMessage = "Clear SD Card?";
        } else if (flag == DEFAULT_SET) {
            showMessage = "DEFAULT SET?";
        }
        syncDataDialog = SyncDataDialog.newInstance(showMessage);
        syncDataDialog.setOnResultListener(new SyncDataDialog.OnResultListener() {
            @Override
            public void onConfirm() {
                if (flag == SYNC_COORDINATE) {
                    Log.d("LogUtil", "sync_coordinate_status: " + sync_coordinate_status);
                    if (sync_coordinate_status) {
                        // Maps the chosen state onto the switch: on becomes 0 and off becomes 1.
                        settingsData.setCoordinateSwitch(0);
                    } else {
                        settingsData.setCoordinateSwitch(1);
                    }
                    showSpecialTipDialog(mHandler, true);
                } else if (flag == CLEAR_SDCARD) {
                    // Starts the format request; the reply arrives in
                    // subscribeFormatSdcardViewModel, which closes this loading dialog.
                    deviceViewModel.formatSdcard(cameraId, token);
                    showLoadingDialog("Loading...");
                } else if (flag == DATE_TIME) {
                    CalculateUtils.getCurrentDateStr();
                    showSpecialTipDialog(mHandler, true);
                } else if (flag == DEFAULT_SET && settingsData != null) {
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

    private boolean hasLocationPermission() {
        // Only fine location is checked.
        return rxPremissionUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);

    }

    private void requestPermission() {
        // With no permission, asks for it, and a grant continues in requestSuccCallback. With
        // permission, goes straight to the GPS check.
        if (!hasLocationPermission()) {
            rxPremissionUtils.requestPermission(REQUEST_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            prepareSyncCoordinate();
        }
    }

    private void defaultSettings() {
        // Overwrites the configuration fields with fixed values and then redraws. On screen,
        // CaptureNumber 0 shows 1pics, PIRInterval 9 shows 10s and VideoLength 5 shows 10s.
        settingsData.setCameraMode(0);
        settingsData.setImageSize(0);
        settingsData.setCaptureNumber(0);

        settingsData.setImageQuality(2);
        settingsData.setImageFormat(0);
        settingsData.setVideoSize(2);
        settingsData.setVideoLength(5);
        settingsData.setCameraName("CAMNAME");
        settingsData.setPIRInterval(9);
        settingsData.setImageNight(2);
        settingsData.setPIRMode(0);
        settingsData.setSensorLevel(3);//Auto
        settingsData.setPassword(1);
        settingsData.setPasswordSet("0000");
        settingsData.setImageRecycle(1);
        settingsData.setTimeStamp(0);
        settingsData.setVideoSound(0);
        settingsData.setWireless(0);
        settingsData.setTransmitFrequency(0);
        settingsData.setThumbnailSize(0);
        settingsData.setLanguage(0);
        // Puts back the status values cached by the last refreshUI, so the reset leaves what the
        // device reported.
        settingsData.setSignal(mSignal);
        settingsData.setBattery(mBattery);
        settingsData.setSDCardFree(mSDCardFree);  //可用容量
        settingsData.setSDCardSize(mSDCardSize);
        settingsData.setMediaNumber(mMediaNumber);
        settingsData.setSDRemainder(mSDRemainder);
        settingsData.setFirmwareVersion(mFirmwareVersion);
        settingsData.setRequestInterval(0);

        // These work-period and field-scan values are sent only because isSetDefault is already
        // true when Save builds the JSON.
        settingsData.setWorkPeriod(1);
        settingsData.setWorkRangeA("0000S2359E");
        settingsData.setWorkRangeB("0000S2359E");
        settingsData.setTimeScan(1);
        settingsData.setFieldScanRangeA("0000S2359E");
        settingsData.setFieldScanRangeB("0000S2359E");
        settingsData.setFieldScanInterval(4);

        settingsData.setTimeZone("");

        // Redraws every widget from the reset object. The listeners ignore these calls because
        // they are not presses.
        refreshUI(settingsData);
    }

    private void prepareSyncCoordinate() {
        // Only GPS is checked here. When it is off, the user is offered the location settings
        // screen.
        if (!LocationUtil.checkGPSIsOpen(mContext)) {

            openGPSDialog(REQUEST_GPS);
            return;
        }

    }

    private void openGPSDialog(final int REQUEST_CODE) {
        LocationUtil.openGPS(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setSyncCoorCheckboxStatus();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system location settings screen for a result under the given request
                // code.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }

    @Override
    public void requestSuccCallback(int requestCode) {
        // Only the location request code continues to the GPS check.
        if (requestCode == REQUEST_LOCATION) {
            prepareSyncCoordinate();
        }
    }

    @Override
    public void requestFailCallback(int requestCode) {
        // Any denied request shows the same location-access toast.
        MyToast.showToast(getResources().getString(R.string.location_access_failed_text));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SYNC_COORDINATE) {
            if (resultCode == RESULT_OK) {
                // Reads the chosen switch value, defaulting to 1, and sets isSetCoordinate so the
                // next Save keeps the coordinate keys. Nothing is applied when the result is not
                // RESULT_OK.
                coordinateSwitchStatus = data.getIntExtra("coordinateSwitchStatus",1);
                isSetCoordinate = true;
                Log.d("LogUtil", "onActivityResult  coordinateSwitchStatus: " + coordinateSwitchStatus);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending handler work and calls instanceToEmpty on the permission helper obtained
        // in initView.
        mHandler.removeCallbacksAndMessages(null);
        rxPremissionUtils.instanceToEmpty();
    }


}
