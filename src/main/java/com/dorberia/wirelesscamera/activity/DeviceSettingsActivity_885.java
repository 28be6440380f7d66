/*
 * Shows one camera's settings and lets the user edit and send them. initView asks DeviceViewModel
 * for the settings, and the observer parses the reply with Gson into settingsData; refreshUI then
 * pushes each value into the check boxes, radio buttons, seek bars and labels. User-driven
 * listeners and dialogs write changes back into that same settingsData object. tv_save serializes
 * it, removes keys chosen by isSetDefault and isSetCoordinate, and sends the JSON. settingsData is
 * null until the first successful fetch, so every writer checks it first, and most listeners test
 * isPressed so that refreshUI's own setChecked calls do not write back.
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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements RxPremissionUtils.OnRequestPermission so the location request made during initView
 * reports back through requestSuccCallback or requestFailCallback with the request code it was
 * given.
 */
public class DeviceSettingsActivity_885 extends BaseActivity implements RxPremissionUtils.OnRequestPermission {

    @BindView(R.id.psd_cb)
    CheckBox psdCheckbox;
    @BindView(R.id.tv_camera_name)
    TextView tvCameraName;
    @BindView(R.id.image_format_cb)
    CheckBox imageFormatCheckbox;

    @BindView(R.id.capture_seek_bar)
    SeekBar captureSeekBar;

    @BindView(R.id.delay_seek_bar)
    SeekBar delaySeekBar;

    @BindView(R.id.video_length_seek_bar)
    SeekBar videoLengthSeekbar;
    @BindView(R.id.tv_capture_progress)
    TextView tvCaptureProgress;
    @BindView(R.id.tv_delay_progress)
    TextView tvDelayProgress;
    @BindView(R.id.tv_video_length)
    TextView tvVideoLength;
    @BindView(R.id.date_time_text)
    TextView dateTimeText;
    @BindView(R.id.tv_date_time)
    TextView tvDateTime;
    @BindView(R.id.battery_progress_bar)
    ProgressBar batteryProgressBar;
    @BindView(R.id.tv_battery_percent)
    TextView tvBatteryPercent;
    @BindView(R.id.sensor_level_high_btn)
    RadioButton sensorLevelHighBtn;
    @BindView(R.id.sensor_level_normal_btn)
    RadioButton sensorLevelNormalBtn;
    @BindView(R.id.sensor_level_low_btn)
    RadioButton sensorLevelLowBtn;
    @BindView(R.id.sensor_level_auto_btn)
    RadioButton sensorLevelAutoBtn;
    @BindView(R.id.tv_sd_capacity)
    TextView tvSDCapacity;
    @BindView(R.id.tv_sd_rest_capacity)
    TextView tvSDRestCapacity;
    @BindView(R.id.tv_quantity)
    TextView tvQuantity;
    @BindView(R.id.tv_capacity)
    TextView tvCapacity;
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
    @BindView(R.id.tv_language)
    TextView tvLanguage;
    @BindView(R.id.tv_time_zone)
    TextView tvTimeZone;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.video_mode_btn)
    RadioButton videoModeBtn;
    @BindView(R.id.dual_mode_btn)
    RadioButton dualModeBtn;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.horizontal_progress)
    HorizontalProgressView horizontalProgress;
    @BindView(R.id.weekly_radio_btn)
    RadioButton weeklyRadioBtn;
    @BindView(R.id.daily_radio_btn)
    RadioButton dailyRadioBtn;
    @BindView(R.id.immediately_radio_btn)
    RadioButton immediatelyRadioBtn;
    @BindView(R.id.camera_mode_btn)
    RadioButton cameraModeBtn;
    @BindView(R.id.image_size_one_btn)
    RadioButton imageSizeOneBtn;
    @BindView(R.id.image_size_two_btn)
    RadioButton imageSizeTwoBtn;
    @BindView(R.id.image_size_three_btn)
    RadioButton imageSizeThreeBtn;
    @BindView(R.id.sending_image_size_one_btn)
    RadioButton sendingImageSizeOneBtn;
    @BindView(R.id.sending_image_size_two_btn)
    RadioButton sendingImageSizeTwoBtn;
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
    @BindView(R.id.view_need_update)
    View viewNeedUpdate;
    @BindView(R.id.view_password_edit)
    View viewPasswordEdit;
    @BindView(R.id.image_advanced_settings_arrow)
    ImageView imageAdvancedSettingsArrow;
    @BindView(R.id.ll_advanced_settings_options)
    LinearLayout llAdvancedSettingsOptions;
    @BindView(R.id.image_wireless_arrow)
    ImageView imageWirelessArrow;
    @BindView(R.id.ll_wireless_options)
    LinearLayout llWirelessOptions;
    @BindView(R.id.image_recycle_cb)
    CheckBox imageRecycleCheckbox;
    @BindView(R.id.time_stamp_cb)
    CheckBox timeStampCheckbox;

    @BindView(R.id.video_sound_cb)
    CheckBox videoSoundCheckbox;

    @BindView(R.id.ll_camera_settings)
    LinearLayout llCameraSettings;
    @BindView(R.id.ll_video_settings)
    LinearLayout llVideoSettings;
    @BindView(R.id.ll_video_night_image)
    LinearLayout llVideoNightImage;
    @BindView(R.id.ll_video_delay_interval)
    LinearLayout llVideoDelayInterval;
    /**
     * Shares PIRInterval with delaySeekBar: refreshUI loads both bars from that one value, and
     * releasing either bar stores its progress there.
     */
    @BindView(R.id.video_delay_seek_bar)
    SeekBar videoDelaySeekBar;
    @BindView(R.id.tv_video_delay_progress)
    TextView tvVideoDelayProgress;
    @BindView(R.id.layout_video_size)
    LinearLayout layout_video_size;
    @BindView(R.id.layout_video_length)
    LinearLayout layout_video_length;

    /**
     * Fetch, save, SD card format and firmware update all go through this single view model; each
     * has its own LiveData, observed by one of the four subscribe methods.
     */
    private DeviceViewModel deviceViewModel;
    /**
     * token comes from MyApplication and cameraId from the launching Intent; both go into every
     * view-model call in this screen.
     */
    private String token, cameraId;
    /**
     * ARGB colours for the SD card bar: index 0 paints the used segment and index 1 the free
     * segment.
     */
    private int[] colors = {0xfff93251, 0xffc1c1c1};
    /**
     * Both collapsible sections start expanded; each tap on a header flips its flag and swaps the
     * arrow icon.
     */
    private boolean isShowWireless = true;
    private boolean isShowAdvancedSettings = true;
    private InputDialog inputDialog;
    private PasswordDialog passwordDialog;
    private SelectListDialog selectListDialog;
    /**
     * Filled from resources in initView and combined into timeZoneList, which is what the time
     * zone dialog lists.
     */
    private String[] timeZoneArray;
    private String[] timeZoneDescArray;
    private TimeZoneDialog timeZoneDialog;
    private ArrayList<TimeZoneBean> timeZoneList;
    /**
     * Holds the on/off choice from the coordinate switch until the SYNC_COORDINATE confirmation
     * writes it into settingsData as 0 for on or 1 for off.
     */
    private boolean sync_coordinate_status = false;
    private TipDialog tipDialog;
    /**
     * Copied from each successful fetch; it controls the update badge and is the only gate on the
     * firmware upgrade dialog.
     */
    private boolean isNeedUpdate = false;
    private String passwordStr, currPasswordStr, cameraName;
    /**
     * This stays null until the first successful fetch. The control listeners, the dialogs and
     * tv_save check for null before writing to it.
     */
    private SettingsData settingsData;
    /**
     * Device status values cached by refreshUI so that defaultSettings can put them back after
     * resetting the user settings.
     */
    private int mSignal, mBattery, mSDCardFree, mSDCardSize, mMediaNumber, mSDRemainder;
    private String mFirmwareVersion;
    private SyncDataDialog syncDataDialog;
    /**
     * Set when the user confirms DEFAULT SET and never cleared in this screen. It changes which
     * JSON keys tv_save removes, stops refreshUI from overwriting coordinateSwitchStatus, and is
     * passed to the work period and field scan screens.
     */
    private boolean isSetDefault = false;
    /**
     * A value of 0 makes tv_save read the GPS location and send coordinates; any other value sends
     * CoordinateSwitch 1. It starts at 1 and is replaced by the fetched value or by the result
     * from SyncCoordinateActivity.
     */
    private int coordinateSwitchStatus = 1;
    private RxPremissionUtils rxPremissionUtils;
    /**
     * Request codes for the permission helper and for startActivityForResult; onActivityResult
     * handles only REQUEST_SYNC_COORDINATE.
     */
    private static final int REQUEST_LOCATION = 0x01;
    private static final int REQUEST_GPS = 0x02;
    /**
     * Flags passed to showSyncDataDialog; each one picks the prompt text and the action taken on
     * confirm.
     */
    private static final int SYNC_COORDINATE = 101;
    private static final int CLEAR_SDCARD = 102;
    private static final int DEFAULT_SET = 103;
    private static final int DATE_TIME = 100;
    private static final int REQUEST_SYNC_COORDINATE = 0x68;
    /**
     * Becomes true once SyncCoordinateActivity returns RESULT_OK. While isSetDefault is false,
     * this is what decides whether tv_save keeps the coordinate keys.
     */
    private boolean isSetCoordinate = false;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.activity_device_settings_885;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initAppBar(R.mipmap.icon_left_white_arrow);
        token = MyApplication.getInstance().getToken_2(this);
        cameraId = getIntent().getStringExtra("cameraId");
        Log.d("LogUtil", "cameraId: " + cameraId);
        //Reading timezone from resource file
        timeZoneArray = getResources().getStringArray(R.array.timeZoneArray);
        timeZoneDescArray = getResources().getStringArray(R.array.timeZoneDescArray);
        timeZoneList = new ArrayList<>();
        // Pairs the two resource arrays by index: entry i of the zone array goes with entry i of
        // the description array. A shorter description array would throw
        // ArrayIndexOutOfBoundsException here.
        for (int i = 0; i < timeZoneArray.length; i++) {
            TimeZoneBean timeZoneBean = new TimeZoneBean(timeZoneArray[i], timeZoneDescArray[i]);
            timeZoneList.add(timeZoneBean);
        }
        deviceViewModel = ViewModelProviders.of(this).get(DeviceViewModel.class);
        // Each observer below calls closeProgressDialog first, whatever the result code, so this
        // loading dialog closes even when the fetch fails.
        showLoadingDialog("Synchronous data...");
        // The fetch starts before the observers are attached. LiveData hands a newly active
        // observer its latest value, so subscribeGetCameraSettingsViewModel still receives the
        // reply.
        deviceViewModel.getCameraSetting(cameraId, token);
        subscribeSettingsViewModel(deviceViewModel);
        subscribeFormatSdcardViewModel(deviceViewModel);
        subscribeGetCameraSettingsViewModel(deviceViewModel);
        subscribeUpdateStatusViewModel(deviceViewModel);

        rxPremissionUtils = RxPremissionUtils.getInstance(this);
        rxPremissionUtils.setOnRequestPermission(this);
        // On start this asks for fine location. If the permission is already granted it goes
        // straight to the GPS check, which may open the turn-on-GPS dialog.
        requestPermission();
        dateTimeText.setText("Date & Time");
        tvDateTime.setText(CalculateUtils.getCurrentDate());
        tvSave.setText("Save & Send Settings");
        // A missing extra counts as owner. For non-owners the save button is hidden, and INVISIBLE
        // keeps its space in the layout; the controls still respond, but settings cannot be saved
        // from here.
        boolean isOwner = getIntent().getBooleanExtra("isOwner", true);
        if (!isOwner) {
            tvSave.setVisibility(View.INVISIBLE);
        }

        // Check boxes and seek bars get their listeners here, and radio buttons in
        // initRadioButtonCheckListener. delaySeekBar and videoDelaySeekBar get separate instances
        // of the same class, so moving either bar updates both labels.
        psdCheckbox.setOnCheckedChangeListener(new psdCheckboxListener());
        imageFormatCheckbox.setOnCheckedChangeListener(new imageFormatCheckboxListener());
        imageRecycleCheckbox.setOnCheckedChangeListener(new imageRecycleCheckboxListener());
        videoSoundCheckbox.setOnCheckedChangeListener(new videoSoundCheckboxListener());
        timeStampCheckbox.setOnCheckedChangeListener(timeStampCheckedListener);
        captureSeekBar.setOnSeekBarChangeListener(new captureSeekBarListener());
        delaySeekBar.setOnSeekBarChangeListener(new delaySeekBarListener());
        videoLengthSeekbar.setOnSeekBarChangeListener(new videolengthSeekbarListener());
        videoDelaySeekBar.setOnSeekBarChangeListener(new delaySeekBarListener());
        initRadioButtonCheckListener();
    }

    /**
     * Checked stores 0 and unchecked stores 1, matching refreshUI, which checks the box when
     * TimeStamp is 0. The isPressed test drops the callbacks raised by refreshUI's setChecked, so
     * loading data neither writes back nor opens a tip.
     */
    private CompoundButton.OnCheckedChangeListener timeStampCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) {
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

    private CompoundButton.OnCheckedChangeListener syncCoordinateCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed()) {
                return;
            }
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
    /**
     * Transmit frequency codes are immediately 0, daily 1 and weekly 2. Only the button the user
     * pressed gets past the guard; a button unchecked in code is not pressed and returns early.
     */
    private CompoundButton.OnCheckedChangeListener transmitFrequencyCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) {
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
                default:
                    break;
            }
            showSpecialTipDialog(mHandler, true);
        }
    };

    /**
     * Camera mode codes are camera 0, video 1 and dual 2. These visibility changes must stay in
     * step with the same three branches in refreshUI. Video mode also shows the night image and
     * delay interval rows; camera and dual mode leave those two rows as they were.
     */
    private CompoundButton.OnCheckedChangeListener cameraModeCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) {
                return;
            }
            switch (buttonView.getId()) {
                case R.id.camera_mode_btn:
                    llCameraSettings.setVisibility(View.VISIBLE);
                    llVideoSettings.setVisibility(View.GONE);
                    layout_video_size.setVisibility(View.GONE);
                    layout_video_length.setVisibility(View.GONE);
                    settingsData.setCameraMode(0);
                    break;
                case R.id.video_mode_btn:
                    llCameraSettings.setVisibility(View.GONE);
                    llVideoSettings.setVisibility(View.VISIBLE);
                    llVideoNightImage.setVisibility(View.VISIBLE);
                    llVideoDelayInterval.setVisibility(View.VISIBLE);
                    layout_video_size.setVisibility(View.GONE);
                    layout_video_length.setVisibility(View.GONE);
                    settingsData.setCameraMode(1);
                    break;
                case R.id.dual_mode_btn:
                    llCameraSettings.setVisibility(View.VISIBLE);
                    llVideoSettings.setVisibility(View.VISIBLE);
                    layout_video_size.setVisibility(View.VISIBLE);
                    layout_video_length.setVisibility(View.VISIBLE);
                    settingsData.setCameraMode(2);
                    break;
                default:
                    break;
            }
            showSpecialTipDialog(mHandler, true);
        }
    };
    /**
     * Image size buttons one, two and three store 0, 1 and 2.
     */
    private CompoundButton.OnCheckedChangeListener imageSizeCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) {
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
                default:
                    break;
            }
            showSpecialTipDialog(mHandler, true);
        }
    };
    /**
     * Sending size has only two buttons, storing 0 and 1; refreshUI selects neither button for any
     * other stored value.
     */
    private CompoundButton.OnCheckedChangeListener sendingImageSizeCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) {
                return;
            }
            switch (buttonView.getId()) {
                case R.id.sending_image_size_one_btn:
                    settingsData.setSendingImageSize(0);
                    break;
                case R.id.sending_image_size_two_btn:
                    settingsData.setSendingImageSize(1);
                    break;
                default:
                    break;
            }
            showSpecialTipDialog(mHandler, true);
        }
    };
    /**
     * Quality codes run backwards: button one stores 2 and button three stores 0, mirroring the
     * mapping in refreshUI.
     */
    private CompoundButton.OnCheckedChangeListener imageQualityCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) {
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
                default:
                    break;
            }
            showSpecialTipDialog(mHandler, true);

        }
    };
    /**
     * Each night mode appears twice, once in the photo section and once in the video section, and
     * all six buttons share this listener. The pressed button sets ImageNight and checks its twin
     * so both sections agree, and the twin's callback returns at the isPressed guard. For example,
     * pressing video_night_fast_btn stores 1 and checks night_fast_btn.
     */
    private CompoundButton.OnCheckedChangeListener nightImageCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) {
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
                default:
                    break;
            }
            showSpecialTipDialog(mHandler, true);
        }
    };
    /**
     * Video size buttons one, two and three store 0, 1 and 2, the same mapping refreshUI reads
     * back.
     */
    private CompoundButton.OnCheckedChangeListener videoSizeCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) {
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
                default:
                    break;
            }
            showSpecialTipDialog(mHandler, true);
        }
    };
    /**
     * Sensor codes are high 0, normal 1, low 2 and auto 3; refreshUI shows any value above 2 as
     * auto.
     */
    private CompoundButton.OnCheckedChangeListener sensorLevelCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) {
                return;
            }
            switch (buttonView.getId()) {
                case R.id.sensor_level_auto_btn:
                    settingsData.setSensorLevel(3);
                    break;
                case R.id.sensor_level_high_btn:
                    settingsData.setSensorLevel(0);
                    break;
                case R.id.sensor_level_low_btn:
                    settingsData.setSensorLevel(2);
                    break;
                case R.id.sensor_level_normal_btn:
                    settingsData.setSensorLevel(1);
                    break;
            }
            showSpecialTipDialog(mHandler, true);
        }
    };

    /**
     * All the buttons of one setting share a single listener that tells them apart by view id. A
     * new button needs a line here and a matching case in that listener.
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
        sendingImageSizeOneBtn.setOnCheckedChangeListener(sendingImageSizeCheckedListener);
        sendingImageSizeTwoBtn.setOnCheckedChangeListener(sendingImageSizeCheckedListener);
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

    //Read data to refresh UI
    private void refreshUI(SettingsData data) {
        // Kept so that showInputDialog can tell whether a name has been loaded yet.
        cameraName = data.getCameraName();
        tvCameraName.setText(data.getCameraName());
        // Password uses 1 for disabled, the opposite of the usual meaning. The psd listener opens
        // the password dialog only for a press, so this setChecked(false) does not.
        psdCheckbox.setChecked(data.getPassword() == 1);
        currPasswordStr = data.getPasswordSet();
        // Values 0 and 1 select their own buttons; any other value selects weekly.
        if (data.getTransmitFrequency() == 0) {
            immediatelyRadioBtn.setChecked(true);
        } else if (data.getTransmitFrequency() == 1) {
            dailyRadioBtn.setChecked(true);
        } else {
            weeklyRadioBtn.setChecked(true);
        }
        // Uses the same visibility sets as cameraModeCheckedListener. For example, CameraMode 2
        // shows both sections plus the video size and length rows, and any value other than 0 or 1
        // is shown as dual.
        if (data.getCameraMode() == 0) {
            cameraModeBtn.setChecked(true);
            llCameraSettings.setVisibility(View.VISIBLE);
            llVideoSettings.setVisibility(View.GONE);
            layout_video_size.setVisibility(View.GONE);
            layout_video_length.setVisibility(View.GONE);
        } else if (data.getCameraMode() == 1) {
            videoModeBtn.setChecked(true);
            llCameraSettings.setVisibility(View.GONE);
            llVideoSettings.setVisibility(View.VISIBLE);
            llVideoNightImage.setVisibility(View.VISIBLE);
            llVideoDelayInterval.setVisibility(View.VISIBLE);
            layout_video_size.setVisibility(View.GONE);
            layout_video_length.setVisibility(View.GONE);
        } else {
            dualModeBtn.setChecked(true);
            llCameraSettings.setVisibility(View.VISIBLE);
            llVideoSettings.setVisibility(View.VISIBLE);
            layout_video_size.setVisibility(View.VISIBLE);
            layout_video_length.setVisibility(View.VISIBLE);
        }
        if (data.getImageSize() == 0) {
            imageSizeOneBtn.setChecked(true);
        } else if (data.getImageSize() == 1) {
            imageSizeTwoBtn.setChecked(true);
        } else {
            imageSizeThreeBtn.setChecked(true);
        }
        // Only 0 and 1 are mapped; any other value leaves the current selection unchanged.
        if (data.getSendingImageSize() == 0) {
            sendingImageSizeOneBtn.setChecked(true);
        } else if (data.getSendingImageSize() == 1) {
            sendingImageSizeTwoBtn.setChecked(true);
        }

        // Reversed mapping, matching imageQualityCheckedListener: 0 checks button three, and 2 or
        // more checks button one.
        if (data.getImageQuality() == 0) {
            imageQualityThreeBtn.setChecked(true);
        } else if (data.getImageQuality() == 1) {
            imageQualityTwoBtn.setChecked(true);
        } else {
            imageQualityOneBtn.setChecked(true);
        }

        if (data.getVideoSize() == 0) {
            videoSizeOneBtn.setChecked(true);
        } else if (data.getVideoSize() == 1) {
            videoSizeTwoBtn.setChecked(true);
        } else {
            videoSizeThreeBtn.setChecked(true);
        }

        // Both night-mode groups are set to the same choice; any value other than 0 or 1 selects
        // long range.
        if (data.getImageNight() == 0) {
            nightShortRangeBtn.setChecked(true);
            videoNightShortRangeBtn.setChecked(true);
        } else if (data.getImageNight() == 1) {
            nightFastBtn.setChecked(true);
            videoNightFastBtn.setChecked(true);
        } else {
            nightLongRangeBtn.setChecked(true);
            videoNightLongRangeBtn.setChecked(true);
        }
        // Checked means ImageFormat 1, the same sense imageFormatCheckboxListener uses.
        imageFormatCheckbox.setChecked(data.getImageFormat() == 1);
        // The bar shows one more than the stored count: CaptureNumber 0 gives progress 1 and
        // "1pics". captureSeekBarListener subtracts the one again when the bar is released.
        captureSeekBar.setProgress(data.getCaptureNumber() + 1);
        tvCaptureProgress.setText(data.getCaptureNumber() + 1 + "pics");
        Log.d("LogUtil", "pirInterval: " + data.getPIRInterval());
        // When the value changes, setProgress fires delaySeekBarListener.onProgressChanged, which
        // rewrites both delay labels; for example, PIRInterval 9 shows "10s".
        delaySeekBar.setProgress(data.getPIRInterval());
        videoDelaySeekBar.setProgress(data.getPIRInterval());
        if (data.getVideoSize() == 0) {
            videoSizeOneBtn.setChecked(true);
        } else if (data.getVideoSize() == 1) {
            videoSizeTwoBtn.setChecked(true);
        } else {
            videoSizeThreeBtn.setChecked(true);
        }
        // The label adds five seconds to the stored value, so 5 shows "10s";
        // videolengthSeekbarListener uses the same offset.
        videoLengthSeekbar.setProgress(data.getVideoLength());
        tvVideoLength.setText(data.getVideoLength() + 5 + "s");
        // Values 0 to 2 pick high, normal and low; anything else selects auto.
        if (data.getSensorLevel() == 0) {
            sensorLevelHighBtn.setChecked(true);
        } else if (data.getSensorLevel() == 1) {
            sensorLevelNormalBtn.setChecked(true);
        } else if (data.getSensorLevel() == 2) {
            sensorLevelLowBtn.setChecked(true);
        } else {
            sensorLevelAutoBtn.setChecked(true);
        }
        // Only language 0 has a label; any other value leaves the text as it was.
        if (data.getLanguage() == 0) {
            tvLanguage.setText("English");
        }
        // These three boxes are checked for 0 and unchecked for 1, the opposite sense to
        // imageFormatCheckbox; their listeners store the same inverted codes.
        imageRecycleCheckbox.setChecked(data.getImageRecycle() == 0);
        timeStampCheckbox.setChecked(data.getTimeStamp() == 0);
        videoSoundCheckbox.setChecked(data.getVideoSound() == 0);
        // After DEFAULT SET, the coordinate choice made in this screen is kept, so a later
        // refreshUI (from defaultSettings or a re-sync) does not overwrite it.
        if (!isSetDefault) {
            coordinateSwitchStatus = data.getCoordinateSwitch();
        }
        Log.d("LogUtil", "refreshUI  coordinateSwitchStatus: " + coordinateSwitchStatus);
        mSignal = data.getSignal();
        mBattery = data.getBattery();
        // Battery is shown both as a number with "%" and as the bar's progress; no range check
        // happens here.
        tvBatteryPercent.setText(data.getBattery() + "%");
        batteryProgressBar.setProgress(data.getBattery());

        mSDCardFree = data.getSDCardFree();
        float allSize = data.getSDCardSize();
        mSDCardSize = data.getSDCardSize();
        float freeSize = data.getSDCardFree();
        // Used space is total minus free. The two parts become the first and second segments of
        // horizontalProgress, drawn in colors[0] and colors[1].
        float usedMB = allSize - freeSize;
        List<ProgressData> dataList = new ArrayList<>();
        ProgressData pData1 = new ProgressData(usedMB, colors[0]);
        ProgressData pData2 = new ProgressData(freeSize, colors[1]);
        dataList.add(pData1);
        dataList.add(pData2);
        horizontalProgress.setData(dataList);
        float usedTmp_GB;
        // The int sizes become floats before dividing. The "0.0" pattern then keeps one decimal
        // place.
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        String p1;// Used Format
        String p3;//Total Format
        // Show used space in G once it reaches 1000 M
        usedTmp_GB = usedMB / 1000.0f;
        // Example: usedMB 2,500,000 gives 2500 after one division, which is at least 1000, so it
        // is divided again and shown as "2.5G used/". usedMB 750,000 gives 750, shown as "750.0M
        // used/".
        if (usedTmp_GB >= 1000) {
            p1 = decimalFormat.format(usedTmp_GB / 1000.0f);
            tvSDRestCapacity.setText(p1 + "G used/");
        } else {
            p1 = decimalFormat.format(usedTmp_GB);
            tvSDRestCapacity.setText(p1 + "M used/");
        }
        // Show total capacity in G once it reaches 1000 M
        float allSizeTMP_GB = allSize / 1000.0f;
        // Same rule for the total: SDCardSize 32,000,000 gives 32000 and then "32.0G", while
        // SDCardSize 500,000 stops at "500.0M".
        if (allSizeTMP_GB >= 1000) {
            p3 = decimalFormat.format(allSizeTMP_GB / 1000.0f);
            tvSDCapacity.setText(p3 + "G");
        } else {
            p3 = decimalFormat.format(allSizeTMP_GB);
            tvSDCapacity.setText(p3 + "M");
        }
        // Media count and remaining capacity are shown as raw numbers and cached for
        // defaultSettings.
        mMediaNumber = data.getMediaNumber();
        tvQuantity.setText(mMediaNumber + "");

        mSDRemainder = data.getSDRemainder();
        tvCapacity.setText(data.getSDRemainder() + "");
        // An empty time zone keeps whatever is on screen. After defaultSettings sets "", the
        // previous zone text stays, and tv_save sends that text back.
        if (!TextUtils.isEmpty(data.getTimeZone())) {
            tvTimeZone.setText(data.getTimeZone());
        }
        mFirmwareVersion = data.getFirmwareVersion();
        tvVersion.setText(data.getFirmwareVersion());
    }

    @Override
    public String setTitle() {
        return getString(R.string.camera_settings_text);
    }

    @Override
    public String setRightTitle() {
        return "Sync";
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        showLoadingDialog("Synchronous data...");
        deviceViewModel.getCameraSetting(cameraId, token);
    }

    /**
     * ButterKnife routes taps on every listed id to viewClick. An id added here needs a case in
     * the switch, or the tap does nothing.
     */
    @OnClick({R.id.view_camera_name_edit, R.id.view_password_edit, R.id.rl_default_set, R.id.rl_advanced_settings,
            R.id.rl_wireless, R.id.ll_time_zone, R.id.ll_update_firmware, R.id.tv_clear_sdcard,
            R.id.rl_sync_coordinate, R.id.rl_work_period, R.id.rl_field_scan, R.id.tv_save})
    void viewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_time_zone:
                //Time zone selection
                timeZoneDialog = TimeZoneDialog.newInstance(timeZoneList);
                // The chosen zone goes only into tvTimeZone, as "zone/description"; it reaches
                // settingsData when tv_save reads that text.
                timeZoneDialog
                        .setOnSelectItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                timeZoneDialog.dismiss();
                                TimeZoneBean timeZoneBean = (TimeZoneBean) adapter.getData().get(position);
                                tvTimeZone.setText(timeZoneBean.getTimeZone() + "/" + timeZoneBean.getTimeZoneDesc());
                            }
                        })
                        .show(getSupportFragmentManager(), "TimeZoneDialog");
                break;
            case R.id.ll_update_firmware:
                // If the last fetch flagged no update, the tap does nothing. Confirming calls
                // updateCameraFirmware, and subscribeUpdateStatusViewModel toasts the outcome.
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
            case R.id.view_camera_name_edit:
                showInputDialog();
                break;
            case R.id.view_password_edit:
                // Type 2 is a plain password edit; cancelling it changes nothing, unlike type 1,
                // which comes from the check box.
                showPasswordDialog(2);
                Log.d("LogUtil", "viewClick: ");
                break;
            case R.id.rl_default_set:
                showSyncDataDialog(DEFAULT_SET);
                break;
            case R.id.rl_advanced_settings:
                // Only the arrow icon and the options container change; no setting is touched.
                isShowAdvancedSettings = !isShowAdvancedSettings;
                if (isShowAdvancedSettings) {
                    imageAdvancedSettingsArrow.setBackgroundResource(R.mipmap.icon_white_down_arrow);
                    llAdvancedSettingsOptions.setVisibility(View.VISIBLE);
                } else {
                    imageAdvancedSettingsArrow.setBackgroundResource(R.mipmap.icon_white_enter_arrow);
                    llAdvancedSettingsOptions.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_wireless:
                isShowWireless = !isShowWireless;
                if (isShowWireless) {
                    imageWirelessArrow.setBackgroundResource(R.mipmap.icon_white_down_arrow);
                    llWirelessOptions.setVisibility(View.VISIBLE);
                } else {
                    imageWirelessArrow.setBackgroundResource(R.mipmap.icon_white_enter_arrow);
                    llWirelessOptions.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_clear_sdcard:
                showSyncDataDialog(CLEAR_SDCARD);
                break;
            case R.id.tv_save:
                // update device settings
                if (settingsData != null) {
                    //Obtain the current time string
                    String currentDateStr = CalculateUtils.getCurrentDateStr();
                    // The current time string goes into the save on every send, so the camera
                    // receives the time at which the button was pressed.
                    Log.d("LogUtil", "datetimeStr: " + currentDateStr);
                    settingsData.setDataTime(currentDateStr);
                    // GPS is read only when the switch is 0. Both coordinates are formatted by
                    // CalculateUtils and joined, longitude first, into CoordinateInput; the
                    // pruning below may still remove them from the JSON.
                    if (coordinateSwitchStatus == 0) {
                        //Get GPS location
                        LocationUtil.getLocation(mContext);
                        double sLongitude = LocationUtil.getLongitude();
                        double sLatitude = LocationUtil.getLatitude();
                        //Return Longitude
                        String longitudeStr = CalculateUtils.getLongitudeStr(sLongitude);
                        //Return Latitude
                        String latitudeStr = CalculateUtils.getLatitudeStr(sLatitude);
                        Log.d("LogUtil", "longitudeStr: " + longitudeStr + "  latitudeStr: " + latitudeStr);
                        settingsData.setLongitude(longitudeStr);
                        settingsData.setLatitude(latitudeStr);
                        settingsData.setCoordinateSwitch(0);
                        settingsData.setCoordinateInput(longitudeStr + latitudeStr);
                    } else {
                        settingsData.setCoordinateSwitch(1);
                    }
                    // Empty zone text leaves settingsData's TimeZone as it was.
                    String timeZoneStr = tvTimeZone.getText().toString().trim();
                    if (!TextUtils.isEmpty(timeZoneStr)) {
                        settingsData.setTimeZone(timeZoneStr);
                    }
                    // Serializing and then parsing into a JsonObject lets keys be removed by name.
                    // A name that matches no serialized key is simply absent, so its remove has no
                    // effect. isUploadImg and FieldScan are dropped on every save.
                    Gson gson = new Gson();
                    String sd = gson.toJson(settingsData);
                    JsonElement jsonElement = new JsonParser().parse(sd);
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    jsonObject.remove("isUploadImg");
                    jsonObject.remove("FieldScan");
                    // Without DEFAULT SET, the work period and field scan keys are always left
                    // out, and the coordinate keys are kept only after SyncCoordinateActivity has
                    // returned a result. After DEFAULT SET it is the other way round: the reset
                    // work and scan values are sent and the coordinate keys are always dropped.
                    if (!isSetDefault) {
                        jsonObject.remove("WorkPeriod");
                        jsonObject.remove("WorkRangeA");
                        jsonObject.remove("WorkRangeB");
                        jsonObject.remove("TimeScan");
                        jsonObject.remove("FieldScanInterval");
                        jsonObject.remove("FieldScanRangeA");
                        jsonObject.remove("FieldScanRangeB");
                        if (!isSetCoordinate) {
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
                    String dataStr = jsonObject.toString();
                    Log.d("LogUtil", "cameraId: " + cameraId + "settingsDataStr: " + dataStr);
                    showLoadingDialog("Loading...");
                    // This call takes token first and cameraId second, unlike getCameraSetting,
                    // formatSdcard and updateCameraFirmware, which take cameraId first.
                    deviceViewModel.cameraSettings(token, cameraId, dataStr);
                }
                break;
            case R.id.rl_field_scan:
                // Both sub-screens receive cameraId and isSetDefault; nothing is read back from
                // them here.
                Intent fieldScanIntent = new Intent(mContext, FieldScanActivity.class);
                fieldScanIntent.putExtra("cameraId", cameraId);
                fieldScanIntent.putExtra("isSetDefault", isSetDefault);
                startActivity(fieldScanIntent);
                break;
            case R.id.rl_work_period:
                Intent intent = new Intent(mContext, WorkPeriodActivity.class);
                intent.putExtra("cameraId", cameraId);
                intent.putExtra("isSetDefault", isSetDefault);
                startActivity(intent);
                break;
            case R.id.rl_sync_coordinate:
                // Opened for a result so that onActivityResult can pick up the new switch value
                // and set isSetCoordinate.
                Intent syncCoordinateIntent = new Intent(mContext, SyncCoordinateActivity.class);
                syncCoordinateIntent.putExtra("coordinateSwitchStatus", coordinateSwitchStatus);
                startActivityForResult(syncCoordinateIntent, REQUEST_SYNC_COORDINATE);
                break;
        }
    }

    /**
     * onProgressChanged updates the label while dragging and on each setProgress from refreshUI;
     * settingsData is written only on release.
     */
    private class captureSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            tvCaptureProgress.setText(progress + "pics");
            // Snapping 0 back to 1 fires onProgressChanged again with 1. The label never stays at
            // "0pics", and the smallest count stored on release is 0.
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
            // This subtracts one to undo the +1 that refreshUI applied. Every seek bar listener
            // skips the write while settingsData is still null.
            if (settingsData == null) {
                return;
            }
            settingsData.setCaptureNumber(seekBar.getProgress() - 1);
            showSpecialTipDialog(mHandler, true);
        }
    }

    /**
     * The label is progress plus five seconds, so progress 25 shows "30s"; the raw progress is
     * stored as VideoLength on release.
     */
    private class videolengthSeekbarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Log.d("LogUtil", "progress: " + progress);
            tvVideoLength.setText(progress + 5 + "s");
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
            settingsData.setVideoLength(seekBar.getProgress());
            showSpecialTipDialog(mHandler, true);
        }
    }

    /**
     * One class serves both delay bars and always writes both labels, whichever bar moved. On
     * release it stores the raw progress of the bar that was let go as PIRInterval.
     */
    private class delaySeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress 0 to 58 is shown in seconds as progress plus one, so 0 is "1s" and 58 is
            // "59s". From 59 it is shown in minutes as progress minus 58, so 59 is "1m" and 61 is
            // "3m".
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
            if (settingsData == null) {
                return;
            }
            settingsData.setPIRInterval(seekBar.getProgress());
            showSpecialTipDialog(mHandler, true);
        }
    }

    /**
     * Checked stores 1, the value refreshUI checks the box for.
     */
    private class imageFormatCheckboxListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) {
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
     * Checked stores 0, the inverted sense shared with the timestamp and video sound boxes.
     */
    private class imageRecycleCheckboxListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) {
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
     * Checked stores 0 and unchecked stores 1, as refreshUI expects for VideoSound.
     */
    private class videoSoundCheckboxListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!buttonView.isPressed() || settingsData == null) {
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

    /**
     * This listener has no isPressed guard, so it runs on programmatic changes as well. Only a
     * user's uncheck opens a type-1 password dialog, and cancelling that dialog sets the box back
     * to checked.
     */
    private class psdCheckboxListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (settingsData == null) {
                return;
            }
            if (isChecked) {
                settingsData.setPassword(1);
                // While the box is checked, clicks on the password edit row are disabled.
                viewPasswordEdit.setClickable(false);
            } else {
                if (buttonView.isPressed()) {
                    showPasswordDialog(1);
                }
                // The edit row is made clickable even when the uncheck came from code and no
                // dialog opened.
                viewPasswordEdit.setClickable(true);
            }
        }
    }

    //Set up a portal for data call-backs
    private void subscribeSettingsViewModel(DeviceViewModel deviceViewModel) {
        // A code of 200 counts as success. Any other code also toasts the comments text from the
        // reply.
        deviceViewModel.getCameraSettingsLiveData().observe(this, new Observer<BaseBean>() {
            @Override
            public void onChanged(BaseBean baseBean) {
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

    private void subscribeFormatSdcardViewModel(DeviceViewModel deviceViewModel) {
        // Result of the SD card format started from the CLEAR_SDCARD confirmation, handled the
        // same way as the observer above.
        deviceViewModel.getFormatSdcardLiveData().observe(this, new Observer<BaseBean>() {
            @Override
            public void onChanged(BaseBean baseBean) {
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

    private void subscribeGetCameraSettingsViewModel(DeviceViewModel deviceViewModel) {
        deviceViewModel.getSettingsLiveData().observe(this, new Observer<SettingsBean>() {
            @Override
            public void onChanged(SettingsBean newSettingsBean) {
                closeProgressDialog();
                // A 200 reply replaces settingsData with a new object that Gson parses from the
                // settings payload, and then redraws the controls. Any other code leaves
                // settingsData and the controls as they were. If the first fetch fails,
                // settingsData stays null and every edit is ignored.
                if (newSettingsBean.getCode() == 200) {
                    isNeedUpdate = newSettingsBean.getData().isNeedUpdate();
                    Gson gson = new Gson();
                    settingsData = gson.fromJson(newSettingsBean.getData().getSettings(), SettingsData.class);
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

    private void subscribeUpdateStatusViewModel(DeviceViewModel deviceViewModel) {
        deviceViewModel.getUpdateFirmwareLiveData().observe(this, new Observer<BaseBean>() {
            // Only the 200 code is checked; any other result toasts the failure text.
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

    //Show the dialogue box for changing the camera name
    private void showInputDialog() {
        // If no name has been loaded, the dialog starts from "CAMNAME"; otherwise it starts from
        // the text on screen, which may hold an unsaved edit.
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
                // A name must be one or more letters, digits or spaces and at most 10 characters.
                // "Cam 1" passes; "Trail Cam 1" (11 characters) and "Cam-1" are refused with a
                // toast and the dialog stays open. The name on screen changes even while
                // settingsData is null.
                if (cameraNameStr.matches("^[a-zA-Z0-9 ]+$")) {
                    if (cameraNameStr.length() <= 10) {
                        inputDialog.dismiss();
                        tvCameraName.setText(cameraNameStr);
                        if (settingsData != null) {
                            settingsData.setCameraName(cameraNameStr);
                        }
                        showSpecialTipDialog(mHandler, true);
                    } else {
                        Toast.makeText(mContext, "Only support maximum of 10 characters", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "Enter only numeric English and Spaces.", Toast.LENGTH_SHORT).show();
                }
            }
        }).show(getSupportFragmentManager(), "InputDialog");
    }

    //Show the password change dialog
    private void showPasswordDialog(final int type) {
        // Type 1 comes from unchecking psdCheckbox and type 2 from the edit row. A fresh dialog
        // instance is built on each call.
        passwordDialog = PasswordDialog.newInstance();
        passwordDialog.setOnResultListener(new PasswordDialog.OnResultListener() {
            @Override
            public void onCancel() {
                // Cancelling an uncheck restores the box. setChecked(true) also runs
                // psdCheckboxListener, which sets the same Password and clickable values.
                if (type == 1) {
                    psdCheckbox.setChecked(true);
                    settingsData.setPassword(1);
                    viewPasswordEdit.setClickable(false);
                }
            }

            @Override
            public void onConfirm() {
                // Only the length is checked: exactly four characters closes the dialog and stores
                // Password 0 with the new code. Anything else toasts and keeps the dialog open.
                passwordStr = passwordDialog.getEditPassword();
                if (passwordStr != null) {
                    if (passwordStr.length() == 4) {
                        passwordDialog.dismiss();
                        if (settingsData != null) {
                            settingsData.setPassword(0);
                            settingsData.setPasswordSet(passwordStr);
                        }
                        showSpecialTipDialog(mHandler, true);
                    } else {
                        MyToast.showToast("Please Set Four Numeric Codes.");
                    }
                } else {
                    MyToast.showToast("Please Set Four Numeric Codes.");
                }
            }
        }).show(getSupportFragmentManager(), "PasswordDialog");
    }

    private void showSyncDataDialog(final int flag) {
        // The message stays empty for any flag not listed here.
        String msg = "";
        if (flag == SYNC_COORDINATE) {
            msg = "Sync Coordinate Data?";
        } else if (flag == CLEAR_SDCARD) {
            msg = "Clear SD Card?";
        } else if (flag == DEFAULT_SET) {
            msg = "DEFAULT SET?";
        }
        syncDataDialog = SyncDataDialog.newInstance(msg);
        syncDataDialog.setOnResultListener(new SyncDataDialog.OnResultListener() {
            @Override
            public void onConfirm() {
                if (flag == DATE_TIME) {
                    String dateTime = CalculateUtils.getCurrentDateStr();
                    showSpecialTipDialog(mHandler, true);
                } else if (flag == SYNC_COORDINATE) {
                    Log.d("LogUtil", "sync_coordinate_status: " + sync_coordinate_status);
                    // The value stored here comes from the coordinate switch listener: true stores
                    // 0 and false stores 1.
                    if (sync_coordinate_status) {
                        settingsData.setCoordinateSwitch(0);
                    } else {
                        settingsData.setCoordinateSwitch(1);
                    }
                    showSpecialTipDialog(mHandler, true);
                } else if (flag == CLEAR_SDCARD) {
                    // The format result arrives through subscribeFormatSdcardViewModel, which also
                    // closes this loading dialog.
                    deviceViewModel.formatSdcard(cameraId, token);
                    showLoadingDialog("Loading...");
                } else if (flag == DEFAULT_SET && settingsData != null) {
                    // Defaults are applied only after settings have loaded. isSetDefault then
                    // stays true for the rest of this screen's life and changes what tv_save
                    // sends.
                    isSetDefault = true;
                    defaultSettings();
                    showSpecialTipDialog(mHandler, true);
                }
            }

            @Override
            public void onCancel() {
            }
        });
        syncDataDialog.show(getSupportFragmentManager(), "SyncDataDialog");
    }

    //Whether the location permission has been authorized
    private boolean hasLocationPermission() {
        // Only ACCESS_FINE_LOCATION is checked.
        return rxPremissionUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    //Request the location authorization
    private void requestPermission() {
        // The outcome returns through requestSuccCallback or requestFailCallback with
        // REQUEST_LOCATION. If permission is already held, the GPS check runs at once.
        if (!hasLocationPermission()) {
            rxPremissionUtils.requestPermission(REQUEST_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            prepareSyncCoordinate();
        }
    }

    private void defaultSettings() {
        // Overwrites the user-facing settings in the already-loaded settingsData, restores the
        // status values cached by the last refreshUI, then redraws. Traced through refreshUI:
        // CaptureNumber 0 shows "1pics", VideoLength 5 shows "10s", PIRInterval 9 shows "10s",
        // ImageQuality 2 checks button one, and Password 1 checks the password box. The caller
        // must make sure settingsData is not null.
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
        settingsData.setSensorLevel(3);
        settingsData.setPassword(1);
        settingsData.setPasswordSet("0000");
        settingsData.setImageRecycle(1);
        settingsData.setTimeStamp(0);
        settingsData.setVideoSound(0);
        settingsData.setWireless(0);
        settingsData.setTransmitFrequency(0);
        settingsData.setThumbnailSize(0);
        settingsData.setLanguage(0);
        settingsData.setSignal(mSignal);
        settingsData.setBattery(mBattery);
        settingsData.setSDCardFree(mSDCardFree);
        settingsData.setSDCardSize(mSDCardSize);
        settingsData.setMediaNumber(mMediaNumber);
        settingsData.setSDRemainder(mSDRemainder);
        settingsData.setFirmwareVersion(mFirmwareVersion);
        settingsData.setRequestInterval(0);
        settingsData.setWorkPeriod(1);
        settingsData.setWorkRangeA("0000S2359E");
        settingsData.setWorkRangeB("0000S2359E");
        settingsData.setTimeScan(1);
        settingsData.setFieldScanRangeA("0000S2359E");
        settingsData.setFieldScanRangeB("0000S2359E");
        settingsData.setFieldScanInterval(4);
        // refreshUI does not display the empty zone, and tv_save replaces it with the zone text
        // still on screen whenever that text is non-empty.
        settingsData.setTimeZone("");
        refreshUI(settingsData);
    }

    //preparation of location information
    private void prepareSyncCoordinate() {
        // Nothing happens when GPS is already on; otherwise the user is asked to turn it on.
        if (!LocationUtil.checkGPSIsOpen(mContext)) {
            openGPSDialog(REQUEST_GPS);
        }
    }

    //Ask the user to turn on GPS
    private void openGPSDialog(final int REQUEST_CODE) {
        // The second listener opens the system location settings with startActivityForResult under
        // REQUEST_CODE.
        LocationUtil.openGPS(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setSyncCoorCheckboxStatus();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(locationIntent, REQUEST_CODE);
            }
        });
    }

    @Override
    public void requestSuccCallback(int requestCode) {
        // Only REQUEST_LOCATION continues to the GPS check.
        if (requestCode == REQUEST_LOCATION) {
            prepareSyncCoordinate();
        }
    }

    @Override
    public void requestFailCallback(int requestCode) {
        // Every failed request shows the same location toast, whatever its code.
        MyToast.showToast(getResources().getString(R.string.location_access_failed_text));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SYNC_COORDINATE:
                // Only RESULT_OK is taken. A missing extra gives 1, and isSetCoordinate makes the
                // next save keep the coordinate keys unless defaults were set.
                if (resultCode == RESULT_OK) {
                    coordinateSwitchStatus = data.getIntExtra("coordinateSwitchStatus", 1);
                    isSetCoordinate = true;
                    Log.d("LogUtil", "onActivityResult  coordinateSwitchStatus: " + coordinateSwitchStatus);
                }
                break;
        }
    }

    private void setSyncCoorCheckboxStatus() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any messages still queued for mHandler, then calls instanceToEmpty on the helper
        // that initView obtained with getInstance.
        mHandler.removeCallbacksAndMessages(null);
        rxPremissionUtils.instanceToEmpty();
    }
}
