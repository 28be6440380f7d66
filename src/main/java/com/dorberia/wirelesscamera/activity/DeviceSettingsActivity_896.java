/*
 * Shows one camera's settings and lets the owner edit them and send them back. initView starts a
 * settings fetch, and the observer for that response parses the payload into settingsData, then
 * refreshUI copies every field into the widgets. Each user change to a checkbox, radio button,
 * seek bar or dialog writes its code into that same settingsData object. Tapping save serializes
 * it to JSON, strips keys that should not be sent, and hands the string to
 * DeviceViewModel.cameraSettings. Each server reply arrives through a LiveData observer that
 * closes the loading dialog and reports success or failure. Confirmation dialogs also drive
 * clearing the SD card and restoring defaults, and other screens handle coordinate sync, work
 * period and field scan.
 */
package com.dorberia.wirelesscamera.activity;

import android.app.Activity;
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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 相机设置
 */
public class DeviceSettingsActivity_896 extends BaseActivity implements RxPremissionUtils.OnRequestPermission {
    /**
     * Bar showing the SD card's used and free space as two coloured segments, filled by refreshUI
     * from colors.
     */
    @BindView(R.id.horizontal_progress)
    HorizontalProgressView horizontalProgress;
    @BindView(R.id.tv_camera_name)
    TextView tvCameraName;
    @BindView(R.id.time_stamp_cb)
    CheckBox timeStampCheckbox;
    @BindView(R.id.sms_switch_cb)
    CheckBox smsSwitchCheckbox;
    @BindView(R.id.video_sound_cb)
    CheckBox videoSoundCheckbox;
    @BindView(R.id.date_time_text)
    TextView dateTimeText;
    @BindView(R.id.tv_date_time)
    TextView tvDateTime;
    @BindView(R.id.view_need_update)
    View viewNeedUpdate;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.battery_progress_bar)
    ProgressBar batteryProgressBar;
    @BindView(R.id.tv_battery_percent)
    TextView tvBatteryPercent;
    @BindView(R.id.ll_wireless_options)
    LinearLayout llWirelessOptions;
    @BindView(R.id.image_wireless_arrow)
    ImageView imageWirelessArrow;
    @BindView(R.id.daily_radio_btn)
    RadioButton dailyRadioBtn;
    @BindView(R.id.weekly_radio_btn)
    RadioButton weeklyRadioBtn;
    @BindView(R.id.immediately_radio_btn)
    RadioButton immediatelyRadioBtn;
    @BindView(R.id.ll_camera_settings)
    LinearLayout llCameraSettings;
    @BindView(R.id.ll_video_settings)
    LinearLayout llVideoSettings;
    @BindView(R.id.ll_video_night_image)
    LinearLayout llVideoNightImage;
    @BindView(R.id.ll_video_delay_interval)
    LinearLayout llVideoDelayInterval;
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
    @BindView(R.id.image_format_cb)
    CheckBox imageFormatCheckbox;
    @BindView(R.id.image_recycle_cb)
    CheckBox imageRecycleCheckbox;
    @BindView(R.id.tv_capture_progress)
    TextView tvCaptureProgress;
    @BindView(R.id.capture_seek_bar)
    SeekBar captureSeekBar;
    @BindView(R.id.tv_delay_progress)
    TextView tvDelayProgress;
    @BindView(R.id.delay_seek_bar)
    SeekBar delaySeekBar;
    @BindView(R.id.night_short_range_btn)
    RadioButton nightShortRangeBtn;
    @BindView(R.id.night_fast_btn)
    RadioButton nightFastBtn;
    @BindView(R.id.night_long_range_btn)
    RadioButton nightLongRangeBtn;
    @BindView(R.id.video_size_one_btn)
    RadioButton videoSizeOneBtn;
    @BindView(R.id.video_size_two_btn)
    RadioButton videoSizeTwoBtn;
    @BindView(R.id.video_size_three_btn)
    RadioButton videoSizeThreeBtn;
    @BindView(R.id.tv_video_length)
    TextView tvVideoLength;
    @BindView(R.id.video_length_seek_bar)
    SeekBar videoLengthSeekbar;
    @BindView(R.id.tv_video_delay_progress)
    TextView tvVideoDelayProgress;
    @BindView(R.id.video_delay_seek_bar)
    SeekBar videoDelaySeekBar;
    @BindView(R.id.video_night_short_range_btn)
    RadioButton videoNightShortRangeBtn;
    @BindView(R.id.video_night_fast_btn)
    RadioButton videoNightFastBtn;
    @BindView(R.id.video_night_long_range_btn)
    RadioButton videoNightLongRangeBtn;
    @BindView(R.id.sensor_level_high_btn)
    RadioButton sensorLevelHighBtn;
    @BindView(R.id.sensor_level_normal_btn)
    RadioButton sensorLevelNormalBtn;
    @BindView(R.id.sensor_level_low_btn)
    RadioButton sensorLevelLowBtn;
    @BindView(R.id.sensor_level_auto_btn)
    RadioButton sensorLevelAutoBtn;
    @BindView(R.id.ll_advanced_settings_options)
    LinearLayout llAdvancedSettingsOptions;
    @BindView(R.id.image_advanced_settings_arrow)
    ImageView imageAdvancedSettingsArrow;
    @BindView(R.id.view_password_edit)
    View viewPasswordEdit;
    @BindView(R.id.psd_cb)
    CheckBox psdCheckbox;
    @BindView(R.id.tv_language)
    TextView tvLanguage;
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

    /**
     * Request code passed to RxPremissionUtils for the fine-location permission;
     * requestSuccCallback only acts when this code comes back.
     */
    private static final int REQUEST_LOCATION = 1;
    /**
     * Request code for the system location-settings screen opened from openGPSDialog;
     * onActivityResult does not act on it.
     */
    private static final int REQUEST_GPS = 2;
    /**
     * SYNC_COORDINATE, CLEAR_SDCARD, DEFAULT_SET and DATE_TIME are flags for showSyncDataDialog
     * that pick its title and its confirm branch; they are not activity request codes.
     */
    private static final int SYNC_COORDINATE = 101;
    private static final int CLEAR_SDCARD = 102;
    private static final int DEFAULT_SET = 103;
    /**
     * Request code for SyncCoordinateActivity; its RESULT_OK reply carries the new
     * coordinateSwitchStatus back to onActivityResult.
     */
    private static final int REQUEST_SYNC_COORDINATE = 104;
    private static final int DATE_TIME = 100;
    private InputDialog inputDialog;
    private TimeZoneDialog timeZoneDialog;
    private TipDialog tipDialog;
    private PasswordDialog passwordDialog;
    /**
     * Name from the last settings response, used by showInputDialog to decide what text to
     * prefill.
     */
    private String cameraName;
    private String passwordStr;
    /**
     * Password text from the last settings response; it is only stored, and the shown code never
     * reads it back.
     */
    private String currPasswordStr;
    private SelectListDialog selectListDialog;
    private DeviceViewModel deviceViewModel;
    private SyncDataDialog syncDataDialog;
    /**
     * Device status figures cached by refreshUI so that defaultSettings can write them back after
     * it resets the editable fields.
     */
    private int mSignal;
    private int mBattery;
    private int mSDCardFree;
    private int mSDCardSize;
    private int mMediaNumber;
    private int mSDRemainder;
    private String mFirmwareVersion;
    /**
     * Two ARGB colours: index 0 paints the used segment of the SD bar and index 1 paints the free
     * segment.
     */
    private int[] colors = new int[]{0xFFF93251, 0xFFC1C1C1};

    /**
     * Both collapsible sections start expanded, and each tap on their header flips the matching
     * flag.
     */
    private boolean isShowWireless = true;
    private boolean isShowAdvancedSettings = true;
    private RxPremissionUtils rxPremissionUtils;
    private String token;
    private String cameraId;
    /**
     * Working copy of the device settings; it is replaced wholesale on every successful fetch, so
     * edits that were not saved are lost on Sync.
     */
    private SettingsData settingsData;
    /**
     * Set by syncCoordinateCheckedListener before it opens the SYNC_COORDINATE dialog, and read in
     * that dialog's confirm branch to choose CoordinateSwitch 0 or 1.
     */
    private boolean sync_coordinate_status = false;
    /**
     * Built once in initView from two parallel string arrays and handed to TimeZoneDialog.
     */
    private ArrayList<TimeZoneBean> timeZoneList;
    private String[] timeZoneArray;
    private String[] timeZoneDescArray;
    /**
     * Server flag from the settings response; it shows the update marker and gates the
     * firmware-update dialog.
     */
    private boolean isNeedUpdate = false;
    /**
     * Only ever set to true, on confirming DEFAULT_SET, and it stays true for the rest of this
     * activity; it changes which keys save removes and is passed to the work-period and field-scan
     * screens.
     */
    private boolean isSetDefault = false;  // 是否恢复过默认设置
    /**
     * Starts at 1 (off) and is taken from the server in refreshUI unless defaults were restored;
     * SyncCoordinateActivity can overwrite it, and save reads it to decide whether to attach
     * location.
     */
    private int coordinateSwitchStatus = 1;  // 坐标输入开关状态，0为开启
    /**
     * Set only when SyncCoordinateActivity returns RESULT_OK; without it, save strips the four
     * coordinate keys even when defaults were not restored.
     */
    private boolean isSetCoordinate = false; // 是否需要在服务器上保存经纬度
    /**
     * Handler passed to every showSpecialTipDialog call; handleMessage only defers to Handler's
     * own, and onDestroy clears anything still queued on it.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

        }
    };

    @Override
    public void initView(Bundle savedInstanceState)
    {
        initAppBar(R.mipmap.icon_left_white_arrow);

        // Token is sent with every DeviceViewModel request made here.
        token = MyApplication.getInstance().getToken_2(this);

        // cameraId from the launching intent identifies the device in every request and is
        // forwarded to the work-period and field-scan screens.
        cameraId = getIntent().getStringExtra("cameraId");
        Log.d("LogUtil", "cameraId: " + cameraId);

        //时区数据
        timeZoneArray = getResources().getStringArray(R.array.timeZoneArray);
        // The two arrays are paired by index and the loop runs over timeZoneArray's length, so
        // timeZoneDescArray must have at least as many entries or the loop throws
        // ArrayIndexOutOfBoundsException.
        timeZoneDescArray = getResources().getStringArray(R.array.timeZoneDescArray);
        timeZoneList = new ArrayList<>();
        for (int i = 0; i < timeZoneArray.length; i++)
        {
            TimeZoneBean timeZoneBean = new TimeZoneBean(timeZoneArray[i], timeZoneDescArray[i]);
            timeZoneList.add(timeZoneBean);
        }

        // All listeners below write into settingsData, which stays null until the first settings
        // response arrives; until then they leave it alone.
        deviceViewModel = ViewModelProviders.of(this).get(DeviceViewModel.class);
        showLoadingDialog("Synchronous data...");
        // Fetch starts before the observers below are registered; LiveData still hands a value
        // that is already set to an observer that registers later, so an early reply is not lost.
        deviceViewModel.getCameraSetting(cameraId, token);

        //设置模块
        subscribeSettingsViewModel(deviceViewModel);

        //清空SD卡模块
        subscribeFormatSdcardViewModel(deviceViewModel);

        //获取设备设置数据
        subscribeGetCameraSettingsViewModel(deviceViewModel);

        //通知固件升级状态
        subscribeUpdateStatusViewModel(deviceViewModel);

        rxPremissionUtils = RxPremissionUtils.getInstance(this);
        rxPremissionUtils.setOnRequestPermission(this);
        // Asked on open: without permission it requests fine location, and with permission it goes
        // straight to the GPS check in prepareSyncCoordinate.
        requestPermission();

        dateTimeText.setText("Date & Time");
        // Shows the phone's current date at open time, not a value read from the camera.
        tvDateTime.setText(CalculateUtils.getCurrentDate());

        tvSave.setText("Save & Send Settings");
        //只有服主才能修改相机设置
        boolean isOwner = getIntent().getBooleanExtra("isOwner", true);
        if (!isOwner)
        {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            tvSave.setVisibility(View.INVISIBLE);
        }

        // Listeners are attached after the fetch has started, so any programmatic setChecked in
        // refreshUI fires them; the isPressed checks inside tell user taps apart from those
        // refreshes.
        psdCheckbox.setOnCheckedChangeListener(new psdCheckboxListener());
        imageFormatCheckbox.setOnCheckedChangeListener(new imageFormatCheckboxListener());
        imageRecycleCheckbox.setOnCheckedChangeListener(new imageRecycleCheckboxListener());
        videoSoundCheckbox.setOnCheckedChangeListener(new videoSoundCheckboxListener());
        timeStampCheckbox.setOnCheckedChangeListener(timeStampCheckedListener);
        smsSwitchCheckbox.setOnCheckedChangeListener(smsSwitchCheckedListener);

        captureSeekBar.setOnSeekBarChangeListener(new captureSeekBarListener());
        delaySeekBar.setOnSeekBarChangeListener(new delaySeekBarListener());
        videoLengthSeekbar.setOnSeekBarChangeListener(new videolengthSeekbarListener());
        // A second delaySeekBarListener instance; both bars write the same PIRInterval field and
        // both update both delay labels.
        videoDelaySeekBar.setOnSeekBarChangeListener(new delaySeekBarListener());

        initRadioButtonCheckListener();
    }

    /**
     * Groups of radio buttons share one listener each, which uses the button id to pick the code
     * it stores.
     */
    private void initRadioButtonCheckListener()
    {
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
     * Copies a parsed settings object into the widgets and caches the name, password and status
     * figures. Calls to setChecked and setProgress here fire the listeners, but most of those
     * return early because the view is not pressed, so refreshing does not mark settings as
     * changed.
     */
    private void refreshUI(SettingsData data)
    {
        cameraName = data.getCameraName();
        tvCameraName.setText(data.getCameraName());
        // Password code 1 checks the box; psdCheckboxListener's checked branch runs even for this
        // programmatic change and disables the password edit view.
        psdCheckbox.setChecked(data.getPassword() == 1);
        currPasswordStr = data.getPasswordSet();

        // Transmit frequency 0 is immediately and 1 is daily; any other value falls through to
        // weekly.
        if (data.getTransmitFrequency() == 0)
        {
            immediatelyRadioBtn.setChecked(true);
        }
        else if (data.getTransmitFrequency() == 1)
        {
            dailyRadioBtn.setChecked(true);
        }
        else
        {
            weeklyRadioBtn.setChecked(true);
        }

        // Mode 0 shows only camera settings and 1 shows only video settings. Any other value,
        // written as 2 by the listener, shows both but hides the video copies of night mode and
        // delay, because the camera section's controls already edit the shared ImageNight and
        // PIRInterval fields.
        if (data.getCameraMode() == 0)
        {
            cameraModeBtn.setChecked(true);
            llCameraSettings.setVisibility(View.VISIBLE);
            llVideoSettings.setVisibility(View.GONE);
        }
        else if (data.getCameraMode() == 1)
        {
            videoModeBtn.setChecked(true);
            llCameraSettings.setVisibility(View.GONE);
            llVideoSettings.setVisibility(View.VISIBLE);
            llVideoNightImage.setVisibility(View.VISIBLE);
            llVideoDelayInterval.setVisibility(View.VISIBLE);
        }
        else
        {
            dualModeBtn.setChecked(true);
            llCameraSettings.setVisibility(View.VISIBLE);
            llVideoSettings.setVisibility(View.VISIBLE);
            llVideoNightImage.setVisibility(View.GONE);
            llVideoDelayInterval.setVisibility(View.GONE);
        }

        if (data.getImageSize() == 0)
        {
            imageSizeOneBtn.setChecked(true);
        }
        else if (data.getImageSize() == 1)
        {
            imageSizeTwoBtn.setChecked(true);
        }
        else
        {
            imageSizeThreeBtn.setChecked(true);
        }

        // Quality codes map in reverse order: 0 selects the third button and 2 or above selects
        // the first, matching imageQualityCheckedListener.
        if (data.getImageQuality() == 0)
        {
            imageQualityThreeBtn.setChecked(true);
        }
        else if (data.getImageQuality() == 1)
        {
            imageQualityTwoBtn.setChecked(true);
        }
        else
        {
            imageQualityOneBtn.setChecked(true);
        }

        if (data.getVideoSize() == 0)
        {
            videoSizeOneBtn.setChecked(true);
        }
        else if (data.getVideoSize() == 1)
        {
            videoSizeTwoBtn.setChecked(true);
        }
        else
        {
            videoSizeThreeBtn.setChecked(true);
        }

        // Night mode has twin buttons in the photo and video sections, and both twins are checked
        // so the two groups always agree.
        if (data.getImageNight() == 0)
        {
            nightShortRangeBtn.setChecked(true);
            videoNightShortRangeBtn.setChecked(true);
        }
        else if (data.getImageNight() == 1)
        {
            nightFastBtn.setChecked(true);
            videoNightFastBtn.setChecked(true);
        }
        else
        {
            nightLongRangeBtn.setChecked(true);
            videoNightLongRangeBtn.setChecked(true);
        }

        // Format is checked when the code is 1, while the four checkboxes below are checked when
        // their code is 0.
        imageFormatCheckbox.setChecked(data.getImageFormat() == 1);
        // Seek bar position is the stored capture count plus one: code 0 shows position 1 and
        // "1pics", and code 2 shows position 3 and "3pics".
        captureSeekBar.setProgress(data.getCaptureNumber() + 1);
        tvCaptureProgress.setText((data.getCaptureNumber() + 1) + "pics");

        Log.d("LogUtil", "pirInterval: " + data.getPIRInterval());
        // Both delay bars hold the raw PIRInterval; the label text comes from
        // delaySeekBarListener.onProgressChanged, for example code 9 reads "10s".
        delaySeekBar.setProgress(data.getPIRInterval());
        videoDelaySeekBar.setProgress(data.getPIRInterval());

        // Second assignment of the same video size radio group.
        if (data.getVideoSize() == 0)
        {
            videoSizeOneBtn.setChecked(true);
        }
        else if (data.getVideoSize() == 1)
        {
            videoSizeTwoBtn.setChecked(true);
        }
        else
        {
            videoSizeThreeBtn.setChecked(true);
        }

        // Video length is stored as the raw position and shown as position plus five seconds, so
        // code 5 reads "10s".
        videoLengthSeekbar.setProgress(data.getVideoLength());
        tvVideoLength.setText((data.getVideoLength() + 5) + "s");

        // Sensor codes 0, 1 and 2 are high, normal and low; anything else selects auto, which the
        // listener writes as 3.
        if (data.getSensorLevel() == 0)
        {
            sensorLevelHighBtn.setChecked(true);
        }
        else if (data.getSensorLevel() == 1)
        {
            sensorLevelNormalBtn.setChecked(true);
        }
        else if (data.getSensorLevel() == 2)
        {
            sensorLevelLowBtn.setChecked(true);
        }
        else
        {
            sensorLevelAutoBtn.setChecked(true);
        }
        // Only code 0 sets the language label; other codes leave whatever text it already had.
        if (data.getLanguage() == 0)
        {
            tvLanguage.setText("English");
        }
        // Recycle, time stamp, sound and SMS are checked when their code is 0, the inverse of the
        // image format box.
        imageRecycleCheckbox.setChecked(data.getImageRecycle() == 0);
        timeStampCheckbox.setChecked(data.getTimeStamp() == 0);
        videoSoundCheckbox.setChecked(data.getVideoSound() == 0);
        smsSwitchCheckbox.setChecked(data.getSmsSwitch() == 0);

        // After a default restore, the coordinate switch is kept as it was before the restore
        // rather than taken from the data.
        if (!isSetDefault)
        {
            coordinateSwitchStatus = data.getCoordinateSwitch();
        }

        Log.d("LogUtil", "refreshUI  coordinateSwitchStatus: " + coordinateSwitchStatus);

        // Cached so defaultSettings can carry the current device readings into the reset object.
        mSignal = data.getSignal();
        mBattery = data.getBattery();
        tvBatteryPercent.setText(data.getBattery() + "%");
        batteryProgressBar.setProgress(data.getBattery());

        mSDCardFree = data.getSDCardFree();
        float SDCardSize = data.getSDCardSize();
        mSDCardSize = data.getSDCardSize();
        float SDCardFree = data.getSDCardFree();
        // Used space is total minus free, and it becomes the first, coloured segment of the bar.
        float SDCardRest = SDCardSize - SDCardFree;
        List<ProgressData> data_list = new ArrayList<>();
        ProgressData data1 = new ProgressData(SDCardRest, colors[0]);
        ProgressData data2 = new ProgressData(SDCardFree, colors[1]);
        data_list.add(data1);
        data_list.add(data2);
        horizontalProgress.setData(data_list);
        DecimalFormat decimalFormat = new DecimalFormat("0.0");//使用DecimalFormat格式化保留一位小数
        // Each figure is divided by 1000 and, if that reaches 1000, by 1000 again with a G suffix;
        // otherwise it gets an M suffix. For example, used 11300000 gives 11300, then 11.3, shown
        // as "11.3G used/"; used 850000 gives 850, shown as "850.0M used/".
        float SDCardRestSize = SDCardRest / 1000;
        if (SDCardRestSize >= 1000)
        {
            SDCardRestSize = SDCardRestSize / 1000;
            String sdRestCapacity = decimalFormat.format(SDCardRestSize);
            tvSDRestCapacity.setText(sdRestCapacity + "G used/");
        }
        else
        {
            String sdRestCapacity = decimalFormat.format(SDCardRestSize);
            tvSDRestCapacity.setText(sdRestCapacity + "M used/");
        }
        // Total size goes through the same scaling, so 32000000 shows as "32.0G".
        float SDCardTotalSize = SDCardSize / 1000;
        if (SDCardTotalSize >= 1000)
        {
            SDCardTotalSize = SDCardTotalSize / 1000;
            String sdCapacity = decimalFormat.format(SDCardTotalSize);
            tvSDCapacity.setText(sdCapacity + "G");
        }
        else
        {
            String sdCapacity = decimalFormat.format(SDCardTotalSize);
            tvSDCapacity.setText(sdCapacity + "M");
        }

        mMediaNumber = data.getMediaNumber();
        tvQuantity.setText(data.getMediaNumber() + "");

        mSDRemainder = data.getSDRemainder();
        tvCapacity.setText(data.getSDRemainder() + "");

        // An empty time zone leaves the label's current text in place; defaultSettings relies on
        // this when it writes "".
        if (!TextUtils.isEmpty(data.getTimeZone()))
        {
            tvTimeZone.setText(data.getTimeZone());
        }

        // The version string is also cached for defaultSettings.
        mFirmwareVersion = data.getFirmwareVersion();
        tvVersion.setText(data.getFirmwareVersion());
    }

    @Override
    public String setTitle()
    {
        return getString(R.string.camera_settings_text);
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.activity_device_settings_896;
    }

    @Override
    public String setRightTitle()
    {
        return "Sync";
    }

    /**
     * Sync re-fetches all settings; the reply replaces settingsData and redraws the screen, which
     * discards edits that were not saved.
     */
    @Override
    public void onRightClick()
    {
        super.onRightClick();
        showLoadingDialog("Synchronous data...");
        deviceViewModel.getCameraSetting(cameraId, token);
    }

    @OnClick({R.id.ll_time_zone, R.id.ll_update_firmware, R.id.rl_sync_coordinate,
            R.id.rl_work_period, R.id.rl_wireless, R.id.tv_clear_sdcard, R.id.tv_save, R.id.rl_advanced_settings,
            R.id.rl_default_set, R.id.rl_field_scan, R.id.view_camera_name_edit, R.id.view_password_edit})
    void viewClick(View view)
    {
        switch (view.getId())
        {
            case R.id.rl_sync_coordinate: // 打开同步经纬度页面
            {
                // Passes the current switch state in and waits on REQUEST_SYNC_COORDINATE for the
                // chosen state.
                Intent syncCoorIntent = new Intent(mContext, SyncCoordinateActivity.class);
                syncCoorIntent.putExtra("coordinateSwitchStatus", coordinateSwitchStatus);
                startActivityForResult(syncCoorIntent, REQUEST_SYNC_COORDINATE);
                break;
            }
            case R.id.view_camera_name_edit: // 输入相机名称框
                showInputDialog();
                break;
            case R.id.view_password_edit: // 修改相机密码
            {
                showPasswordDialog(2);
                Log.d("LogUtil", "viewClick: ");
                break;
            }
            case R.id.rl_wireless: // 打开wireless选项
            {
                // Flip-then-test: the first tap collapses the section because the flag starts
                // true.
                isShowWireless = !isShowWireless;
                if (isShowWireless)
                {
                    imageWirelessArrow.setBackgroundResource(R.mipmap.icon_white_down_arrow);
                    llWirelessOptions.setVisibility(View.VISIBLE);
                }
                else
                {
                    imageWirelessArrow.setBackgroundResource(R.mipmap.icon_white_enter_arrow);
                    llWirelessOptions.setVisibility(View.GONE);
                }
            }
            break;
            case R.id.tv_save: // 保存设置
            {
                // Save does nothing until a fetch has succeeded, because there is no settings
                // object to send.
                if (settingsData != null)
                {
                    // Stamps the send with the phone's current date and time.
                    String datetimeStr = CalculateUtils.getCurrentDateStr();
                    Log.d("LogUtil", "datetimeStr: " + datetimeStr);
                    settingsData.setDataTime(datetimeStr);
                    // Switch value 0 means coordinate input is on: the phone's location is read
                    // through LocationUtil, formatted, and stored both as separate fields and as
                    // one concatenated CoordinateInput string (longitude text followed by latitude
                    // text).
                    if (coordinateSwitchStatus == 0) // 是否开启坐标输入
                    {
                        LocationUtil.getLocation(mContext);
                        double Longitude = LocationUtil.getLongitude();
                        double Latitude = LocationUtil.getLatitude();
                        String newLongitude = CalculateUtils.getLongitudeStr(Longitude);
                        String newLatitude = CalculateUtils.getLatitudeStr(Latitude);
                        Log.d("LogUtil", "longitudeStr: " + newLongitude + "  latitudeStr: " + newLatitude);
                        settingsData.setLongitude(newLongitude);
                        settingsData.setLatitude(newLatitude);
                        settingsData.setCoordinateSwitch(0);
                        settingsData.setCoordinateInput(newLongitude + newLatitude);
                    }
                    else
                    {
                        settingsData.setCoordinateSwitch(1);
                    }

                    // 设置相机所用时区
                    String timeZoneStr = tvTimeZone.getText().toString().trim();
                    // The label holds either the server's value or the "zone/description" text
                    // picked in TimeZoneDialog, and whichever it holds is what gets sent.
                    if (!TextUtils.isEmpty(timeZoneStr))
                    {
                        settingsData.setTimeZone(timeZoneStr);
                    }

                    // Goes through a JsonObject so that individual keys can be removed before
                    // sending; the names removed below must match the JSON names Gson produces for
                    // SettingsData, or they will be sent anyway.
                    Gson gson = new Gson();
                    String settingsJson = gson.toJson(settingsData);
                    JsonElement jsonElement = new JsonParser().parse(settingsJson);
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    // These two keys are removed on every save.
                    jsonObject.remove("isUploadImg"); // 删除isUploadImg 值，不提交
                    jsonObject.remove("FieldScan");

                    // Without a default restore, the work-period and field-scan keys are left out,
                    // so this screen does not send back values those keys hold. Coordinates go
                    // only when SyncCoordinateActivity returned a result; after a restore,
                    // coordinates are always left out and the reset schedule values are sent.
                    if (!isSetDefault) // 如果没恢复过默认设置，就不提交这些在默认设置中的数据
                    {
                        jsonObject.remove("WorkPeriod");
                        jsonObject.remove("WorkRangeA");
                        jsonObject.remove("WorkRangeB");
                        jsonObject.remove("TimeScan");
                        jsonObject.remove("FieldScanInterval");
                        jsonObject.remove("FieldScanRangeA");
                        jsonObject.remove("FieldScanRangeB");

                        if (!isSetCoordinate) // 如果没设置过经纬度，就不提交这些数据
                        {
                            jsonObject.remove("Longitude");
                            jsonObject.remove("Latitude");
                            jsonObject.remove("CoordinateSwitch");
                            jsonObject.remove("CoordinateInput");
                        }
                    }
                    else
                    {
                        jsonObject.remove("Longitude");
                        jsonObject.remove("Latitude");
                        jsonObject.remove("CoordinateSwitch");
                        jsonObject.remove("CoordinateInput");
                    }
                    String settingsDataStr = jsonObject.toString();
                    Log.d("LogUtil", "cameraId: " + cameraId + "settingsDataStr: " + settingsDataStr);
                    // The reply arrives in subscribeSettingsViewModel, which closes this loading
                    // dialog.
                    showLoadingDialog("Loading...");
                    deviceViewModel.cameraSettings(token, cameraId, settingsDataStr);
                }
            }
            break;
            case R.id.ll_update_firmware: // 通知相机固件升级
            {
                // The tap does nothing unless the last fetch reported that an update is available;
                // on confirm, the reply is handled by subscribeUpdateStatusViewModel.
                if (isNeedUpdate)
                {
                    tipDialog = TipDialog.newInstance("The camera can be firmware upgraded.");
                    tipDialog.setOnItemClickListener(new TipDialog.OnItemClickListener()
                    {
                        @Override
                        public void onConfirmClick()
                        {
                            showLoadingDialog("Loading");
                            deviceViewModel.updateCameraFirmware(cameraId, token);
                        }

                        @Override
                        public void onCancelClick()
                        {

                        }
                    }).show(getSupportFragmentManager(), "TipDialog");
                }
            }
            break;
            case R.id.ll_time_zone: // 设置时区
            {
                timeZoneDialog = TimeZoneDialog.newInstance(timeZoneList);
                timeZoneDialog.setOnSelectItemClickListener(new BaseQuickAdapter.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position)
                    {
                        timeZoneDialog.dismiss();
                        TimeZoneBean timeZoneBean = (TimeZoneBean) adapter.getData().get(position);
                        // Only the label changes here; the choice reaches settingsData at save
                        // time.
                        tvTimeZone.setText(timeZoneBean.getTimeZone() + "/" + timeZoneBean.getTimeZoneDesc());
                    }
                }).show(getSupportFragmentManager(), "TimeZoneDialog");
            }
            break;
            case R.id.rl_advanced_settings: // 高级设置
            {
                // Same flip-then-test toggle as the wireless section.
                isShowAdvancedSettings = !isShowAdvancedSettings;
                if (isShowAdvancedSettings)
                {
                    imageAdvancedSettingsArrow.setBackgroundResource(R.mipmap.icon_white_down_arrow);
                    llAdvancedSettingsOptions.setVisibility(View.VISIBLE);
                }
                else
                {
                    imageAdvancedSettingsArrow.setBackgroundResource(R.mipmap.icon_white_enter_arrow);
                    llAdvancedSettingsOptions.setVisibility(View.GONE);
                }
            }
            break;
            case R.id.tv_clear_sdcard: // 清空sdcard
                // Confirming calls formatSdcard; the result comes through
                // subscribeFormatSdcardViewModel.
                showSyncDataDialog(CLEAR_SDCARD);
                break;
            case R.id.rl_work_period: // 打开工作周期设置页面
            {
                // The work-period and field-scan screens get the camera id and whether defaults
                // were restored, and the restore flag also controls whether save sends their keys.
                Intent intent = new Intent(mContext, WorkPeriodActivity.class);
                intent.putExtra("cameraId", cameraId);
                intent.putExtra("isSetDefault", isSetDefault);
                startActivity(intent);
            }
            break;
            case R.id.rl_field_scan: // 打开实地扫描设置页面
            {
                Intent intent = new Intent(mContext, FieldScanActivity.class);
                intent.putExtra("cameraId", cameraId);
                intent.putExtra("isSetDefault", isSetDefault);
                startActivity(intent);
            }
            break;
            // Confirming resets settingsData through defaultSettings, but only when settings have
            // already loaded.
            case R.id.rl_default_set: // 恢复默认设置
                showSyncDataDialog(DEFAULT_SET);
                break;
        }
    }

    /*****************************************事件监听**************************************************/
    private class psdCheckboxListener implements CompoundButton.OnCheckedChangeListener
    {
        /**
         * Checked means password code 1, and the edit view is made unclickable. Unchecking by hand
         * opens PasswordDialog with flag 1 so that a cancel can re-check the box; unchecking in
         * code only re-enables the edit view.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            if (settingsData == null)
            {
                return;
            }
            // This branch has no isPressed check, so it also runs when refreshUI or
            // PasswordDialog's cancel sets the box.
            if (isChecked)
            {
                settingsData.setPassword(1);
                viewPasswordEdit.setClickable(false);
            }
            else
            {
                if (buttonView.isPressed())
                {
                    showPasswordDialog(1);
                }
                viewPasswordEdit.setClickable(true);
            }
        }
    }

    private class imageFormatCheckboxListener implements CompoundButton.OnCheckedChangeListener
    {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked)
        {
            // Each listener below returns early for changes that were not made by a touch, such as
            // those made by refreshUI, so only user edits write to settingsData.
            if (!button.isPressed() || settingsData == null)
            {
                return;
            }
            if (isChecked)
            {
                settingsData.setImageFormat(1);
            }
            else
            {
                settingsData.setImageFormat(0);
            }
            showSpecialTipDialog(mHandler, true);
        }
    }

    private class imageRecycleCheckboxListener implements CompoundButton.OnCheckedChangeListener
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean onCheckedChanged)
        {
            if (!buttonView.isPressed() || settingsData == null)
            {
                return;
            }
            // The parameter is the new checked state; checked stores 0, matching refreshUI's
            // inverted mapping.
            if (onCheckedChanged)
            {
                settingsData.setImageRecycle(0);
            }
            else
            {
                settingsData.setImageRecycle(1);
            }
            showSpecialTipDialog(mHandler, true);
        }
    }
    /**
     * Checked stores 0 and unchecked stores 1, the same inverted coding as recycle and sound.
     */
    private CompoundButton.OnCheckedChangeListener timeStampCheckedListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean onCheckedChanged)
        {
            if (!buttonView.isPressed() || settingsData == null)
            {
                return;
            }
            if (onCheckedChanged)
            {
                settingsData.setTimeStamp(0);
            }
            else
            {
                settingsData.setTimeStamp(1);
            }
            showSpecialTipDialog(mHandler, true);
        }
    };
    /**
     * SMS uses the same inverted coding: checked means 0.
     */
    private CompoundButton.OnCheckedChangeListener smsSwitchCheckedListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean onCheckedChanged)
        {
            if (!buttonView.isPressed() || settingsData == null)
            {
                return;
            }
            if (onCheckedChanged)
            {
                settingsData.setSmsSwitch(0);
            }
            else
            {
                settingsData.setSmsSwitch(1);
            }
            showSpecialTipDialog(mHandler, true);
        }
    };

    /**
     * Not registered on any view in initView. When it fires from a touch it requires location
     * permission, and GPS as well when switching on, before it records the wanted state and opens
     * the SYNC_COORDINATE confirmation.
     */
    private CompoundButton.OnCheckedChangeListener syncCoordinateCheckedListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean onCheckedChanged)
        {
            if (!buttonView.isPressed())
            {
                return;
            }

            boolean hasPermission = hasLocationPermission();
            if (hasPermission)
            {
                // Switching on needs GPS; if GPS is off, requestPermission ends in
                // prepareSyncCoordinate, which offers the GPS settings dialog.
                if (onCheckedChanged)
                {
                    boolean gpsIsOpen = LocationUtil.checkGPSIsOpen(mContext);
                    if (gpsIsOpen)
                    {
                        sync_coordinate_status = true;
                        showSyncDataDialog(SYNC_COORDINATE);
                    }
                    else
                    {
                        requestPermission();
                    }
                }
                else
                {
                    sync_coordinate_status = false;
                    showSyncDataDialog(SYNC_COORDINATE);
                }
            }
            else
            {
                requestPermission();
            }
        }
    };

    /**
     * Ids map to codes 0, 1 and 2 for immediately, daily and weekly, mirroring refreshUI.
     */
    private CompoundButton.OnCheckedChangeListener transmitFrequencyCheckedListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            if (!buttonView.isPressed() || settingsData == null)
            {
                return;
            }
            switch (buttonView.getId())
            {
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
     * Besides storing the mode code, this repeats refreshUI's visibility rules so the screen
     * changes as soon as the user taps.
     */
    private CompoundButton.OnCheckedChangeListener cameraModeCheckedListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            if (!buttonView.isPressed() || settingsData == null)
            {
                return;
            }
            switch (buttonView.getId())
            {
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
                // Dual mode hides the video copies of night mode and delay, because the camera
                // section's controls edit the same fields.
                case R.id.dual_mode_btn:
                    llCameraSettings.setVisibility(View.VISIBLE);
                    llVideoSettings.setVisibility(View.VISIBLE);
                    llVideoNightImage.setVisibility(View.GONE);
                    llVideoDelayInterval.setVisibility(View.GONE);
                    settingsData.setCameraMode(2);
                    break;
                default:
                    break;
            }
            showSpecialTipDialog(mHandler, true);
        }
    };

    /**
     * Buttons one to three store codes 0 to 2.
     */
    private CompoundButton.OnCheckedChangeListener imageSizeCheckedListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            if (!buttonView.isPressed() || settingsData == null)
            {
                return;
            }
            switch (buttonView.getId())
            {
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

    private CompoundButton.OnCheckedChangeListener imageQualityCheckedListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            if (!buttonView.isPressed() || settingsData == null)
            {
                return;
            }
            // The mapping is reversed on purpose to match refreshUI: the third button is code 0
            // and the first is code 2.
            switch (buttonView.getId())
            {
                case R.id.image_quality_three_btn:
                    settingsData.setImageQuality(0);
                    break;
                case R.id.image_quality_two_btn:
                    settingsData.setImageQuality(1);
                    break;
                case R.id.image_quality_one_btn:
                    settingsData.setImageQuality(2);
                    break;
                default:
                    break;
            }
            showSpecialTipDialog(mHandler, true);
        }
    };

    /**
     * Registered on both night groups. Whichever twin is tapped, both twins are checked; the
     * twin's own callback returns early because that button is not pressed.
     */
    private CompoundButton.OnCheckedChangeListener nightImageCheckedListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            if (!buttonView.isPressed() || settingsData == null)
            {
                return;
            }
            switch (buttonView.getId())
            {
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
     * Buttons one to three store codes 0 to 2, as read back in refreshUI.
     */
    private CompoundButton.OnCheckedChangeListener videoSizeCheckedListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            if (!buttonView.isPressed() || settingsData == null)
            {
                return;
            }
            switch (buttonView.getId())
            {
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
     * Auto is stored as 3, and refreshUI shows any code above 2 as auto.
     */
    private CompoundButton.OnCheckedChangeListener sensorLevelCheckedListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            if (!buttonView.isPressed() || settingsData == null)
            {
                return;
            }
            switch (buttonView.getId())
            {
                case R.id.sensor_level_auto_btn:
                    settingsData.setSensorLevel(3);
                    break;
                case R.id.sensor_level_high_btn:
                    settingsData.setSensorLevel(0);
                    break;
                case R.id.sensor_level_normal_btn:
                    settingsData.setSensorLevel(1);
                    break;
                case R.id.sensor_level_low_btn:
                    settingsData.setSensorLevel(2);
                    break;
                default:
                    break;
            }
            showSpecialTipDialog(mHandler, true);
        }
    };

    /**
     * Position equals pictures per trigger, and the stored code is position minus one.
     */
    private class captureSeekBarListener implements SeekBar.OnSeekBarChangeListener
    {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            tvCaptureProgress.setText(progress + "pics");
            // Position 0 is pushed back to 1, so at least one picture is always shown and stored;
            // the label first reads "0pics", then the nested setProgress call rewrites it to
            // "1pics".
            if (progress == 0)
            {
                captureSeekBar.setProgress(1);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            if (settingsData == null)
            {
                return;
            }
            System.out.println("capture stop progress: " + seekBar.getProgress());
            // Written only when the drag ends. Position 3 stores code 2, and refreshUI turns that
            // back into position 3.
            settingsData.setCaptureNumber(seekBar.getProgress() - 1);
            showSpecialTipDialog(mHandler, true);
        }
    }

    /**
     * Positions 0 to 58 read as 1 to 59 seconds, and positions from 59 up read as minutes counted
     * from 1; for example, 58 gives "59s", 59 gives "1m" and 60 gives "2m".
     */
    private class delaySeekBarListener implements SeekBar.OnSeekBarChangeListener
    {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            // Both the photo and the video delay labels are updated whichever bar moved, but the
            // other bar's thumb does not move.
            if (progress <= 58)
            {
                tvDelayProgress.setText((progress + 1) + "s");
                tvVideoDelayProgress.setText((progress + 1) + "s");
            }
            else
            {
                tvDelayProgress.setText((progress - 58) + "m");
                tvVideoDelayProgress.setText((progress - 58) + "m");
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            if (settingsData == null)
            {
                return;
            }
            System.out.println("delay stop progress: " + seekBar.getProgress());
            // The raw position is stored, not the seconds or minutes shown.
            settingsData.setPIRInterval(seekBar.getProgress());
            showSpecialTipDialog(mHandler, true);
        }
    }

    /**
     * The label reads position plus five seconds, while the raw position is stored, so position 0
     * means 5s.
     */
    private class videolengthSeekbarListener implements SeekBar.OnSeekBarChangeListener
    {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            Log.d("LogUtil", "progress: " + progress);
            tvVideoLength.setText((progress + 5) + "s");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            if (settingsData == null)
            {
                return;
            }
            Log.d("LogUtil", "onStopTrackingTouch: " + seekBar.getProgress());
            settingsData.setVideoLength(seekBar.getProgress());
            showSpecialTipDialog(mHandler, true);
        }
    }

    /**
     * Checked stores 0 and unchecked stores 1.
     */
    private class videoSoundCheckboxListener implements CompoundButton.OnCheckedChangeListener
    {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked)
        {
            if (!button.isPressed() || settingsData == null)
            {
                return;
            }
            if (isChecked)
            {
                settingsData.setVideoSound(0);
            }
            else
            {
                settingsData.setVideoSound(1);
            }
            showSpecialTipDialog(mHandler, true);
        }
    }

    /*****************************************相机设置接口回调**************************************************/
    private void subscribeSettingsViewModel(DeviceViewModel deviceViewModel)
    {
        // Reply to the save request: success and failure both go through showSpecialTipDialog with
        // a matching flag, and failure also toasts the server's comment.
        deviceViewModel.getCameraSettingsLiveData().observe(this, new Observer<BaseBean>()
        {
            @Override
            public void onChanged(BaseBean baseBean)
            {
                closeProgressDialog();
                // 200 is the only code treated as success by these observers.
                if (baseBean.getCode() == 200)
                {
                    showSpecialTipDialog(mHandler, true);
                }
                else
                {
                    showSpecialTipDialog(mHandler, false);
                    MyToast.showToast(baseBean.getComments());
                }
            }
        });
    }

    /*****************************************清空SD卡接口回调**************************************************/
    private void subscribeFormatSdcardViewModel(DeviceViewModel deviceViewModel)
    {
        deviceViewModel.getFormatSdcardLiveData().observe(this, new Observer<BaseBean>()
        {
            @Override
            public void onChanged(BaseBean baseBean)
            {
                closeProgressDialog();
                if (baseBean.getCode() == 200)
                {
                    showSpecialTipDialog(mHandler, true);
                }
                else
                {
                    showSpecialTipDialog(mHandler, false);
                    MyToast.showToast(baseBean.getComments());
                }
            }
        });
    }

    /*****************************************获取相机设置接口回调**************************************************/
    private void subscribeGetCameraSettingsViewModel(DeviceViewModel deviceViewModel)
    {
        // Only a 200 reply replaces settingsData and redraws the screen; any other code just
        // closes the loading dialog and leaves the old state in place.
        deviceViewModel.getSettingsLiveData().observe(this, new Observer<SettingsBean>()
        {
            @Override
            public void onChanged(SettingsBean settingsBean)
            {
                closeProgressDialog();
                if (settingsBean.getCode() == 200)
                {
                    isNeedUpdate = settingsBean.getData().isNeedUpdate();
                    Gson gson = new Gson();
                    // The settings payload is parsed into a new SettingsData, so nothing from the
                    // previous object carries over.
                    settingsData = gson.fromJson(settingsBean.getData().getSettings(), SettingsData.class);
                    refreshUI(settingsData);
                    if (isNeedUpdate)
                    {
                        viewNeedUpdate.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        viewNeedUpdate.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /*****************************************更新相机固件接口回调**************************************************/
    private void subscribeUpdateStatusViewModel(DeviceViewModel deviceViewModel)
    {
        // Either way, the user only sees a toast; no settings state changes.
        deviceViewModel.getUpdateFirmwareLiveData().observe(this, new Observer<BaseBean>()
        {
            @Override
            public void onChanged(BaseBean baseBean)
            {
                closeProgressDialog();
                if (baseBean.getCode() == 200)
                {
                    MyToast.showToast("Notify camera of successful firmware update.");
                }
                else
                {
                    MyToast.showToast("Notify camera that firmware update failed.");
                }
            }
        });
    }

    /*****************************************弹出输入框**************************************************/
    private void showInputDialog()
    {
        // Prefills "CAMNAME" when no name has been loaded; otherwise it prefills the label's
        // current text, which may already hold an unsaved edit.
        if (TextUtils.isEmpty(cameraName))
        {
            cameraName = "CAMNAME";
        }
        else
        {
            cameraName = tvCameraName.getText().toString();
        }
        Log.d("LogUtil", "cameraName: " + cameraName);
        inputDialog = InputDialog.newInstance("Please Input Camera Name", cameraName);
        inputDialog.setOnResultListener(new InputDialog.OnResultListener()
        {
            @Override
            public void onConfirm()
            {
                String cameraNameStr = inputDialog.getEditName();
                Log.d("LogUtil", "cameraNameStr: " + cameraNameStr);
                // The name must be one or more ASCII letters, digits or spaces, and then at most
                // 10 characters. "Cam 01" passes, "Cam_01" fails the pattern, and "Backyard Cam 2"
                // fails the length check; on failure the dialog stays open.
                String cameraNameRegex = "^[a-zA-Z0-9 ]+$";
                if (!cameraNameStr.matches(cameraNameRegex))
                {
                    Toast.makeText(mContext, "Enter only numeric English and Spaces.", Toast.LENGTH_SHORT).show();
                }
                else if (cameraNameStr.length() > 10)
                {
                    Toast.makeText(mContext, "Only support maximum of 10 characters", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // The label is updated even before settings have loaded, but settingsData is
                    // changed only if it exists.
                    inputDialog.dismiss();
                    tvCameraName.setText(cameraNameStr);
                    if (settingsData != null)
                    {
                        settingsData.setCameraName(cameraNameStr);
                    }
                    showSpecialTipDialog(mHandler, true);
                }
            }
        }).show(getSupportFragmentManager(), "InputDialog");
    }

    /*****************************************修改密码对话框**************************************************/
    private void showPasswordDialog(int flag)
    {
        // flag 1 means the dialog was opened by unchecking the password box, and flag 2 means it
        // came from the edit view.
        passwordDialog = PasswordDialog.newInstance();
        passwordDialog.setOnResultListener(new PasswordDialog.OnResultListener()
        {
            @Override
            public void onConfirm()
            {
                passwordStr = passwordDialog.getEditPassword();
                if (passwordStr != null)
                {
                    // Any entry of exactly four characters is accepted and stored with password
                    // code 0; a null or other-length entry keeps the dialog open with a toast.
                    if (passwordStr.length() != 4)
                    {
                        MyToast.showToast("Please Set Four Numeric Codes.");
                    }
                    else
                    {
                        passwordDialog.dismiss();
                        if (settingsData != null)
                        {
                            settingsData.setPassword(0);
                            settingsData.setPasswordSet(passwordStr);
                        }
                        showSpecialTipDialog(mHandler, true);
                    }
                }
                else
                {
                    MyToast.showToast("Please Set Four Numeric Codes.");
                }
            }

            @Override
            public void onCancel()
            {
                // Cancelling a dialog that came from unchecking the box puts the box back to
                // checked and restores code 1.
                if (flag == 1)
                {
                    psdCheckbox.setChecked(true);
                    settingsData.setPassword(1);
                    viewPasswordEdit.setClickable(false);
                }
            }
        }).show(getSupportFragmentManager(), "PasswordDialog");
    }

    /*****************************************同步经纬度对话框、清空SD卡对话框、恢复默认设置对话框**************************************************/
    private void showSyncDataDialog(int flag)
    {
        // The flag selects the title; DATE_TIME and any unknown flag get an empty title.
        syncDataDialog = SyncDataDialog.newInstance(
                flag == SYNC_COORDINATE ?
                        "Sync Coordinate Data?" :
                        flag == CLEAR_SDCARD ?
                                "Clear SD Card?" :
                                flag == DEFAULT_SET ? "DEFAULT SET?" : "");
        syncDataDialog.setOnResultListener(new SyncDataDialog.OnResultListener()
        {
            @Override
            public void onConfirm()
            {
                // DATE_TIME never reaches this method from the code shown here; its branch
                // discards the date string it computes.
                if (flag == DATE_TIME) //校准时间
                {
                    CalculateUtils.getCurrentDateStr();
                    showSpecialTipDialog(mHandler, true);
                }
                else if (flag == SYNC_COORDINATE) //同步经纬度
                {
                    Log.d("LogUtil", "sync_coordinate_status: " + sync_coordinate_status);
                    // The state comes from syncCoordinateCheckedListener, and true maps to switch
                    // code 0 (on).
                    if (sync_coordinate_status)
                    {
                        settingsData.setCoordinateSwitch(0);
                    }
                    else
                    {
                        settingsData.setCoordinateSwitch(1);
                    }
                    showSpecialTipDialog(mHandler, true);
                }
                else if (flag == CLEAR_SDCARD) //清空SD卡
                {
                    deviceViewModel.formatSdcard(cameraId, token);
                    showLoadingDialog("Loading...");
                }
                else if (flag == DEFAULT_SET && settingsData != null)
                {
                    // Set before defaultSettings so that its refreshUI call keeps the current
                    // coordinateSwitchStatus.
                    isSetDefault = true;
                    defaultSettings();
                    showSpecialTipDialog(mHandler, true);
                }
            }

            @Override
            public void onCancel()
            {
            }
        }).show(getSupportFragmentManager(), "SyncDataDialog");
    }

    /*****************************************权限请求**************************************************/
    private boolean hasLocationPermission()
    {
        // Only fine location is checked; coarse location alone does not count.
        return rxPremissionUtils.hasPermission(android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Requests the permission if it is missing, or else continues to the GPS check; the request's
     * outcome comes back through the two callbacks below.
     */
    private void requestPermission()
    {
        if (!hasLocationPermission())
        {
            String hint = "android.permission.ACCESS_FINE_LOCATION";
            rxPremissionUtils.requestPermission(REQUEST_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION, hint);
        }
        else
        {
            prepareSyncCoordinate();
        }
    }

    /**
     * Only the REQUEST_LOCATION code moves on to the GPS check.
     */
    @Override
    public void requestSuccCallback(int requestcode)
    {
        if (requestcode == REQUEST_LOCATION)
        {
            prepareSyncCoordinate();
        }
    }

    /**
     * Any refusal shows the same toast, whatever the request code.
     */
    @Override
    public void requestFailCallback(int requestcode)
    {
        //提示自己拒绝授权
        String resultTip = getResources().getString(R.string.location_access_failed_text);
        MyToast.showToast(resultTip);
    }

    /**
     * When GPS is off, offers to open the location settings; when it is on, nothing more happens
     * here.
     */
    private void prepareSyncCoordinate()
    {
        boolean gpsIsOpen = LocationUtil.checkGPSIsOpen(mContext);

        if (!gpsIsOpen)
        {
            openGPSDialog(REQUEST_GPS);
        }
    }

    private void setSyncCoorCheckboxStatus()
    {
    }

    /**
     * The second listener opens the system location settings under the given request code.
     */
    private void openGPSDialog(final int REQUEST_CODE)
    {
        LocationUtil.openGPS(DeviceSettingsActivity_896.this, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface arg0, int arg1)
            {
                setSyncCoorCheckboxStatus();
            }
        }, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface arg0, int arg1)
            {
                // 转到手机设置界面，用户设置GPS
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, REQUEST_CODE); // 设置完成后返回到原来的界面
            }
        });
    }

    /*****************************************恢复默认设置**************************************************/
    private void defaultSettings()
    {
        // Resets the editable fields to fixed codes, keeps the device status figures last shown,
        // and redraws the screen. Nothing is sent until the user saves, and with isSetDefault true
        // that save includes the work-period and field-scan keys but not the coordinate keys.
        settingsData.setCameraMode(0);
        settingsData.setImageSize(0);
        settingsData.setCaptureNumber(0);
        settingsData.setImageQuality(2);
        settingsData.setImageFormat(0);
        settingsData.setVideoSize(2);
        settingsData.setVideoLength(5);
        settingsData.setCameraName("CAMNAME");
        // Code 9 shows as "10s" on the delay bars, and video length code 5 shows as "10s".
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
        // These readings come from the fields cached by refreshUI, so the redraw keeps showing the
        // device's current state.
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
        // An empty time zone makes refreshUI leave the label unchanged, and save then sends the
        // label's existing text.
        settingsData.setTimeZone("");

        // Redraws from the reset object; refreshUI's programmatic changes do not trigger the
        // touch-only listeners.
        refreshUI(settingsData);
    }

    /**
     * Only a RESULT_OK reply from SyncCoordinateActivity is handled; a missing extra falls back to
     * 1 (off).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SYNC_COORDINATE)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                // Recording the choice and setting isSetCoordinate make the next save include the
                // coordinate keys, unless defaults were restored.
                coordinateSwitchStatus = data.getIntExtra("coordinateSwitchStatus", 1);
                isSetCoordinate = true;

                Log.d("LogUtil", "onActivityResult  coordinateSwitchStatus: " + coordinateSwitchStatus);
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Drops anything still queued on the handler once the screen is gone.
        mHandler.removeCallbacksAndMessages(null);

        // Pairs with RxPremissionUtils.getInstance(this) in initView.
        rxPremissionUtils.instanceToEmpty();
    }
}
